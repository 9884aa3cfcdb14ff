/*
 * Registers list words that build, edit, read and walk java.util.List values held as single cells
 * on the data stack. Words that store, remove or test an element pop the list before that element,
 * so the list lies above it, while the reading words replace the list in place. The brace words
 * share state with the return stack: { saves the data stack depth there and } takes it back to
 * learn how many cells to collect, so the two must be paired. LIST> and LIST-REV> push a count
 * that >LIST and >REV-LIST consume, so each pair is a round trip.
 */
package ru.weldador.jbforth.words;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Lists 
{
	static Logger _log = Logger.getLogger( Lists.class.getName() );
	public Lists( Dict dict )
	{
		dict.reg( "NEW-LIST", new new_list() );
		dict.reg( "LIST>", new list_from() );
		dict.reg( "LIST-REV>", new list_rev_from() );
		dict.reg( ">LIST", new to_list() );
		dict.reg( ">REV-LIST", new to_rev_list() );
		dict.reg( "{" , new list_beg() );
		dict.reg( "}" , new list_end() );
		dict.reg( "do-list", new do_list() );
		dict.reg( "p-do-list", new p_do_list() );
		
		dict.reg( "list!", new list_set() );
		dict.reg( "list-insert", new list_ins_add() );
		dict.reg( "list+", new list_add() );
		dict.reg( "list-", new list_remove() );
		dict.reg( "+list", new add_list() );
		dict.reg( "list@", new list_get() );
		dict.reg( "list#", new list_size() );
		dict.reg( "in-list?", new is_in_list() );
		dict.reg( "list-shift", new list_shift() );
		dict.reg( "list-tail-shift", new list_tail_shift() );
		dict.reg("[]>list", new array_to_list());
		dict.reg("list>[]", new list_to_array());
		
	}
	
	public class new_list extends Word {

		@Override
		public void exec(JBForth forth) {
			// Lists made here and by the other builders are mutable ArrayLists, so the editing
			// words change them in place and every cell holding the same list sees the change.
			forth.st.push( new ArrayList() );			
		}
		
	}
	
	public class list_set extends Word {

		@Override
		public void exec(JBForth forth) {
			// Stack effect ( value list i -- ): the index is on top, the list under it and the new
			// value below; List.set throws when i is outside 0..size-1.
			int i = forth.st.pop_i();
			((List)forth.st.pop()).set(i, forth.st.pop());
		}
		
	} 
	
	public class list_ins_add extends Word {

		@Override
		public void exec(JBForth forth) {
			// Same layout as list!, but inserts at i and shifts later elements up; i may equal the
			// size, which appends.
			int i = forth.st.pop_i();
			((List)forth.st.pop()).add(i, forth.st.pop());
		}
		
	} 
	
	/**
	 * ( value list -- ) appends the value at the end.
	 */
	public class list_add extends Word {

		@Override
		public void exec(JBForth forth) {
			((List)forth.st.pop()).add(forth.st.pop());		
		}
		
	} 
	
	/**
	 * ( value list -- ): the element is popped as an Object, so List.remove(Object) runs and drops
	 * the first equal element; an Integer is matched by equality and is not used as an index.
	 */
	public class list_remove extends Word {

		@Override
		public void exec(JBForth forth) {
			((List)forth.st.pop()).remove(forth.st.pop());		
		}
		
	} 
	
	/**
	 * ( value list -- ) inserts at index 0, so repeated use leaves the elements in reverse order
	 * of the calls.
	 */
	public class add_list extends Word {

		@Override
		public void exec(JBForth forth) {
			((List)forth.st.pop()).add( 0, forth.st.pop() );			
		}
		
	} 
	
	public class list_get extends Word {

		@Override
		public void exec(JBForth forth) {
			// ( list i -- element ): the index is popped and the list on top is replaced by its
			// element, so the list itself leaves the stack.
			Integer i = forth.st.pop_i();
			forth.st.set( ((List)forth.st.top()).get( i ) );			
		}
		
	} 
	
	public class list_size extends Word {

		@Override
		public void exec(JBForth forth) {
			// ( list -- size ): replaces the list with its element count.
			forth.st.set( ((List)forth.st.top()).size());	
		}
		
	} 

	public class is_in_list extends Word {

		@Override
		public void exec(JBForth forth) {
			List lst  = (List)forth.st.pop();
			// ( x list -- flag ): x is replaced by -1 when the list holds an equal element and by
			// 0 otherwise, the Forth true and false.
			forth.st.set( lst.contains( forth.st.top() ) ? -1 : 0);
		}
		
	} 
	 
	public class list_from extends Word {

		@Override
		public void exec(JBForth forth) {
			List lst  = (List)forth.st.pop();
			// Pushes from the last element down to the first and then the count, so element 0 lies
			// just under the count; [a, b] gives b a 2, which >LIST turns back into [a, b].
			for ( int i = lst.size()-1; i >= 0; i-- )
			{
				forth.st.push( lst.get( i ) );
			}
			forth.st.push( lst.size() );
		}
		
	} 
	
	public class list_rev_from extends Word {

		@Override
		public void exec(JBForth forth) {
			List lst  = (List)forth.st.pop();
			// Pushes elements in list order, leaving the last one just under the count; [a, b]
			// gives a b 2, the layout >REV-LIST reads back.
			for ( Iterator it = lst.iterator(); it.hasNext(); )
			{
				forth.st.push( it.next() );				
			}
			forth.st.push( lst.size() );
		}
		
	}
	public class to_list extends Word {

		@Override
		public void exec(JBForth forth) {
			
			ArrayList lst = new ArrayList();
			Integer d = forth.st.pop_i();
			// ( xn ... x1 n -- list ): cells are popped top first, so the topmost becomes element
			// 0; a b 2 gives [b, a].
			for ( int i = 0; i < d; i++ )
			{
				lst.add( forth.st.pop() );
			}
			forth.st.push( lst );
		}
		
	} 
	
	public class to_rev_list extends Word {

		@Override
		public void exec(JBForth forth) {
			
			ArrayList lst = new ArrayList();
			Integer d = forth.st.pop_i();
			for ( int i = 0; i < d; i++ )
			{
				// Reads the d cells from pick(d-1) down to pick(0) without popping, so the deepest
				// becomes element 0; a b 2 gives [a, b], and ndrop then removes the d cells at
				// once.
				lst.add( forth.st.pick( d-i-1 ) );
			}
			forth.st.ndrop( d );
			forth.st.push( lst );
		}
		
	}
	
	public class list_beg extends Word {

		@Override
		public void exec(JBForth forth) {
			// Saving the depth on the return stack lets nested braces each get back their own
			// start depth.
			forth.rst.push( forth.st.depth() );
			_log.finest( "Start depth: " + forth.st.depth() );
		}
		
	} 
	
	public class list_end extends Word {

		@Override
		public void exec(JBForth forth) {
			// The cell count is the growth since the matching {; with depth 3 there and 5 here, d
			// is 2 and both cells go into the list oldest first, as in >REV-LIST.
			int d = forth.st.depth() - forth.rst.pop_i();
			ArrayList lst = new ArrayList();
			for ( int i = 0; i < d; i++ )
			{
				lst.add( forth.st.pick( d-i-1 ) );
			}
			forth.st.ndrop( d );
			forth.st.push( lst );
		}
		
	} 	 
	
	public class do_list extends Word {

		@Override
		public void exec(JBForth forth) {
			// ( list action -- ... ): a String action is run through forth.exec as a word name,
			// anything else is cast to Word and run directly; each element is pushed just before
			// the action runs, so the action decides what stays on the stack.
			Object o = forth.st.pop();
			if ( o instanceof String )
			{
				String cmd = (String)o;
				for ( Iterator it  = ((List)forth.st.pop()).iterator(); it.hasNext(); )
				{
					forth.st.push( it.next() );
					forth.exec( cmd );
				}
			}
			else
			{
				for ( Iterator it  = ((List)forth.st.pop()).iterator(); it.hasNext(); )
				{
					forth.st.push( it.next() );
					((Word)o).exec(forth);
				}			
			}
		}
		
	} 	 
	
	public class p_do_list extends Word {

		@Override
		public void exec(JBForth forth) {
			// ( p list action -- ... ): like do-list, but p is pushed again under each element, so
			// the action sees p and the element as two arguments; all three cells are popped
			// before the loop.
			Object o = forth.st.pop();
			List list  = (List)forth.st.pop();
			Object p = forth.st.pop();
			if ( o instanceof String )
			{
				String cmd = (String)o;
				for ( Iterator it  = list.iterator(); it.hasNext(); )
				{					
					forth.st.push( p );
					forth.st.push( it.next() );
					
					forth.exec( cmd );
				}
			}
			else
			{
				for ( Iterator it  = list.iterator(); it.hasNext(); )
				{
					forth.st.push( p );
					forth.st.push( it.next() );
					// In this branch a thrown exception is printed and the loop continues with the
					// next element; the String branch above has no such catch.
					try {
						((Word)o).exec(forth);
					} catch( Exception e )
					{
						printStackTrace(forth, e );
					}
				}			
			}
		}
		
	} 	

	public class list_shift extends Word {

		@Override
		public void exec(JBForth forth) {
			// ( list -- first list ): the list stays on top above the removed element, and an
			// empty list yields null instead of throwing.
			List lst = (List)forth.st.pop(); 
			forth.st.push( lst.isEmpty() ? null : lst.remove( 0 ) );			
			forth.st.push( lst );
		}
	} 	
	
	public class list_tail_shift extends Word
	{
		@Override
		public void exec(JBForth forth) {
			// Same as list-shift but takes from the end; [a, b] gives b and leaves [a].
			List lst = (List)forth.st.pop(); 
			forth.st.push( lst.isEmpty() ? null : lst.remove( lst.size()-1 ) );			
			forth.st.push( lst );
		}
	} 
	
	public class array_to_list extends Word
	{

		@Override
		public void exec(JBForth forth) {
			ArrayList list = new ArrayList();
			// ( array -- list ): the cell must be an Object[], since a primitive array fails the
			// cast; the elements go into a new ArrayList, so later list edits leave the array as
			// it was.
			Object[] arr = (Object[])forth.st.pop();
			for ( Object o: arr )
				list.add(o);
			forth.st.push(list);
		}
	}
	
	public class list_to_array extends Word
	{

		@Override
		public void exec(JBForth forth) {
			List lst = (List)forth.st.pop();
			// ( list -- array ): builds an Object[] of the same size, filled index by index.
			Object[] arr = new Object[lst.size()];
			for ( int i = 0; i < arr.length; i++ )
				arr[i] = lst.get(i);
			forth.st.push(arr);
		}
	}
	
 
}
