/*
 * Adds interpreter utilities: a random pick, a type test, word inspection, access to the running
 * interpreter and a cold reload. (see) builds its listing in jbf.stdout, while .word-info prints
 * straight to System.out.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.bajal.Rnd;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class JBFext {

	public class choose extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  
		  jbf.st.set(Rnd.get(jbf.st.top_i()));
	  }
	}
	
	public class numberq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {		  
		  // Only a boxed Integer counts; a Long or a numeric string gives 0, and true follows
		  // Forth's -1 convention.
		  jbf.st.set(jbf.st.top() instanceof Integer ? -1 : 0);
	  }
	}
	
	
	public class print_word_info extends Word 
	{
	  public void exec(JBForth jbf) 
	  {	    
	    Word word = (Word) jbf.st.pop();
	    System.out.println("Word '" + word.getName() + "'");
		
	  }
	}
	public class see extends Word 
	{ 
	  public void exec(JBForth jbf) 
	  {
		  String name =  jbf.st.pop_s();
		  Word wrd = jbf.findWord(name);
		  
		  // An unknown name only appends a message; nothing else is listed.
		  if(wrd == null) {
			  jbf.stdout = jbf.stdout+"Word "+name+" not found ";
			  return;
		  }
		  jbf.stdout = jbf.stdout+": "+name+"\n";
		  
		  // A word with no code array lists as just its header and closing semicolon; otherwise
		  // each cell appears with its index, named through w_rname.
		  if(wrd.code != null)
			  for(int i = 0; i < wrd.code.length; i++)
			    jbf.stdout = jbf.stdout+i+":  "+w_rname(wrd.code[i])+"\n";
		 
		  jbf.stdout = jbf.stdout+";\n";
	  }
	}
	
	public class jbfInstance extends Word{
		public void exec(JBForth jbf) 
		{
			jbf.st.push(jbf);
		}	
	}
	
	public class jbf_reload extends Word{
		public void exec(JBForth jbf){
			// While the static loading flag is set, the reload is skipped.
			if(JBForth.loading) return;
			JBForth.loaded = false;
			new JBForth(null);
		}
	}

	public JBFext(Dict dict) {
		
		dict.reg("choose", new choose());
		dict.reg("number?", new numberq());
		dict.reg(".word-info", new print_word_info());	
		dict.reg("(see)", new see());
		dict.reg("jbforth-instance", new jbfInstance());	
		dict.reg("jbf_reload_cold", new jbf_reload());
		
		
	}

}
