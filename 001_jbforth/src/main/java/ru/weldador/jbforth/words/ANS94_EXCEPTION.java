package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;
import ru.weldador.jbforth.WordState;

public final class ANS94_EXCEPTION
{
	public ANS94_EXCEPTION( Dict d )
	{
		d.reg( "THROW", new THROW() );
		d.reg( "CATCH", new CATCH() );
		d.reg( "abort\"", new abortq(), true );
	}

	/*
	 * ( catch )
	 * ( xt -- 0 | n )
	 * Сохраняет указатели стеков и состояние текущего слова,
	 * затем выполняет xt. Если исключения не было, сохранённое
	 * состояние снимается и в стек кладётся 0.
	 * */
	public static final class CATCH extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// The xt is popped before saving pointers, so a THROW restores the stack without it.
			final Word n = (Word)f.st.pop();
			// Save State
			f.xst.push( f.st.getSP() );
			f.xst.push( f.rst.getSP() );
			f.xst.push( f.sst.getSP() );
			f.xst.push( f.ist.getSP() );
			// Each frame is five entries. THROW pops them in reverse and ndrop(5) must match.
			f.xst.push( f.ws );
			// Execute
			final int depth = f.xst.depth();
			n.exec( f );
			// If exception but we on other level
			if( depth != f.xst.depth() )
				return;
			// If not happened
			f.xst.ndrop( 5 ); // Drop exception info
			f.st.push( 0 ); // Push zero as no exception info
		}
	}

	/*
	 * ( throw )
	 * ( k*x n -- k*x| )
	 * Если n не 0, происходит разворачивание до ближайшего CATCH.
	 */
	public static final class THROW extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			final Object n = f.st.pop();
			// Only an Integer 0 is a no-op; any other value, such as an abort" string, throws.
			if( n instanceof Integer && ( (Integer)n ).intValue() == 0 )
				return;
			// Fewer than five entries means no CATCH frame is open.
			if( f.xst.depth() < 5 ) {
				printStackTrace( f, new Exception( "Unhandled ANS94 Exception: " + n ) );
				f.abort();
				return;
			}
			f.ws = (WordState)f.xst.pop();
			f.ist.setSP( (Integer)f.xst.pop() );
			f.sst.setSP( (Integer)f.xst.pop() );
			f.rst.setSP( (Integer)f.xst.pop() );
			f.st.setSP( (Integer)f.xst.pop() );
			// Pushed after the stack pointer is restored, so it survives the unwind.
			f.st.push( n ); // Restore THROW number
		}
	}

	public static final class abortq extends Word
	{
		final public class execute extends Word
		{
			String message;

			@Override
			public final void exec( final JBForth f )
			{
				if( !ru.weldador.bajal.Strings.parseBoolean( f.st.pop() ) )
					return;
				// The message string itself becomes the throw value.
				f.st.push( this.message );
				new THROW().exec( f );
			}
		}

		@Override
		public final void exec( final JBForth f )
		{
			final execute e = new execute();
			e.message = f.is.nextWord( "\"" );
			e.setName( "abort\" " + e.message + "\"" );
			f.do_word( e );
		}
	}
}
