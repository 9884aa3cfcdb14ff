/*
 * Exposes Java maps to Forth code: words create plain or concurrent maps, store and fetch entries,
 * test for a value and run a word over every entry. Maps travel on the data stack as ordinary
 * objects. Setters consume the map, while getters leave the fetched value in the map's place.
 * Several Forth names create instances of the same class, so M@, map-get and map@ behave alike, as
 * do M! and to-map.
 */
package ru.weldador.jbforth.words;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class HashMap {

	public class m_str_set extends Word
	{
		public void exec(JBForth jbf)
		{
			// Stack order is value map key -- with the key on top; the key is taken with pop_s as
			// a String.
			String n = jbf.st.pop_s();
			Map<Object, Object> m = (Map<Object, Object>) jbf.st.pop();
			m.put(n, jbf.st.pop());
		}
	}
	
	public class m_int_set extends Word
	{
		public void exec(JBForth jbf)
		{
			Integer n = jbf.st.pop_i();
			Map<Object, Object> m = (Map<Object, Object>) jbf.st.pop();
			m.put(n, jbf.st.pop());
		}
	}
	
	public class mset extends Word
	{
		public void exec(JBForth jbf)
		{
			Object n = jbf.st.pop();
			Map<Object, Object> m = (Map<Object, Object>) jbf.st.pop();
			m.put(n, jbf.st.pop());
		}
	}
	
	public class m_str_get extends Word
	{
		public void exec(JBForth jbf)
		{
			String n = jbf.st.pop_s();
			Map<?, ?> m = (Map<?, ?>) jbf.st.top();
			// The map is replaced by the fetched value; a missing key leaves null, as Map.get
			// returns.
			jbf.st.set(m.get(n));
		}
	}
	
	public class m_int_get extends Word
	{
		public void exec(JBForth jbf)
		{
			Integer n = jbf.st.pop_i();
			Map<?, ?> m = (Map<?, ?>) jbf.st.top();
			jbf.st.set(m.get(n));
		}
	}
	
	public class mget extends Word{
		public void exec(JBForth jbf)
		{
			Object n = jbf.st.pop();
			Map<?, ?> m = (Map<?, ?>) jbf.st.top();
			jbf.st.set(m.get(n));
		}
	}
	
	public class new_hashmap extends Word{
		public void exec(JBForth jbf){
			// A plain hash map, which takes null keys and values; new-chmap makes a concurrent one.
			jbf.st.push(new java.util.HashMap<Object, Object>());
		}
	}
	
	public class new_chmap extends Word{
		public void exec(JBForth jbf){
			// ConcurrentHashMap rejects null keys and values, so storing null into it throws
			// NullPointerException.
			jbf.st.push(new ConcurrentHashMap<Object, Object>());
		}
	}
	
	public class is_in_map extends Word{
		public void exec(JBForth jbf){
			Map<?, ?> m = (Map<?, ?>) jbf.st.pop();
			// Checks values, not keys, and leaves a Java Boolean rather than a -1/0 flag in place
			// of the tested value.
			jbf.st.set(m.containsValue(jbf.st.top()));			
		}
	}
	
	public class do_hashmap extends Word{
		public void exec(JBForth jbf){
			Word word = (Word)jbf.st.pop();
			Map<?, ?> map = (Map<?, ?>) jbf.st.pop();

		    // Each entry is pushed as value then key, so the word sees the key on top; an
		    // exception from one entry is reported and the loop goes on with the next.
		    for(Object k : map.keySet()){
		    	try {
		    		jbf.st.push(map.get(k));
		    		jbf.st.push(k);
					word.exec(jbf);
				} catch (Exception e) {
					printStackTrace(jbf, e);
				}
			}			
		}
	}
	
	static Logger _log = Logger.getLogger(HashMap.class.getName());	
	public HashMap(Dict dict){
		
		dict.reg("M@", new mget());
		dict.reg("map-get", new mget());
		
		dict.reg("m#@", new m_int_get());
		dict.reg("m$@", new m_str_get());
		dict.reg("map@", new mget());
		
		dict.reg("M!", new mset());
		dict.reg("m#!", new m_int_set());
		dict.reg("m$!", new m_str_set());
		dict.reg("to-map", new mset());
		
		dict.reg("new-hashmap", new new_hashmap());
		dict.reg("new-map", new new_hashmap());
		dict.reg("new-chmap", new new_chmap());
		dict.reg("in-map?", new is_in_map());
		dict.reg("do-hashmap", new do_hashmap());
	}
	
}
