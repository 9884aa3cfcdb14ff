/*
 * Registers the Forth return-stack words, which move cells between the data stack forth.st and the
 * return stack forth.rst, the same stack { and } use for saved depths.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class RStack {

	public RStack(Dict dict) {
		dict.reg(">R", new tor());
		dict.reg("R>", new rfrom());
		dict.reg("R@", new rat());
		dict.reg("RDROP", new rdrop());
		dict.reg("2RDROP", new drdrop());
	}

	public class rat extends Word {

		public void exec(JBForth forth) {
			// Copies without removing, so the return stack keeps its top.
			forth.st.push(forth.rst.top());
		}
	}

	public class rdrop extends Word {

		public void exec(JBForth forth) {
			forth.rst.drop();
		}
	}

	public class drdrop extends Word {

		public void exec(JBForth forth) {
			forth.rst.ddrop();
		}
	}

	public class rfrom extends Word {

		public void exec(JBForth forth) {
			forth.st.push(forth.rst.pop());
		}
	}

	public class tor extends Word {

		public void exec(JBForth forth) {
			forth.rst.push(forth.st.pop());
		}
	}
}
