/*
 * Registers the standard data stack words, most delegating straight to Stack methods on forth.st,
 * plus NEW-STACK and PREV-STACK, which swap the whole data stack against saved stacks kept on
 * forth.sst. Because forth.st itself is replaced, words run between the two see only the fresh
 * stack, and the pair must be balanced to get back to the earlier one.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Stack;
import ru.weldador.jbforth.Word;

public class StackOps {

	public StackOps(Dict dict) {
		dict.reg("SWAP", new swap());
		dict.reg("DUP", new dup());
		dict.reg("?DUP", new qdup());
		dict.reg("DROP", new drop());
		dict.reg("NIP", new nip());
		dict.reg("2DROP", new ddrop());
		dict.reg("2DUP", new ddup());
		dict.reg("NDROP", new ndrop());
		dict.reg("ROT", new rot());
		dict.reg("-ROT", new mrot());
		dict.reg("OVER", new over());
		dict.reg("PICK", new pick());
		dict.reg("DEPTH", new depth());
		dict.reg("TUCK", new tuck());
		dict.reg("NEW-STACK", new new_stack());
		dict.reg("PREV-STACK", new prev_stack());

	}

	public class prev_stack extends Word {
		@Override
		public void exec(JBForth forth) {
			// Restores the last saved stack; cells left on the replaced one are dropped with it.
			forth.st = (Stack) forth.sst.pop();
		}
	}

	public class new_stack extends Word {
		@Override
		public void exec(JBForth forth) {
			// The current stack is saved before being replaced, so its contents are out of reach
			// until PREV-STACK.
			forth.sst.push(forth.st);
			forth.st = new Stack();
		}
	}

	public class tuck extends Word {
		@Override
		public void exec(JBForth forth) {
			// ( a b -- b a b ): swap then over.
			forth.st.swap();
			forth.st.over();
		}
	}

	public class depth extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.push(forth.st.depth());
		}
	}

	public class pick extends Word {
		@Override
		public void exec(JBForth forth) {
			// ( ... n -- ... xn ): the index is replaced in place and +1 skips the cell holding
			// it; a b 1 gives a b a, and 0 PICK acts as DUP.
			forth.st.set(forth.st.pick(forth.st.top_i() + 1));
		}
	}

	public class over extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.over();
		}
	}

	public class mrot extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.mrot();
		}
	}

	public class rot extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.rot();
		}
	}

	public class ndrop extends Word {
		@Override
		public void exec(JBForth forth) {
			// ( ... n -- ): the count is popped before dropping.
			forth.st.ndrop(forth.st.pop_i());
		}
	}

	public class ddup extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.dup2();
		}
	}

	public class ddrop extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.ddrop();
		}
	}

	public class nip extends Word {
		@Override
		public void exec(JBForth forth) {
			// ( a b -- b ): pops b and writes it over a.
			forth.st.set(forth.st.pop());
		}
	}

	public class drop extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.drop();
		}
	}

	public class qdup extends Word {
		@Override
		public void exec(JBForth forth) {
			// Duplicates only when ru.weldador.bajal.Strings.parseBoolean returns true for the top
			// cell.
			if (ru.weldador.bajal.Strings.parseBoolean(forth.st.top()))
				forth.st.dup();
		}
	}

	public class dup extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.dup();
		}
	}

	public class swap extends Word {
		@Override
		public void exec(JBForth forth) {
			forth.st.swap();
		}
	}
}
