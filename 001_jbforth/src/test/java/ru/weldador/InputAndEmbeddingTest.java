/*
 * Checks words that read the input themselves, loading and appending files, the console loop, and
 * a Java host driving the interpreter through exec, the data stack and user values.
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputAndEmbeddingTest extends Console {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsingWords() {
        // \ skips to the end of the line and ( ) to the closing paren, leaving only 1 and 4.
        assertEquals("Stack: 1 4", run("1 \\ 2 3\n4 ( 5 6 ) .S DEPTH NDROP"));
        // tail pushes the rest of the line; the next run on the same interpreter prints it.
        run("tail  rest of it  \n");
        assertEquals("rest of it", run("."));
        // string-tail keeps the rest of its line with \t as a tab, and the next line still runs.
        assertEquals("2 a\tb", run("string-tail a\\tb\n2 . ."));
        // parse turns text into a number, null when it is none.
        assertEquals("foo 43 null", run("bl word foo . \"42\" parse 1+ . \"x\" parse ."));
        // >IN set to 12 moves reading to just past "7 .", so only 8 prints.
        assertEquals("8", run("12 >IN ! 7 . 8 ."));
    }

    @Test
    public void includedIncludedUpAndFileAppend() throws Exception {
        File dir = tmp.newFolder("lib");
        // up.f is named without a directory and still found beside main.f.
        Files.writeString(new File(dir, "main.f").toPath(), ": inc-word 100 ;\n\"up.f\" 0 included-up\n");
        Files.writeString(new File(dir, "up.f").toPath(), ": up-word 200 ;\n");
        assertEquals("100 200", run("\"" + new File(dir, "main.f") + "\" included inc-word . up-word ."));

        File log = new File(dir, "log.txt");
        // file-append adds no newline of its own, so the first text carries one.
        run("\"line1\\n\" \"" + log + "\" file-append \"line2\" \"" + log + "\" file-append");
        assertEquals("line1\nline2", Files.readString(log.toPath()));

        String out = run("\"" + new File(dir, "none.f") + "\" included 1 .");
        assertTrue(out, out.contains("none.f' doesn't exist") && !out.endsWith("1"));
        out = run("\"" + dir + "\" included 1 .");
        // A directory path passes the existence check but fails when read.
        assertTrue(out, out.contains("FileNotFoundException") && !out.endsWith("1"));
    }

    @Test
    public void consoleReportsAnUnknownWordAndGoesOn() {
        // Each line runs on its own: foo stops its line before 5 prints, yet the later lines still
        // define and run sq.
        String out = Console.main("1 2 + .\nfoo 5 .\n: sq dup * ;\n7 sq .\n");
        assertTrue(out, out.startsWith("3\n") && out.contains("Unknown word 'foo'") && out.endsWith("\n49"));
        assertTrue(out, !out.contains("\n5\n"));
    }

    @Test
    public void hostCallsExecAndReadsUserValues() {
        JBForth host = new JBForth("player");
        Console.run(host, ": twice 2 * ; null UVALUE self");
        // The host passes arguments and reads results on the data stack around exec.
        host.st.push(21);
        host.exec("twice");
        assertEquals(42, host.st.pop());
        host.st.push("killer");
        Console.run(host, "TO self");
        assertEquals("killer", host.uvget("self"));
        // Another owner still sees the starting null.
        assertEquals(null, new JBForth("other").uvget("self"));
    }
}
