/*
 * Registers floating-point words that read cells as Double through pop_f and top_f. They follow
 * the integer pattern of popping the right operand and replacing the left one on top with the
 * result. Comparisons still yield the integer flags -1 and 0, and equality tests use an absolute
 * tolerance instead of exact comparison.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.bajal.Rnd;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class FloatOps {

    /**
     * Absolute tolerance for F=, F<> and F0=: 1.0 and 1.0000005 compare equal, while 1000.0 and
     * 1000.001 do not, since the tolerance does not scale with magnitude.
     */
    private static final double eps = 0.000001;

    public FloatOps(Dict d) {

        d.reg("F>I", new ffrom());
        d.reg("F+", new fadd());
        d.reg("F-", new fsub());
        d.reg("F*", new fmul());
        d.reg("F/", new fdiv());
        d.reg("FROUND", new fround());
        d.reg("LN", new flog());
        d.reg("ATAN", new fatan());
        d.reg("PI", new fpi());
        d.reg("abs", new fabs());
        d.reg("rnd", new frnd());
        d.reg("sqrt", new fsqrt());
        d.reg("sqr", new fsqr());
        d.reg("F>", new fgt());
        d.reg("F<", new flt());
        d.reg("F>=", new fge());
        d.reg("F<=", new fle());
        d.reg("F=", new feq());
        d.reg("F<>", new fne());
        d.reg("F!=", new fne());
        d.reg("F0=", new fze());

        d.reg("float", new _float());

        d.reg("fmax", new fmax());
        d.reg("fmin", new fmin());
    }

    public class fmin extends Word {

        @Override
        public void exec(JBForth f) {
            // Math.min on doubles returns NaN if either operand is NaN, and it orders -0.0 below
            // 0.0.
            f.st.set(Math.min(f.st.pop_f(), f.st.top_f()));
        }
    }

    public class fmax extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(Math.max(f.st.pop_f(), f.st.top_f()));
        }
    }

    public class _float extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_f());
        }
    }

    public class fze extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(Math.abs(f.st.top_f()) < eps ? -1 : 0);
        }
    }

    public class fne extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.abs(f.st.pop_f() - f.st.top_f()) > eps ? -1 : 0);
        }
    }

    public class feq extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.abs(f.st.pop_f() - f.st.top_f()) < eps ? -1 : 0);
        }
    }


    public class fle extends Word {
        @Override
        public void exec(JBForth f) {
            // As with the integer words, the operands come reversed: b >= a means a <= b.
            f.st.set(f.st.pop_f() >= f.st.top_f() ? -1 : 0);
        }
    }

    public class fge extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_f() <= f.st.top_f() ? -1 : 0);
        }
    }

    public class flt extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_f() > f.st.top_f() ? -1 : 0);
        }
    }

    public class fgt extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_f() < f.st.top_f() ? -1 : 0);
        }
    }

    public class fsqr extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_f() * f.st.top_f());
        }
    }

    public class fsqrt extends Word {
        @Override
        public void exec(JBForth f) {
            // A negative input yields NaN rather than an exception.
            f.st.set(Math.sqrt(f.st.top_f()));
        }
    }

    public class frnd extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.push(Rnd.get());
        }
    }

    public class fabs extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.abs(f.st.top_f()));
        }
    }

    public class fpi extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.push(Math.PI);
        }
    }

    public class fatan extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(Math.atan(f.st.top_f()));
        }
    }

    public class flog extends Word {
        @Override
        public void exec(JBForth f) {
            // A negative input gives NaN and zero gives -Infinity; nothing is thrown.
            f.st.set(Math.log(f.st.top_f()));
        }
    }

    public class fround extends Word {
        @Override
        public void exec(JBForth f) {
            // Rounds the value below to the nearest multiple of the popped step. For example, 7.3
            // 0.5 FROUND computes round(14.6) = 15 and stores 7.5; halves round upward.
            Double y = f.st.pop_f();
            f.st.set(y * Math.round(f.st.top_f() / y) );
        }
    }

    public class fdiv extends Word {
        @Override
        public void exec(JBForth f) {
            Double y = f.st.pop_f();
            // Double division never throws: dividing by 0.0 gives Infinity, -Infinity or NaN.
            f.st.set(f.st.top_f() / y);
        }
    }

    public class fmul extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_f() * f.st.top_f());
        }
    }

    public class fsub extends Word {
        @Override
        public void exec(JBForth f) {
            Double y = f.st.pop_f();
            f.st.set(f.st.top_f() - y);
        }
    }

    public class fadd extends Word {
        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_f() + f.st.top_f());
        }
    }

    public class ffrom extends Word {
        @Override
        public void exec(JBForth f) {
            // intValue truncates toward zero, so -2.7 becomes -2; NaN becomes 0, and values beyond
            // the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
            f.st.set(f.st.top_f().intValue());
        }
    }
}
