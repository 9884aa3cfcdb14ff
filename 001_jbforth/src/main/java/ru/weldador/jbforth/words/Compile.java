/*
 * Core compiler words. colon and noname start a new Word in the static JBForth.current_word and
 * switch to compile state. Tokens are then added to it until the immediate ; or ]] appends exit,
 * registers the word if it has a dict (colon sets one), records it as last_word and switches state
 * back. [ and ] toggle the state directly, and postpone and ['] look words up at compile time.
 * exit and rexit end a running word by setting ws.wp to -1.
 */
package ru.weldador.jbforth.words;

import java.util.ArrayList;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Literal;
import ru.weldador.jbforth.Word;

public class Compile
{
	public Compile( final Dict d )
	{
		d.reg( ":", new colon() );
		d.reg( ":noname", new noname() );
		d.reg( "&:", new noname() );
		// "[[ ... ]]" builds an anonymous word with the same start and end as ":noname ... ;".
		d.reg( "[[", new noname() );
		d.reg( "exit", new exit() );
		d.reg( "rexit", new rexit() );
		// The true flag marks these as immediate, so they run during compilation instead of being
		// compiled.
		d.reg( ";", new semicolon(), true );
		d.reg( "]]", new semicolon(), true );
		d.reg( "state", new state() );
		d.reg( "here", new here() );
		d.reg( "?pair", new qpair() );
		d.reg( "immediate", new immediate() );
		d.reg( "[']", new comp_apo(), true );
		d.reg( "&", new comp_apo(), true );
		d.reg( "postpone", new postpone(), true );
		d.reg( "forget", new forget() );
		d.reg( "forget-context", new forget_context() );
		d.reg( "[", new lsbr(), true );
		d.reg( "]", new rsbr() );
		d.reg( "alias", new alias() );
		d.reg( "dict-of-word", new dict_of_word() );
	}

	// get dict where this word placed
	public class dict_of_word extends Word
	{
		public void exec( JBForth f )
		{
			// ( w -- dict ); a null on top stays null.
			Word w = (Word)f.st.top();
			f.st.set( w != null ? w.getDict() : null );
		}
	}

	// register found word under a name from the stack
	public class alias extends Word
	{
		public void exec( JBForth f )
		{
			// The source word is parsed from input and the new name popped from the stack. The
			// same Word object is registered under both names, so flags such as immediate are
			// shared.
			final String name = f.getInputStream().nextWord();
			final Word w = f.findWord( name );
			if( w == null ) {
				printStackTrace( f, new Exception( "Word '" + name + "' not found for alias" ) );
				return;
			}
			final String aliasName = f.st.pop_s();
			f.getCurrent().reg( aliasName, w );
		}
	}

	public class rsbr extends Word
	{
		public void exec( final JBForth f )
		{
			f.setState( true );
		}
	}

	public class lsbr extends Word
	{
		public void exec( final JBForth f )
		{
			f.setState( false );
		}
	}

	public class forget_context extends Word
	{
		public void exec( final JBForth f )
		{
			// forget-context removes the name from the context dictionary, while forget removes it
			// from the current one; both pop the name from the stack.
			f.getContext().unreg( f.st.pop_s() );
		}
	}

	public class forget extends Word
	{
		public void exec( final JBForth f )
		{
			f.getCurrent().unreg( f.st.pop_s() );
		}
	}

	public class postpone extends Word
	{
		public void exec( final JBForth f )
		{
			final String name = f.getInputStream().nextWord();
			final Word w = f.findWord( name );
			if( w == null ) {
				printStackTrace( f, new Exception( "Word '" + name + "' not found for POSTPONE" ) );
				return;
			}
			// Immediate words are compiled directly. Others compile a literal of the word and the
			// "," word, which adds the word when this definition runs.
			if( w.isImmediate() ) { // If immediate just add it
				f.getCurrentWord().add( w );
			} else { // If is't not immediate then add it to compile later
				f.getCurrentWord().add( new Literal( w ) );
				f.getCurrentWord().add( JBForth.find_word( "," ) );
			}
		}
	}

	public class comp_apo extends Word
	{
		public void exec( final JBForth f )
		{
			final String name = f.getInputStream().nextWord();
			final Word w = f.findWord( name );
			if( w == null ) {
				printStackTrace( f, new Exception( "Word '" + name + "' not found for [&]" ) );
				return;
			}
			f.literal( w );
		}
	}

	public class qpair extends Word
	{
		public void exec( final JBForth f )
		{
			final Object[] o2 = f.st.pop2();
			// Items are compared by reference, so they must be the same object, not merely equal
			// values.
			if( o2[0] != o2[1] )
				printStackTrace( f, new Exception( "Non pair operators! " + o2[0] + "!=" + o2[1] ) );
		}
	}

	public class immediate extends Word
	{
		public void exec( final JBForth f )
		{
			// Acts on last_word, which colon and noname set to null; it becomes the new word only
			// at ";", so immediate belongs after the definition.
			JBForth.last_word.setImmediate( true );
		}
	}

	public class here extends Word
	{
		public void exec( final JBForth f )
		{
			// Pushes here() of the definition being compiled, so the value depends on
			// current_word.
			f.st.push( f.getCurrentWord().here() );
		}
	}

	public class state extends Word
	{
		public void exec( final JBForth f )
		{
			f.st.push( f.getState() );
		}
	}

	public class semicolon extends Word
	{
		public void exec( final JBForth f )
		{
			// Hooks that control words have registered run before exit is appended. The list is
			// then replaced, so each hook runs once per definition.
			for( final Word r : f.onEndWordCleanable )
				r.exec( f );
			f.getCurrentWord().add( JBForth.find_word( "exit" ) );
			// Only words with a dict are registered; anonymous words stay reachable only through
			// the stack.
			if( JBForth.current_word.dict != null )
				JBForth.current_word.dict.reg( f.getCurrentWord() );
			JBForth.last_word = JBForth.current_word;
			f.setState( false );
			f.onEndWordCleanable = new ArrayList<Word>(); // clean hooks
		}
	}

	public final class rexit extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// rexit also drops the top return-stack entry before ending the word.
			f.rst.drop();
			f.ws.wp = -1;
		}
	}

	public final class exit extends Word
	{
		public final void exec( final JBForth f )
		{
			f.ws.wp = -1;
		}
	}

	public class noname extends Word
	{
		public void exec( final JBForth f )
		{
			f.setState( true );
			// The name is only a label. No dict is set, so ";" does not register this word, and
			// last_word is cleared so immediate cannot touch the previous definition.
			JBForth.current_word = new Word( "<:noname>" );
			JBForth.last_word = null;
			// Leave the new anonymous word on the stack
			f.st.push( JBForth.current_word );
			JBForth.current_word.setFile( f.getInputStream().getFile() );
		}
	}

	public class colon extends Word
	{
		public void exec( final JBForth f )
		{
			f.setState( true );
			final String name = f.getInputStream().nextWord();
			// The name is the next input token. The current dictionary is captured here, so
			// calling set-current inside the definition does not change where ";" registers it.
			JBForth.current_word = new Word( name );
			JBForth.current_word.setFile( f.getInputStream().getFile() );
			JBForth.last_word = null;
			JBForth.current_word.dict = f.getCurrent();
		}
	}
}
