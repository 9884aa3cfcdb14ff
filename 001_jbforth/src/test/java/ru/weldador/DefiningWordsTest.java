/*
 * Checks colon and nameless definitions, ticks, postpone and immediate, create with does>,
 * variables, constants, values, and user values kept per owner.
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefiningWordsTest extends Console {
    @Test
    public void colonNonameAndTicks() {
        // exit leaves ex before 6 is pushed, so only 5 prints; & takes the next name and pushes
        // that word.
        assertEquals("49 9 16 4 5", run(": sq dup * ; 7 sq . :noname 3 sq ; EXECUTE . [[ 4 sq ]] EXECUTE . 2 & sq EXECUTE . : ex 5 exit 6 ; ex ."));
        // ['] pushes the word itself, which .S shows by name.
        assertEquals("Stack: 1 sq", run("1 ['] sq .S DEPTH NDROP"));
    }

    @Test
    public void postponeImmediateAndInterpretState() {
        // p is immediate, so it runs while q compiles, and postpone makes it compile dup into q: 3
        // dup * is 9.
        assertEquals("9", run(": p postpone dup ; immediate  : q 3 p * ; q ."));
        // im runs while c1 compiles and leaves 42 there, compiling nothing into c1.
        assertEquals("42 Stack:", run(": im 42 ; immediate : c1 im ; . c1 .S"));
        // Between [ and ] the code runs at compile time, printing 3; tb itself only pushes 5.
        assertEquals("3 5", run(": tb [ 1 2 + . ] 5 ; tb ."));
        assertEquals("120", run(": fact dup 1 > IF dup 1- recurse * THEN ; 5 fact ."));
        String out = run(": x postpone nosuch ; 7 .");
        // An unknown name after postpone is reported by name and stops the line.
        assertTrue(out, out.contains("postpone >|  nosuch") && !out.contains("NullPointerException") && !out.endsWith("7"));
    }

    @Test
    public void aliasForgetAndSee() {
        assertEquals("3", run("\"plus\" alias + 1 2 plus ."));
        // Each compiled word is listed with its index, and ; appends the final exit.
        assertEquals(": sq2\n0:  DUP\n1:  *\n2:  exit\n;", run(": sq2 dup * ; \"sq2\" (see)"));
        // After forget, sfind leaves the name and 0.
        assertEquals("0 sq2", run("\"sq2\" forget \"sq2\" sfind . ."));
        assertEquals("Word nothing not found", run("\"nothing\" (see)"));
    }

    @Test
    public void createAndDoes() {
        // Each const word stores its number with , and fetches it again with W@ when run.
        assertEquals("42 7", run(": const create , does> W@ 1+ 1- ; 42 const answer answer . 7 const seven seven ."));
        assertEquals("11", run("create tab 11 , 22 , tab W@ ."));
    }

    @Test
    public void variablesConstantsAndValues() {
        // ON stores -1 and OFF stores 0.
        assertEquals("5 -1 0 10", run("VARIABLE v 5 v ! v @ . v ON v @ . v OFF v @ . 10 CONSTANT ten ten ."));
        assertEquals("3 9 11", run("3 VALUE x x . 9 TO x x . : setx TO x ; 11 setx x ."));
    }

    @Test
    public void userVariablesAndValuesPerOwner() {
        // Both share the dictionary, so b sees u and score defined through a, yet each owner keeps
        // its own values.
        JBForth a = new JBForth("owner A"), b = new JBForth("owner B");
        Console.run(a, "USER u 1 u ! 10 UVALUE score");
        Console.run(b, "2 u ! 20 TO score");
        assertEquals("1 10", Console.run(a, "u @ . score ."));
        assertEquals("2 20", Console.run(b, "u @ . score ."));
        assertEquals(10, a.uvget("score"));
        // uvget lower-cases the name, so SCORE finds score.
        assertEquals(20, b.uvget("SCORE"));
        assertNull(a.uvget("no-such-value"));
    }
}
