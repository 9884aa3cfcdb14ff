/*
 * Checks the flow words: IF on any value's truth, BEGIN loops, counted loops with LEAVE and
 * nesting, eval, EXECUTE, catch and throw, and abort".
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlowTest extends Console {
    @Test
    public void ifElseThenOnForthFlags() {
        assertEquals("big small", run(": size 5 > IF \"big\" ELSE \"small\" THEN . ; 7 size 3 size"));
        // "0" and null are false; "true", 2.5 and -1 are true.
        assertEquals("0 1 0 1 1", run(": fl IF 1 ELSE 0 THEN . ; \"0\" fl \"true\" fl null fl 2.5 fl -1 fl"));
    }

    @Test
    public void beginLoops() {
        // UNTIL stops at 5, WHILE leaves at 3, and exit leaves an AGAIN loop, and t7, with 4 on
        // the stack.
        assertEquals("5 3 4", run(": t5 0 BEGIN 1+ dup 5 = UNTIL . ; t5 : t6 0 BEGIN dup 3 < WHILE 1+ REPEAT . ; t6 : t7 0 BEGIN 1+ dup 4 = IF exit THEN AGAIN ; t7 ."));
    }

    @Test
    public void countedLoops() {
        // LEAVE ends the loop when i is 5, before it prints.
        assertEquals("0 1 2 3 4", run(": t1 10 0 DO i 5 = IF LEAVE THEN i . LOOP ; t1"));
        // With step 2, i takes 0, 2, 4, 6, 8, summing to 20; ?DO with equal bounds skips its body;
        // j is the outer index, so t4 prints -1 only when j equals i.
        assertEquals("20 none -1 0 0 -1", run(": t2 0 10 0 DO i + 2 +LOOP . ; t2 : t3 5 5 ?DO i . LOOP \"none\" . ; t3 : t4 2 0 DO 2 0 DO j i = . LOOP LOOP ; t4"));
        // Counting down by 3 from 10, the limit 1 is not reached: 10, 7, 4.
        assertEquals("10 7 4", run(": down 1 10 DO i . -3 +LOOP ; down"));
        assertEquals("Stack:", run(": t9 3 1 ?DO LOOP ; t9 .S"));
    }

    @Test
    public void evalAndExecute() {
        assertEquals("5 6", run("\"2 3 +\" eval . 2 ['] 1+ EXECUTE 3 * 3 / 2 * ."));
        String out = run("1 5 EXECUTE .");
        // A number cannot be executed; the error names EXECUTE and stops the line before 1 prints.
        assertTrue(out, out.contains("EXECUTE |<") && !out.endsWith("1"));
    }

    @Test
    public void catchThrowAndAbortQuote() {
        // throw cuts the stack back to its depth when catch began, 5, and pushes 7, dropping 1 2
        // 3.
        assertEquals("Stack: 5 7", run(": t8 1 2 3 7 throw 4 ; 5 ['] t8 catch .S DEPTH NDROP"));
        // A run that does not throw leaves 0 above the word's result.
        assertEquals("0 3", run(": t9 3 ; ['] t9 catch . ."));
        // With a true flag abort" throws its message, which catch leaves to print.
        assertEquals("negative", run(": chk 0 < abort\" negative\" 1 ; : t10 -5 chk ; ['] t10 catch ."));
        assertEquals("1", run(": t11 5 chk ; t11 ."));
        String out = run("9 throw 1 .");
        // An uncaught throw is reported, stops the line, and leaves the stack empty.
        assertTrue(out, out.contains("throw |<") && !out.endsWith("1"));
        assertEquals("0", run("DEPTH ."));
    }
}
