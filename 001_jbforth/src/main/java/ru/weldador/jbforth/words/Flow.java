/*
 * Supplies the interpreter's control-flow primitives: jumps, the runtime of counted loops,
 * recursion, running a word taken from the stack and evaluating a string, each registered in the
 * dictionary under its Forth name. Jump and loop words take their target from the code cell right
 * after them in jbf.ws.code, with jbf.ws.wp as the cursor. (DO) and (?DO) build a three-cell frame
 * on the return stack (exit address deepest, then limit, index on top). (LOOP), (+LOOP), (leave),
 * (unloop), i, j and k all depend on that layout, so it must stay in step across these words.
 */
package ru.weldador.jbforth.words;

import java.util.Objects;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Flow {
	public class qcomp extends Word 
	{
		  public void exec(JBForth jbf) 
		  {
		    // Outside compile state the error is only reported through printStackTrace; nothing
		    // else changes.
		    if (!jbf.isState()) 
		      printStackTrace(jbf,
		          new Exception(
		              "Compile only word using while non-compile time!"));
		  }
	}
	public class branch extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // The cell after BRANCH holds an absolute index into the code array, which becomes the
	    // next instruction.
	    jbf.ws.wp = (Integer) jbf.ws.code[jbf.ws.wp];
	  }
	}
	
	public class zbranch extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // wp is moved past the address cell first, so falling through resumes at the instruction
	    // after it.
	    int addr = (Integer) jbf.ws.code[jbf.ws.wp++];
	    if (!ru.weldador.bajal.Strings.parseBoolean(jbf.st.pop())) jbf.ws.wp = addr;
	  }
	}
	
	public class izbranch extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    int addr = (Integer) jbf.ws.code[jbf.ws.wp++];
	    // Unlike ?BRANCH, the flag must be an Integer: 0 jumps, any other value falls through, and
	    // a non-Integer throws ClassCastException.
	    if ((Integer) jbf.st.pop() == 0) jbf.ws.wp = addr;
	  }
	}
	
	public class znbranch extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    int addr = (Integer) jbf.ws.code[jbf.ws.wp++];
	    if (ru.weldador.bajal.Strings.parseBoolean(jbf.st.pop())) jbf.ws.wp = addr;
	  }
	}
	
	
	public class recurse extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // current_word is a static field, so it is shared by every JBForth instance.
	    jbf.do_word(JBForth.current_word);
	  }
	}
	
	public class execute extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    try 
	    {
	      // Any exception, including a non-Word on the stack, is reported and aborts.
	      Word wrd = (Word) jbf.st.pop();
	      wrd.exec(jbf);
	    } 
	    catch (Exception e) {
	      printStackTrace(jbf, e);
	    }
	  }
	}
	
	public class br_do extends Word 
	{
		
	  public void exec(JBForth jbf) //limit start --
	  {			
		  // Start is on top (limit start --), so it is popped first but pushed last to sit on top
		  // of the frame.
		  Object ind = jbf.st.pop();
		  // The cell after (DO) holds the loop's exit address; it goes deepest so (leave) can pop
		  // it after dropping index and limit.
		  jbf.rst.push(jbf.ws.code[jbf.ws.wp++]);
		  jbf.rst.push(jbf.st.pop()); // limit
		  jbf.rst.push(ind);
	  }
	}
	
	public class br_qdo extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  Object ind = jbf.st.pop();
		  Object lim = jbf.st.pop();

		  // Equal values skip the body with no frame pushed; Objects.equals treats an Integer and
		  // a Long of the same value as different.
		  if(Objects.equals(ind, lim))
			  jbf.ws.wp = (int)jbf.ws.code[jbf.ws.wp];
		  else
		  {
			  jbf.rst.push(jbf.ws.code[jbf.ws.wp++]);
			  jbf.rst.push(lim);
			  jbf.rst.push(ind);
		  }
	  }
	}
	
	public class br_loop extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  jbf.rst.set(jbf.rst.top_i()+1);
		  
		  // The loop exits only when the index equals the limit exactly: 3 0 (DO) runs the body
		  // with index 0, 1, 2 and stops on reaching 3.
		  if(jbf.rst.top_i() - jbf.rst.pick_i(1) != 0)
			  jbf.ws.wp = (int)jbf.ws.code[jbf.ws.wp];
		  else
		  {
			  jbf.rst.ndrop(3);
			  // On exit the cell holding the loop-back address is skipped.
			  jbf.ws.wp++;
		  }
	  }
	}
	
	public class br_ploop extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // Example: limit 10, start 0, step 3 runs the body at 0, 3, 6 and 9; 12 is not below 10,
		  // so the loop ends. A step of 0 with the index below the limit repeats without end.
		  int step = jbf.st.pop_i();
		  jbf.rst.set(jbf.rst.top_i()+step);
		  boolean again = false;
		  
		  if(jbf.rst.top_i() < jbf.rst.pick_i(1) && step >= 0) again = true;
		  if(jbf.rst.top_i() > jbf.rst.pick_i(1) && step < 0) again = true;
		  
		  if(again){
			jbf.ws.wp = (int)jbf.ws.code[jbf.ws.wp]; 
		  }else{
			jbf.rst.ndrop(3);
			jbf.ws.wp++;
		  }
	  }
	}
	
	public class br_leave extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // Dropping index and limit leaves the exit address from (DO) on top, and it becomes the
		  // new instruction pointer.
		  jbf.rst.ndrop(2);
		  jbf.ws.wp = jbf.rst.pop_i();
	  }
	}
	
	public class br_unloop extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // Removes the whole frame without touching wp.
		  jbf.rst.ndrop(3);
	  }
	}
	
	public class _i extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // each loop keeps exit address, limit and index (on top) on the return stack
		  jbf.st.push(jbf.rst.top());
	  }
	}
	
	public class _j extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // index of the enclosing loop lies one loop frame (3 cells) down
		  jbf.st.push(jbf.rst.pick(3));
	  }
	}
	
	public class _k extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
		  // index two loop frames (6 cells) down
		  jbf.st.push(jbf.rst.pick(6));
	  }
	}
	
	
	public class eval extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.execp(jbf.st.pop_s());
	  }
	}

	public Flow(Dict dict) {
		
		dict.reg("?COMP", new qcomp(), true);
		dict.reg("BRANCH", new branch());
		dict.reg("?BRANCH", new zbranch());
		dict.reg("(?BRANCH)", new izbranch());
		dict.reg("?NBRANCH", new znbranch());		
		dict.reg("RECURSE", new recurse(), true);
		dict.reg("EXECUTE", new execute());
		
		dict.reg("(DO)", new br_do());
		dict.reg("(?DO)", new br_qdo());
		dict.reg("(LOOP)", new br_loop());
		dict.reg("(+LOOP)", new br_ploop());
		dict.reg("(leave)", new br_leave());
		dict.reg("(unloop)", new br_unloop());
		
	    dict.reg("i", new _i());
	    dict.reg("j", new _j());
	    dict.reg("k", new _k());
		
		dict.reg("eval", new eval());
		
	
	}

}
