/*
 * Words over Java Object[] arrays on the data stack. do-array applies a word, given as a Word or
 * as a name string, to each element. p-do-array also pushes a saved value before each element. a!,
 * a@ and a# store, fetch and give the length.
 */
package ru.weldador.jbforth.words;

import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Arrays
{
	static Logger _log = Logger.getLogger( Arrays.class.getName() );

	public Arrays( final Dict d )
	{
		d.reg( "do-array", new do_array() );
		d.reg( "p-do-array", new p_do_array() );

		d.reg( "a!", new array_set() );
		d.reg( "a@", new array_get() );
		d.reg( "a#", new array_size() );
	}

	@SuppressWarnings( "unchecked" )
	public class p_do_array extends Word
	{
		@Override
		public void exec( JBForth f )
		{
			// Stack order is ( on_eol arr w -- ). For arr {a, b}, w runs first on ( x a ), then on
			// ( x b ).
			final Object w = f.st.pop();
			final Object[] arr = (Object[])f.st.pop();
			final Object on_eol = f.st.pop();

			if( w instanceof String ) {
				for( final Object wo : arr ) {
					f.st.push( on_eol );
					f.st.push( wo );
					f.exec( (String)w );
				}
			} else {
				for( final Object wo : arr ) {
					f.st.push( on_eol );
					f.st.push( wo );
					// Exceptions from a Word are printed and the loop moves on to the next
					// element; the String path calls f.exec without a catch here.
					try {
						((Word)w).exec( f );
					} catch( Exception e ) {
						printStackTrace( f, e );
					}
				}
			}
		}
	}

	@SuppressWarnings( "unchecked" )
	public class do_array extends Word
	{
		@Override
		public void exec( JBForth f )
		{
			final Object w = f.st.pop();
			if( w instanceof String ) {
				// ( arr w -- ): each element is pushed just before w runs, so w must consume it.
				for( final Object wo : (Object[])f.st.pop() ) {
					f.st.push( wo );
					f.exec( (String)w );
				}
			} else {
				for( final Object wo : (Object[])f.st.pop() ) {
					f.st.push( wo );
					((Word)w).exec( f );
				}
			}
		}
	}

	public class array_size extends Word
	{
		public void exec( JBForth f )
		{
			// ( arr -- n ): the array on top is replaced by its length.
			f.st.set( ((Object[])f.st.top()).length );
		}
	}

	public class array_get extends Word
	{
		public void exec( JBForth f )
		{
			final int idx = f.st.pop_i();
			// ( arr idx -- elem ): the array is replaced in place by the element.
			f.st.set( ((Object[])f.st.top())[idx] );
		}
	}

	public class array_set extends Word
	{
		public void exec( JBForth f )
		{
			// ( value arr idx -- ): the index is on top. An index outside 0..length-1 throws
			// ArrayIndexOutOfBoundsException.
			final int idx = f.st.pop_i();
			((Object[])f.st.pop())[idx] = f.st.pop();
		}
	}
}
