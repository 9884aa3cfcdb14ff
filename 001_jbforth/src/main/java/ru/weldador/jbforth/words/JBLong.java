/*
 * Supplies 64-bit integer arithmetic, bitwise logic and comparisons on values boxed as Long,
 * registered under D-prefixed names. Operands are cast to Long, so an Integer on the stack throws
 * ClassCastException; >long converts a value first. Binary words pop the top operand and overwrite
 * the second with the result. Java evaluates the left operand first, so st.pop() runs before
 * st.top() reads the second cell, which makes the top the right-hand side of each operator.
 * Comparison words leave Integer -1 or 0, not Long, so their flags must pass through >long before
 * DAND or DOR.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class JBLong {
	
	public class to_long  extends Word{
		public void exec(JBForth jbf){
			jbf.st.set(ru.weldador.bajal.Strings.parseLong(jbf.st.top()));
		}
	}
	
	public class and extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long)jbf.st.pop() & (Long) jbf.st.top());
	  }
	}
	
	public class or extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long)jbf.st.pop() | (Long) jbf.st.top());
	  }
	}
	
	public class not extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set(~((Long)jbf.st.top()));
	  }
	}
	
	public class negate extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // Long arithmetic wraps: D+, D* and DNEGATE overflow silently, and negating Long.MIN_VALUE
	    // gives it back.
	    jbf.st.set(-((Long) jbf.st.top()));
	  }
	}
	
	public class zne extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() != 0 ? -1 : 0);
	  }
	}
	
	public class z_le extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() <= 0 ? -1 : 0);
	  }
	}
	
	public class z_ge extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() >= 0 ? -1 : 0);
	  }
	}
	
	public class z_lt extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() < 0 ? -1 : 0);
	  }
	}
	
	public class z_gt extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() > 0 ? -1 : 0);
	  }
	}
	
	public class zeq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.top() == 0 ? -1 : 0);
	  }
	}
	
	public class not_eq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // Compares string forms case-insensitively, so any types work and an Integer 5 equals a
	    // Long 5.
	    jbf.st.push(("" + jbf.st.pop()).equalsIgnoreCase("" + jbf.st.pop()) ? 0 : -1);
	  }
	}
	
	public class eq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {	    
	    jbf.st.push(("" + jbf.st.pop()).equalsIgnoreCase("" + jbf.st.pop()) ? -1 : 0);
	  }
	}
	
	public class great_eq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // Example: 5 3 D>= pops 3, tests 3 <= 5 and leaves -1.
	    jbf.st.set((Long) jbf.st.pop() <= (Long) jbf.st.top() ? -1 : 0);
	  }
	}
	
	public class less_eq extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // Example: 3 5 D<= pops 5, tests 5 >= 3 and leaves -1.
	    jbf.st.set((Long) jbf.st.pop() >= (Long) jbf.st.top() ? -1 : 0);
	  }
	}
	
	public class great extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    // Example: 2 7 D> pops 7, tests 7 < 2 and leaves 0.
	    jbf.st.set((Long) jbf.st.pop() < (Long) jbf.st.top() ? -1 : 0);
	  }
	}
	
	public class less extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.pop() > (Long) jbf.st.top() ? -1 : 0);
	  }
	}
	
	public class div extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    Long dd = (Long) jbf.st.pop();
	    // Second divided by top, truncating toward zero: -7 2 D/ gives -3; a zero divisor throws
	    // ArithmeticException.
	    jbf.st.set((Long) jbf.st.top() / dd);
	  }
	}
	
	public class mul extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long) jbf.st.pop() * (Long) jbf.st.top());
	  }
	}
	
	public class sub extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    Long dd = (Long) jbf.st.pop();
	    // Second minus top: 10 3 D- gives 7.
	    jbf.st.set((Long)jbf.st.top() - dd);
	  }
	}
	
	public class add extends Word 
	{
	  public void exec(JBForth jbf) 
	  {
	    jbf.st.set((Long)jbf.st.pop() + (Long) jbf.st.top());
	  }
	}
	
	public JBLong(Dict dict) {
		
		dict.reg("D+", new add());
		dict.reg("D-", new sub());
		dict.reg("D*", new mul());
		dict.reg("D/", new div());
		
		dict.reg("DNEGATE", new negate());	    

	    dict.reg("DNOT", new not());
	    dict.reg("DOR", new or());
	    dict.reg("DAND", new and());

		dict.reg("D<", new less());
		dict.reg("D>", new great());
		dict.reg("D<=", new less_eq());
		dict.reg("D>=", new great_eq());
		
		dict.reg("D<>", new not_eq());
		dict.reg("D!=", new not_eq());
		dict.reg("D=", new eq());
		
		dict.reg("D0=", new zeq());
		dict.reg("D0>", new z_gt());
		dict.reg("D0<", new z_lt());
		dict.reg("D0>=", new z_ge());
		dict.reg("D0<=", new z_le());
		dict.reg("D0<>", new zne());	
		
		dict.reg(">long", new to_long());
	}

}
