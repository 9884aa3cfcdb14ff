/*
 * Registers string words that mostly replace the top cell with a converted or combined string,
 * reading it with top_s and writing it back with set. Escaping uses Apache Commons Lang
 * StringEscapeUtils for Java and SQL forms, and explode splits text into a list of words.
 */
package ru.weldador.jbforth.words;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Strings {
	public Strings(Dict dict) {
		dict.reg("replace", new replace());
		dict.reg(">slashes", new addSlashes());
		dict.reg("slashes>", new remSlashes());
		dict.reg(">sql-slashes", new addSqlSlashes());
		dict.reg("s+", new splus());
		dict.reg("(s+)", new fast_splus());
		dict.reg(">s", new tos());
		dict.reg("explode",new explode());
	}

	public class explode extends Word {
		public void exec(JBForth forth) {
			List lst = new ArrayList();
			String s = forth.st.pop_s();
			if ( s != null )
			{
				// Splits on runs of whitespace; a null string gives an empty list, while leading
				// whitespace gives an empty first element, as String.split keeps it.
				String[] arr = s.split( "\\s+" );				
				for ( String ss: arr )
					lst.add( ss );
			}
			forth.st.push( lst );
		}

	}

	public class tos extends Word {
		public void exec(JBForth forth) {
			// Converts the top cell to its string form in place.
			forth.st.set(forth.st.top_s());
		}

	}

	public class fast_splus extends Word {
		public void exec(JBForth forth) {
			// The popped cell is cast, not converted, so it must already be a String; s+ below
			// accepts any cell through pop_s.
			String s = (String) forth.st.pop();
			forth.st.set(forth.st.top_s() + s);
		}

	}

	public class splus extends Word {
		public void exec(JBForth forth) {
			// ( a b -- ab ): b is appended to the string form of a.
			String s = forth.st.pop_s();
			forth.st.set(forth.st.top_s() + s);
		}

	}

	public class remSlashes extends Word {
		public void exec(JBForth forth) {
			forth.st.set(StringEscapeUtils.unescapeJava(forth.st.top_s()));

		}

	}

	public class addSqlSlashes extends Word {
		public void exec(JBForth forth) {
			forth.st.set(StringEscapeUtils.escapeSql(forth.st.top_s()));

		}

	}

	public class addSlashes extends Word {
		public void exec(JBForth forth) {
			forth.st.set(StringEscapeUtils.escapeJava(forth.st.top_s()));

		}

	}

	public class replace extends Word {
		public void exec(JBForth forth) {
			String s2 = forth.st.pop_s();
			String s1 = forth.st.pop_s();
			// ( s pattern repl -- result ): pattern is a regular expression and repl may use $
			// group references, as String.replaceAll defines.
			forth.st.set(forth.st.top_s().replaceAll(s1, s2));
		}

	}

}
