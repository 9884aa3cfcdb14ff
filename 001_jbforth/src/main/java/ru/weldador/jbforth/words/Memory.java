/*
 * Registers words that keep data outside the data stack: variables, per-owner user variables,
 * values, per-owner user values and constants, plus words that store into the word being compiled.
 * Defining words read the new name from the input stream and, where they take an initial value,
 * pop it from the data stack, then register the new word through forth.getCurrent(); UVALUE-NONAME
 * pushes it instead. User variables and user values keep one slot per forth.owner in a
 * ConcurrentHashMap, so different owners see separate contents of one definition. VALUE! and TO
 * while interpreting assign at once, while TO in compile state compiles a toWord that assigns when
 * run.
 */
package ru.weldador.jbforth.words;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Literal;
import ru.weldador.jbforth.Variable;
import ru.weldador.jbforth.Word;
import ru.weldador.jbforth.WordState;

public class Memory {
	static Logger _log = Logger.getLogger(Memory.class.getName());

	public Memory(Dict dict) {
		dict.reg("@", new at());
		dict.reg("W@", new w_at());
		dict.reg("!", new store());
		dict.reg("H!", new hstore());

		dict.reg("ON", new won());
		dict.reg("OFF", new woff());

		dict.reg(",", new comma());
		dict.reg("CONSTANT", new constant());
		dict.reg("VARIABLE", new variable());
		dict.reg("USER", new user());
		dict.reg("VALUE", new value());
		dict.reg("USER-VALUE", new uvalue());
		dict.reg("UVALUE", new uvalue());
		dict.reg("MAKE-UVALUE", new make_uvalue());
		dict.reg("UVALUE-NONAME", new uvalue_noname());
		dict.reg("TO", new to(),true);
		dict.reg("VALUE!",new value_set());
	}
	
	public class value_set extends Word
	{

		/**
		 * ( value valueword -- ): the ValueWord is popped first and its set then pops the new
		 * value, so this works on words pushed by UVALUE-NONAME.
		 */
		@Override
		public void exec(JBForth forth) {
			((ValueWord)forth.st.pop()).set(forth);
		}
		
	}
	
	public class toWord extends Word
	{
		/**
		 * The value word this compiled assignment writes to, fixed when TO is compiled.
		 */
		private ValueWord var;

		public toWord( ValueWord var )
		{
			this.var = var;
		}

		public void exec(JBForth forth) 
		{
			var.set(forth);
		}
		
	}
	

	public class to extends Word
	{

		@Override
		public void exec(JBForth forth) 
		{
			// The target name comes from the input right after TO, not from the stack.
			String name = forth.getInputStream().nextWord();
			Word w = forth.findWord( name );
			// A missing word is only reported, and nothing is assigned or compiled.
			if( w == null ) {
				System.out.println("'VALUE' word '" + name +"' not found for word 'TO'");
				return;
			}
			// A found word that is not a ValueWord fails the cast with ClassCastException; in
			// compile state the value is popped each time the definition runs, not now.
			if( forth.isState() == false ) 
				((ValueWord)w).set(forth);
			else
				forth.do_word( new toWord((ValueWord)w) );
		}
		
	}
	

	public class ValueWord extends Word
	{
		String name;
		public Object value;
		
		public ValueWord(){}
		
		public ValueWord( JBForth forth  )
		{
			// The name is read from input before the initial value is popped, so source reads as 5
			// VALUE X.
			super.setName( name = forth.getInputStream().nextWord() );
			super.setFile( forth.getInputStream().getFile());
			value = forth.st.pop();
		}
		
		public void exec( JBForth forth )
		{
			forth.st.push( value );
		}
		
		/**
		 * Replaces the one shared value; plain value words have no per-owner slot.
		 */
		public void set( JBForth forth )
		{
			value = forth.st.pop();
		}
	}
	
	public class UserValueWord extends ValueWord
	{
		/**
		 * Per-owner values keyed by forth.owner; the inherited value field is the default for
		 * owners without an entry.
		 */
		public ConcurrentHashMap<Object, Object> values = new ConcurrentHashMap<Object, Object>();
		
		public UserValueWord( JBForth forth, String name  )
		{
			super();
			// A null name leaves the word unnamed and not registered with uvReg, which is how
			// UVALUE-NONAME makes anonymous ones.
			if ( name != null )
			{
				super.setName( name );
				forth.uvReg( name, this);
			}
			super.setFile( forth.getInputStream().getFile());
			// The popped initial value becomes the default and is also stored for the creating
			// owner.
			value = forth.st.pop();
			set( forth.owner, value );
		}
		
		@Override
		public void exec( JBForth forth )
		{
			// Owners that never set a value read the default.
			forth.st.push( values.containsKey( forth.owner ) ? values.get(forth.owner ) : value );
		}
		
		@Override
		public void set( JBForth forth )
		{
			set( forth.owner, forth.st.pop() );
		}
		
		public void set( Object owner, Object o )
		{
			// ConcurrentHashMap rejects null, so a null falls back to the default, and only when
			// the default is null too is the owner's entry removed, after which reads return that
			// null default.
			if ( o == null )
				o = value;
			if ( o == null )
				values.remove(owner);
			else
				values.put(owner, o);
		}
	}
	
	public final class value extends Word {

		public final void exec(JBForth forth) {
			forth.getCurrent().reg( new ValueWord(forth) );
			setFile(forth.getInputStream().getFile()); 
		}
	}
	
	public final class uvalue extends Word {

		public final void exec(JBForth forth) {
			// UVALUE reads the name from input, while MAKE-UVALUE below takes it as a string from
			// the stack.
			forth.getCurrent().reg( new UserValueWord(forth, forth.getInputStream().nextWord() ) );
			setFile(forth.getInputStream().getFile());
		}
	}
	
	public final class uvalue_noname extends Word {

		public final void exec(JBForth forth) {
			forth.st.push( new UserValueWord(forth, null ) );
			setFile(forth.getInputStream().getFile());
		}
	}
	
	public final class make_uvalue extends Word {

		public final void exec(JBForth forth) {
			forth.getCurrent().reg( new UserValueWord(forth, forth.st.pop_s() ) );
			setFile(forth.getInputStream().getFile());
		}
	}
	
	public final class user extends Word {
		public final class user_word extends Word {
			/**
			 * One Variable per owner, so each owner has separate contents.
			 */
			ConcurrentHashMap<Object, Variable> uvars = new ConcurrentHashMap<Object, Variable>();

			public user_word(JBForth forth) {
				super.setName(forth.getInputStream().nextWord());
			}

			public final void exec(JBForth forth) {
				Variable v = uvars.get(forth.owner);
				// The first run for an owner creates and stores its Variable; later runs reuse it.
				if (v == null) {
					v = new Variable();
					uvars.put(forth.owner, v);
				}
				forth.st.push(v);
			}
		}

		public final void exec(JBForth forth) 
		{
			forth.getCurrent().reg(new user_word(forth));
			setFile(forth.getInputStream().getFile());
		}
	}
	
	public final class variable extends Word {
		public final class variable_word extends Word {
			/**
			 * One Variable shared by every caller, unlike user_word.
			 */
			public Variable var = new Variable();

			public variable_word(String name)
			{
				setName(name);
			}
			

			public final void exec(JBForth forth) 
			{
				forth.st.push(var);
			}
		}

		public final void exec(JBForth forth) 
		{
			forth.getCurrent().reg(new variable_word( forth.getInputStream().nextWord()));
			setFile(forth.getInputStream().getFile());
		}
	}
	
	public class constant extends Word {

		public void exec(JBForth forth) {
			// Java evaluates the arguments left to right, so the name is read from input before
			// the value is popped, as in 10 CONSTANT TEN.
			forth.getCurrent().reg(forth.getInputStream().nextWord(),
					new Literal( forth.st.pop() ));
			setFile(forth.getInputStream().getFile());
		}
	}

	public class comma extends Word {

		public void exec(JBForth forth) {
			// Appends the popped cell to the word being compiled.
			forth.getCurrentWord().add(forth.st.pop());
		}
	}

	/**
	 * OFF stores 0 and ON below stores -1, the Forth false and true flags.
	 */
	public class woff extends Word {

		public void exec(JBForth forth) {
			((Variable) forth.st.pop()).set(0);
		}
	}

	public class won extends Word {

		public void exec(JBForth forth) {
			((Variable) forth.st.pop()).set(-1);
		}
	}

	public class hstore extends Word {

		public void exec(JBForth forth) {
			// ( value i -- ): pop_i takes the index first, then the value is stored at that index
			// in the word being compiled.
			forth.getCurrentWord().set(forth.st.pop_i(), forth.st.pop());
		}
	}

	public class store extends Word {

		/**
		 * ( value var -- ): the receiver is evaluated first, so the Variable must be on top and
		 * the value under it.
		 */
		public void exec(JBForth forth) {
			((Variable) forth.st.pop()).set(forth.st.pop());
		}
	}

	public class w_at extends Word {

		public void exec(JBForth forth) {
			// ( wordstate -- object ): replaces the WordState on top with its current object.
			forth.st.set(((WordState) forth.st.top()).getCurrentObject());
		}
	}

	public class at extends Word {

		public void exec(JBForth forth) {
			// ( var -- value ): replaces the Variable with its content in the same cell.
			forth.st.set(((Variable) forth.st.top()).get());
		}
	}
}
