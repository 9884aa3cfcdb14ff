/*
 * Registers dictionary lookup words: CURRENT and CONTEXT push the interpreter's dictionaries, and
 * SEARCH-WORDLIST looks up a name in one of them.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Find {

    public Find(Dict d) {

        d.reg("SEARCH-WORDLIST", new search_wordlist());

        d.reg("CURRENT", new current());
        d.reg("CONTEXT", new context());
    }

    public class context extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.push(f.context);
        }
    }

    public class current extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.push(f.current);
        }
    }

    public class search_wordlist extends Word {

        @Override
        public void exec(JBForth f) {
            // Expects the Dict on top and the name below it. It leaves 0 when the name is not
            // found; otherwise it leaves the Word plus 1 for an immediate word or -1 for any
            // other.
            Dict d = (Dict) f.st.pop();
            Word w = d.get(f.st.pop_s());
            if (w == null) {
                f.st.push(0);
            } else {
                f.st.push(w);
                f.st.push(w.isImmediate() ? 1 : -1);
            }
        }
    }
}
