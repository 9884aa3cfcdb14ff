/*
 * Adds extension words for a half-open range test, integer min and max, the latest word of the
 * current dictionary, and a listing of a dictionary's words, all working on the JBForth data
 * stack.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class CoreExt {

    public CoreExt(Dict d) {

        d.reg("within", new within());

        d.reg("latest", new latest());
        d.reg("'latest", new apo_latest());

        d.reg("max", new max());
        d.reg("min", new min());

        d.reg("nlist", new nlist());
    }

    public class nlist extends Word {
        @Override
        public void exec(JBForth f) {
            // Expects a Dict on top, and any other object throws ClassCastException; all output
            // goes through f.print.
            Dict d = (Dict)f.st.pop();
            f.print("Word list of '" + d + "':\n");
            for(Word w: d.getWordList())
                f.print(w.getName() + " ");
            f.print("\n");
        }
    }

    public class min extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.min(f.st.pop_i(), f.st.top_i()));
        }
    }

    public class max extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.max(f.st.pop_i(), f.st.top_i()));
        }
    }

    public class apo_latest extends Word {
        @Override
        public void exec(JBForth f) {
            // Pushes the Word object itself, whereas latest pushes only its name.
            f.st.push(f.getCurrent().latest);
        }
    }

    public class latest extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.push(f.getCurrent().latest.getName());
        }
    }

    public class within extends Word {

        @Override
        public void exec(JBForth f) {
            Integer n2 = f.st.pop_i();
            Integer n1 = f.st.pop_i();
            // Pops the bounds n2 and then n1, and replaces the tested value x with -1 when n1 <= x
            // < n2. For example, 5 1 10 within gives -1, while 10 1 10 within gives 0.
            f.st.set(f.st.top_i() >= n1 && f.st.top_i() < n2 ? -1 : 0);
        }
    }
}
