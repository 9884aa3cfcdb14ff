/*
 * Registers words that read the interpreter's input text directly through its string and its >IN
 * position holder, instead of taking cells from the stack. The comment words \ and ( move the
 * position past a line end or a closing parenthesis, while tail and string-tail return the rest of
 * the input or line as a string and move the position past it. parse hands a string from the stack
 * to forth.parse and pushes the result.
 */
package ru.weldador.jbforth.words;

import org.apache.commons.lang.StringEscapeUtils;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Parse {

	public Parse( Dict dict )
	{
		dict.reg( "\\", new back_slash(), true );
		dict.reg( "(", new open_bracket(), true );
		dict.reg("tail", new tail());
		dict.reg("string-tail", new string_tail());
		dict.reg("parse", new parse());
	}
	
	public class parse extends Word {

		public void exec(JBForth forth) 
		{
			forth.st.push( forth.parse( forth.st.pop_s() ) );
		}
	}
	
	public class string_tail extends Word 
	{
		@Override
		public void exec(JBForth forth) 
		{
			// The +1 skips one character after the current position; with >IN at 6 and a newline
			// at 12, p is 7 and the text is characters 7 to 11.
			int p = forth.getInputStream().getIn().get()+1;
			int p2 = forth.getInputStream().string.indexOf("\n", p);
			if ( p2 >= 0 )
			{
				// The position is left on the newline itself, not past it.
				forth.getInputStream().getIn().set(p2);
				// Java escapes such as \t in the line text become their characters.
				forth.st.push(StringEscapeUtils.unescapeJava(forth.getInputStream().string.substring(p, p2 )));
			}
			else
			{
				p2 = forth.getInputStream().string.length();
				forth.getInputStream().getIn().set(p2);
				// Math.min keeps substring valid when p passed the end, as when the position was
				// already at the end; the result is then empty.
				forth.st.push( StringEscapeUtils.unescapeJava(forth.getInputStream().string.substring(Math.min(p, p2), p2 )));
			}
		}
	}
	
	public class tail extends Word {

		public void exec(JBForth forth) 
		{
			// Unlike string-tail, this runs to the end of the whole input, trims, and does not
			// unescape.
			forth.st.push( forth.getInputStream().string.substring( forth.getInputStream().getIn().get() ).trim() );
			forth.getInputStream().getIn().set( forth.getInputStream().string.length() );
		}
	}
	
	public class open_bracket extends Word {

		@Override
		public void exec(JBForth forth) 
		{
			// Scans for the first ) with no nesting and sets the position just past it; with no )
			// the rest of the input is skipped.
			for ( int i = forth.getInputStream().getIn().get(); i < forth.getInputStream().string.length(); i++  )
			{
				String s = forth.getInputStream().string.substring(i, i+1);
				if ( s.equals( ")" ) )
				{
					forth.getInputStream().getIn().set( i+1 );
					return;
				}
			}
			forth.getInputStream().getIn().set( forth.getInputStream().string.length() );			
		}
	}
	
	public class back_slash extends Word {

		@Override
		public void exec(JBForth forth) 
		{
			for ( int i = forth.getInputStream().getIn().get(); i < forth.getInputStream().string.length(); i++  )
			{
				String s = forth.getInputStream().string.substring(i, i+1);
				// Either line-end character stops the skip; with \r\n only the \r is passed,
				// leaving the \n in the input.
				if ( s.equals("\n") || s.equals( "\r" ) )
				{
					forth.getInputStream().getIn().set( i+1 );
					return;
				}				
			}
			forth.getInputStream().getIn().set( forth.getInputStream().string.length() );
		}
	}


}
