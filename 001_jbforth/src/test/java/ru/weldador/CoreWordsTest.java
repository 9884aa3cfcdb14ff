/*
 * Checks arithmetic, comparison, logic, float, long and stack words. Each run prints its results
 * separated by blanks, and the whole line is compared as one string; flags print as -1 for true
 * and 0 for false.
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreWordsTest extends Console {
    @Test
    public void arithmeticComparisonAndLogic() {
        // -7 2 / gives -3, so division truncates toward zero, and -7 3 mod gives -1, taking the
        // sign of the dividend.
        assertEquals("7 -3 -1 1 12 -5", run("10 3 - . -7 2 / . -7 3 mod . 7 3 mod . 3 4 * . 5 NEGATE ."));
        // 1 = "1" and "ABC" = "abc" are both -1, so = compares across types and ignores case.
        assertEquals("-1 0 -1 0 -1 -1", run("1 2 < . 2 1 < . 2 2 >= . 3 2 <= . 1 \"1\" = . \"ABC\" \"abc\" = ."));
        // 1 NOT gives -2, a bitwise complement; 5 1 5 within is 0, so the upper bound is excluded.
        assertEquals("-2 2 7 0 -1 -1 0", run("1 NOT . 6 3 AND . 6 3 OR . 5 1 5 within . 1 1 5 within . 0 0= . 3 0< ."));
        assertEquals("true false false false 3 8", run("\"true\" boolean . \"0\" boolean . \"abc\" boolean . null boolean . 3 8 min . 3 8 max ."));
    }

    @Test
    public void divisionByZeroIsReportedAndClearsTheStack() {
        // The error stops the line, so 4 . never prints, and the next run sees DEPTH 0.
        String out = run("1 2 3 0 / . 4 .");
        assertTrue(out, out.contains("ArithmeticException"));
        assertTrue(out, !out.endsWith("4"));
        assertEquals("0", run("DEPTH ."));
    }

    @Test
    public void floatAndLongWords() {
        assertEquals("3.75 3.5 -1 7.5 -2 -1 0", run("1.5 2.25 F+ . 7 2 F/ . 2.0 sqrt sqr 2 F= . 7.3 0.5 FROUND . -2.7 F>I . 1.5 2 F< . 2 float 2.0000001 F<> ."));
        assertEquals("10000000000 3 -1 class java.lang.Long", run("5000000000 2 >long D* . 7 >long 2 >long D/ . 1 >long 2 >long D< . 5000000000 \"getClass\" 0 jget ."));
    }

    @Test
    public void stackWords() {
        // NDROP drops as many items as DEPTH counted, leaving the stack empty for later runs on
        // the same interpreter.
        assertEquals("Stack: 2 3 1", run("1 2 3 ROT .S DEPTH NDROP"));
        assertEquals("Stack: 3 1 2", run("1 2 3 -ROT .S DEPTH NDROP"));
        assertEquals("Stack: 1 1 2 2 2", run("1 2 OVER SWAP DUP 2DUP NIP .S DEPTH NDROP"));
        assertEquals("Stack: 2 1 2 5 0 1 2", run("1 2 TUCK 5 0 ?DUP 1 ?DUP DROP 3 PICK .S DEPTH NDROP"));
    }

    @Test
    public void returnStackAndSavedStacks() {
        assertEquals("10 1", run("5 >R R@ R> + . : rs 1 >R 2 >R R> R> - ; rs ."));
        // After NEW-STACK .S shows only 2; PREV-STACK returns to the stack holding 1.
        assertEquals("Stack: 2 Stack: 1", run("1 NEW-STACK 2 .S PREV-STACK .S"));
    }
}
