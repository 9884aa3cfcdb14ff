/*
 * Registers the integer, logic, comparison, output and parsing words in a dictionary. Each word is
 * an inner Word subclass whose exec works on the running JBForth's data stack f.st. Binary words
 * pop the right operand, then replace the cell left on top with the result through set, so two
 * cells become one. Java evaluates operands left to right, so in expressions such as pop_i() +
 * top_i() the pop always happens before the top is read. Flags use -1 for true and 0 for false.
 * Output words either append to the f.stdout buffer or print straight to System.out.
 */
package ru.weldador.jbforth.words;

import ru.weldador.JBForth;
import ru.weldador.bajal.Strings;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;
import ru.weldador.jbforth.WordState;

public class Core {

    public Core(Dict d) {

        d.reg("+", new add());
        d.reg("(+)", new iadd());
        d.reg("-", new sub());
        d.reg("(-)", new isub());
        d.reg("*", new mul());
        d.reg("(*)", new imul());
        d.reg("/", new div());
        d.reg("(/)", new idiv());
        d.reg("mod", new mod());

        d.reg("NEGATE", new negate());

        d.reg("NOT", new not());
        d.reg("OR", new or());
        d.reg("AND", new and());

        d.reg("<", new less());
        d.reg("(<)", new iless());
        d.reg(">", new great());
        d.reg("<=", new less_eq());
        d.reg(">=", new great_eq());
        d.reg("<>", new not_eq());
        d.reg("!=", new not_eq());
        d.reg("=", new eq());
        d.reg("0=", new zeq());
        d.reg("0>", new z_gt());
        d.reg("0<", new z_lt());
        d.reg("0>=", new z_ge());
        d.reg("0<=", new z_le());
        d.reg("0<>", new zne());

        d.reg("1+", new oneplus());
        d.reg("1-", new oneminus());
        d.reg("2-", new twominus());

        d.reg(".", new dot());
        d.reg(".out", new dot_out());
        d.reg("type", new type());
        d.reg(".F", new dotf());
        d.reg("sprintf", new sprintf());
        d.reg(".S", new dots());
        d.reg(".RS", new dotrs());
        d.reg("._S", new xdots());
        d.reg("D.S", new ddots());

        d.reg("null", new _null());
        d.reg("bl", new bl());

        d.reg("word", new _word());
        d.reg("next-word", new next_word());
        d.reg("NextWord", new next_word());

        d.reg("int", new _int());
        d.reg("boolean", new _boolean());

        d.reg(">string", new to_string());

        d.reg("bye", new bye());
    }

    public class bye extends Word {

        @Override
        public void exec(JBForth f) {
            // Stops the interpreter loop and aborts the current run before Runtime.exit ends the
            // whole JVM with status 0, so nothing after this word runs.
            JBForth.stopLoop();
            f.abort();
            Runtime.getRuntime().exit(0);
        }
    }

    public class to_string extends Word {

        @Override
        public void exec(JBForth f) {
            // Replaces the top cell with its string form from top_s, leaving the depth unchanged.
            f.st.set(f.st.top_s());
        }
    }

    public class _boolean extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(Strings.parseBoolean(f.st.top()));
        }
    }

    public class _int extends Word {

        @Override
        public void exec(JBForth f) {
            // Converts the top cell through top_i and stores it back in the same slot, so depth
            // stays the same.
            f.st.set(f.st.top_i());
        }
    }

    public class next_word extends Word {

        @Override
        public void exec(JBForth f) {
            // Pulls the next word from the interpreter's current input stream and pushes it,
            // without popping anything.
            f.st.push(f.getInputStream().nextWord());
        }
    }

    public class _word extends Word {

        @Override
        public void exec(JBForth f) {
            // Pops a string, hands it to nextWord and pushes what comes back; with bl before it
            // the argument is a single space.
            f.st.push(f.getInputStream().nextWord(f.st.pop_s()));
        }
    }

    public class bl extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.push(" ");
        }
    }

    public class _null extends Word {

        @Override
        public void exec(JBForth f) {
            // Pushes a Java null; eq and not_eq compare by string concatenation, so this null and
            // the text null test equal.
            f.st.push(null);
        }
    }

    public class and extends Word {

        @Override
        public void exec(JBForth f) {
            // Bitwise AND, which acts as a logical and on -1/0 flags: -1 0 AND gives 0, while 6 3
            // AND gives 2.
            f.st.set(f.st.pop_i() & f.st.top_i());
        }
    }

    public class or extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_i() | f.st.top_i());
        }
    }

    public class not extends Word {

        @Override
        public void exec(JBForth f) {
            // Bitwise complement, not a logical not: ~(-1) is 0 and ~0 is -1, but 5 NOT gives -6,
            // so only -1/0 flags flip cleanly.
            f.st.set(~f.st.top_i());
        }
    }

    public class negate extends Word {

        @Override
        public void exec(JBForth f) {
            // Int negation wraps, so NEGATE of Integer.MIN_VALUE stays Integer.MIN_VALUE.
            f.st.set(-f.st.top_i());
        }
    }

    public class zne extends Word {

        @Override
        public void exec(JBForth f) {
            // The 0-prefixed words compare the top cell with zero and replace it with a -1/0 flag,
            // so depth is unchanged.
            f.st.set(f.st.top_i() != 0 ? -1 : 0);
        }
    }

    public class z_le extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() <= 0 ? -1 : 0);
        }
    }

    public class z_ge extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() >= 0 ? -1 : 0);
        }
    }

    public class z_lt extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() < 0 ? -1 : 0);
        }
    }

    public class z_gt extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() > 0 ? -1 : 0);
        }
    }

    public class zeq extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() == 0 ? -1 : 0);
        }
    }

    public class not_eq extends Word {

        @Override
        public void exec(JBForth f) {
            // Pops both operands and pushes the flag, so depth drops by one. The comparison is on
            // string forms, ignoring case, so 10 and the string 10 are equal, as are ABC and abc.
            f.st.push((f.st.pop() + "").equalsIgnoreCase(f.st.pop() + "") ? 0 : -1);
        }
    }

    public class eq extends Word {

        @Override
        public void exec(JBForth f) {
            // Uses the same textual, case-insensitive test as not_eq with the flags swapped, so
            // Integer 1 and Double 1.0 compare unequal because their texts differ.
            f.st.push((f.st.pop() + "").equalsIgnoreCase(f.st.pop() + "") ? -1 : 0);
        }
    }

    public class great_eq extends Word {

        @Override
        public void exec(JBForth f) {
            // Operands arrive reversed: pop_i yields the right operand b and top_i the left a, so
            // b <= a means a >= b. For example, 5 3 >= pops 3, sees 5 and yields -1.
            f.st.set(f.st.pop_i() <= f.st.top_i() ? -1 : 0);
        }
    }

    public class less_eq extends Word {

        @Override
        public void exec(JBForth f) {
            // Reversed test as in >=: b >= a means a <= b.
            f.st.set(f.st.pop_i() >= f.st.top_i() ? -1 : 0);
        }
    }

    public class great extends Word {

        @Override
        public void exec(JBForth f) {
            // Here b < a means a > b; 2 7 > pops 7, and 7 < 2 is false, so the result is 0.
            f.st.set(f.st.pop_i() < f.st.top_i() ? -1 : 0);
        }
    }

    public class iless extends Word {

        @Override
        public void exec(JBForth f) {
            // Casts cells straight to Integer with no top_i step, so a cell that is not an Integer
            // throws ClassCastException and a null cell throws NullPointerException on unboxing;
            // the other parenthesised words do the same.
            f.st.set((Integer) f.st.pop() > (Integer) f.st.top() ? -1 : 0);
        }
    }

    public class less extends Word {

        @Override
        public void exec(JBForth f) {
            // For 2 5 <, it pops 5, reads 2, and 5 > 2 gives -1.
            f.st.set(f.st.pop_i() > f.st.top_i() ? -1 : 0);
        }
    }

    public class twominus extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() - 2);
        }
    }

    public class oneminus extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.top_i() - 1);
        }
    }

    public class oneplus extends Word {

        @Override
        public void exec(JBForth f) {
            // Adjusts the top cell in place; int arithmetic wraps, so Integer.MAX_VALUE 1+ gives
            // Integer.MIN_VALUE.
            f.st.set(f.st.top_i() + 1);
        }
    }

    public class ddots extends Word {

        @Override
        public void exec(JBForth f) {
            System.out.print("Stack:");
            // Writes straight to System.out rather than the f.stdout buffer. It walks pick indices
            // from depth-1 down to 0, so pick(0) is printed last and nothing is popped.
            for (int i = f.st.depth() - 1; i >= 0; i--)
                System.out.print(f.st.pick(i) + " ");
            System.out.println(" ");
        }
    }

    public class xdots extends Word {

        @Override
        public void exec(JBForth f) {
            System.out.print("Stack: ");
            // Makes the same walk as D.S, also on System.out, differing only in the spacing of the
            // output.
            for (int i = f.st.depth() - 1; i >= 0; i--)
                System.out.print("" + f.st.pick(i) + " ");
            System.out.println("");
        }
    }

    public class dotrs extends Word {

        @Override
        public void exec(JBForth f) {
            // Dumps the return stack into the stdout buffer in the same index order and ends with
            // a newline.
            f.stdout += "Return stack: ";
            for (int i = f.rst.depth() - 1; i >= 0; i--) {
                Object e = f.rst.pick(i);
                // WordState frames print the name of their word; any other entry prints through
                // string concatenation, so a null entry shows as null.
                Word w = (e instanceof WordState) ? ((WordState) e).word : null;
                String s = w != null ? w.getName() : "" + e;
                f.stdout += s + " > ";
            }
            f.stdout += "\n";
        }
    }

    public class dots extends Word {

        @Override
        public void exec(JBForth f) {
            // Unlike .RS, it appends no trailing newline, and it reads the data stack without
            // popping.
            f.stdout += "Stack: ";
            for (int i = f.st.depth() - 1; i >= 0; i--)
                f.stdout += "" + f.st.pick(i) + " ";
        }
    }

    public class sprintf extends Word {

        @Override
        public void exec(JBForth f) {
            // Pops the format string first and then exactly one argument, so the value sits below
            // the format. For example, 42 under %05d pushes 00042, and a format needing two
            // arguments throws MissingFormatArgumentException.
            f.st.push(String.format(f.st.pop_s(), f.st.pop()));
        }
    }

    public class dotf extends Word {

        @Override
        public void exec(JBForth f) {
            // Uses the same pops and formatting as sprintf, but appends the text to the stdout
            // buffer instead of pushing it.
            f.stdout += String.format(f.st.pop_s(), f.st.pop());
        }
    }

    public class type extends Word {

        @Override
        public void exec(JBForth f) {
            // Appends the popped string with no separator, unlike . which adds a space.
            f.stdout += f.st.pop_s();
        }
    }

    public class dot_out extends Word {

        @Override
        public void exec(JBForth f) {
            // Bypasses the stdout buffer and prints to System.out at once, with a trailing space
            // and a newline.
            System.out.println(f.st.pop_s() + " ");
        }
    }

    public class dot extends Word {

        @Override
        public void exec(JBForth f) {
            f.stdout += f.st.pop_s() + " ";
        }
    }

    public class mod extends Word {

        @Override
        public void exec(JBForth f) {
            // Java's remainder keeps the dividend's sign: -7 3 mod gives -1 and 7 -3 mod gives 1.
            // A zero divisor throws ArithmeticException.
            Integer x = f.st.pop_i();
            f.st.set(f.st.top_i() % x);
        }
    }

    public class idiv extends Word {

        @Override
        public void exec(JBForth f) {
            Integer x = (Integer) f.st.pop();
            f.st.set((Integer) f.st.top() / x );
        }
    }

    public class div extends Word {

        @Override
        public void exec(JBForth f) {
            // Integer division truncates toward zero, so 7 2 / gives 3 and -7 2 / gives -3;
            // dividing by 0 throws ArithmeticException.
            Integer x = f.st.pop_i();
            f.st.set(f.st.top_i() / x);
        }
    }

    public class imul extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set((Integer) f.st.pop() * (Integer) f.st.top());
        }
    }

    public class mul extends Word {

        @Override
        public void exec(JBForth f) {
            // Int multiplication wraps on overflow: 65536 65536 * gives 0.
            f.st.set(f.st.pop_i() * f.st.top_i());
        }
    }

    public class isub extends Word {

        @Override
        public void exec(JBForth f) {
            Integer x = (Integer) f.st.pop();
            f.st.set((Integer) f.st.top() - x);
        }
    }

    public class sub extends Word {

        @Override
        public void exec(JBForth f) {
            // The subtrahend is popped first so the minuend stays on top: 5 3 - pops 3, reads 5
            // and stores 2.
            Integer x = f.st.pop_i();
            f.st.set(f.st.top_i() - x);
        }
    }

    public class iadd extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set((Integer) f.st.pop() + (Integer) f.st.top());
        }
    }

    public class add extends Word {

        @Override
        public void exec(JBForth f) {
            f.st.set(f.st.pop_i() + f.st.top_i());
        }
    }
}
