/*
 * Search-order words. The order is held as one ArrayList in f.s_o and swapped whole through the
 * data stack, and the current dictionary is read and set as a Dict object. sfind pops a name and
 * looks it up.
 */
package ru.weldador.jbforth.words;

import java.util.ArrayList;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public final class ANS94_SEARCH
{
	public ANS94_SEARCH( Dict d )
	{
		d.reg( "sfind", new sfind() );
		d.reg( "set-current", new set_current() );
		d.reg( "get-current", new get_current() );
		d.reg( "get-order", new get_order() );
		d.reg( "set-order", new set_order() );
	}

	public static final class set_order extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// Stores the popped reference as the new order; if the top is not an ArrayList, the
			// cast throws ClassCastException.
			f.s_o = (ArrayList)f.st.pop();
		}
	}

	public static final class get_order extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			// Pushes the same list object that f.s_o holds, so changes to it alter the live search
			// order.
			f.st.push( f.s_o );
		}
	}

	public static final class get_current extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			f.st.push( f.getCurrent() );
		}
	}

	public static final class set_current extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			f.setCurrent( (Dict)f.st.pop() );
		}
	}

	public static final class sfind extends Word
	{
		@Override
		public final void exec( final JBForth f )
		{
			final String name = f.st.pop_s();
			if( name == null )
				printStackTrace( f, new Exception( "SFIND for null word" ) );
			final Word w = f.findWord( name );
			if( w != null ) {
				f.st.push( w );
				// Found gives ( word 1 ) for an immediate word and ( word -1 ) otherwise; not
				// found gives ( name 0 ).
				f.st.push( w.isImmediate() ? 1 : -1 );
			} else {
				f.st.push( name );
				f.st.push( 0 );
			}
		}
	}
}
