/*
 * Defines CREATE, CREATED and the immediate DOES>. create reads the next input token and builds a
 * word whose body pushes a WordState of itself and then exits; it registers that word in the
 * current dictionary and makes it both current_word and last_word. created does the same, but
 * takes the name from the data stack. DOES> runs while a defining word is being compiled: it ends
 * that word with exit and swaps its CREATE for a does_create bound to a fresh "(does>)" word. It
 * then registers the defining word and redirects compilation into "(does>)", so the words that
 * follow DOES> become the shared runtime body of every child.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Literal;
import ru.weldador.jbforth.Word;
import ru.weldador.jbforth.WordState;

public final class ANS94
{
	public ANS94( Dict d )
	{
		d.reg( "create", new create() );
		d.reg( "created", new created() );
		d.reg( "does>", new does(), true );
	}

	public static final class does extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// Compile CREATE-ed word
			f.getCurrentWord().add( JBForth.find_word( "exit" ) );
			
			/**
			 * This word contain words-do-for data object 
			 */
			final Word does_runtime_word = new Word( "(does>)" );
			// Exactly one CREATE is expected; zero or several are reported through
			// printStackTrace, and the method carries on either way.
			int count_c = 0;
			
			/* Replace for it CREATE word */
			for( int cp = 0; cp < f.getCurrentWord().getSize(); cp++ ) {
				// CREATE is matched by class, so every create instance in the body is replaced,
				// and all of them share one does_runtime_word.
				if( f.getCurrentWord().getObject( cp ) instanceof create ) {
					f.getCurrentWord().setObject( cp, new does_create( does_runtime_word ) );
					count_c++;
				}
			}
			
			/* Some tests */
			if( count_c == 0 )
				printStackTrace( f, new Exception( "Not found CREATE for DOES>" ) );
			if( count_c > 1 )
				printStackTrace( f, new Exception( "More then one CREATE for DOES>" ) );
			
			/* Register word as executable */
			if( f.getCurrentWord().getName() != null )
				f.getCurrent().reg( f.getCurrentWord().getName(), f.getCurrentWord() );
			
			/* Create new thread for next words */
			JBForth.current_word = does_runtime_word;
			// From here on, tokens compile into the "(does>)" word, so the closing ";" appends
			// exit to the DOES> body and not to the defining word.
			JBForth.last_word = does_runtime_word;
		}
		
	}
	
	public static final class does_create extends Word
	{
		/**
		 * Shared runtime body; words compiled into it after DOES> apply to every child that
		 * does_create makes.
		 */
		Word does_word;
		
		public does_create( final Word does_word )
		{
			this.does_word = does_word;
		}
		
		@Override
		public final void exec( final JBForth f )
		{
			// The child's name is read from input when the defining word runs.
			final String name = f.getInputStream().nextWord();
			final Word cw = new Word( "does:" + name );
			// Child body is: literal of its own WordState, a call into the shared DOES> body, then
			// exit. Invoking the child therefore pushes its state and then runs the DOES> code
			// with it on the stack.
			cw.add( new Literal( new WordState( cw, 3 ) ) );
			cw.add( this.does_word );
			cw.add( JBForth.find_word( "exit" ) );
			JBForth.current_word = cw;
			JBForth.last_word = cw;
			f.getCurrent().reg( name, cw );
		}
	}

	public static final class create extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			final String name = f.getInputStream().nextWord();
			final Word cw = new Word( "create:" + name );
			// Because cw becomes current_word, anything compiled after CREATE is appended after
			// this exit.
			cw.add( new Literal( new WordState( cw, 2 ) ) );
			cw.add( JBForth.find_word( "exit" ) );
			JBForth.current_word = cw;
			JBForth.last_word = cw;
			f.getCurrent().reg( name, cw );
		}
	}

	public static final class created extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// ( name -- ): the name comes from the data stack, and unlike create the Word keeps it
			// without a prefix.
			final String name = f.st.pop_s();
			final Word cw = new Word( name );
			cw.add( new Literal( new WordState( cw, 2 ) ) );
			cw.add( JBForth.find_word( "exit" ) );
			JBForth.current_word = cw;
			JBForth.last_word = cw;
			f.getCurrent().reg( name, cw );
		}
	}

}
