/*
 * Registers words that push interpreter state as cells.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Vars
{
	public Vars( Dict dict )
	{
		dict.reg(">IN", new var_in()); 
		dict.reg("WARNING", new var_warning());
	}
		
	public class var_warning  extends Word
	{	
		public void exec( JBForth forth )
		{
			forth.st.push( JBForth.warning );
		}

	}
	public class var_in extends Word {

		public void exec(JBForth forth) 
		{
			// Pushes the position holder itself, not its number, so get and set on it read and
			// move the input position, as the Parse words do.
			forth.st.push( forth.getInputStream().getIn() );
		}
	}

}
