/*
 * Runs Forth code on an interpreter, or pipes lines through the console's main, and returns what
 * reached standard output, trimmed. Both paths go through capture, which points System.out at a
 * buffer and discards System.err for the run, then restores both even when the job throws.
 */
package ru.weldador;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Runs Forth code as the console does and gives back what it printed, trimmed.
 */
public abstract class Console {
    /**
     * Null owner makes the interpreter its own owner; the dictionary behind it is static, so words
     * defined here are seen by every other interpreter.
     */
    protected final JBForth jb = new JBForth(null);

    protected String run(String code) {
        return run(jb, code);
    }

    public static String run(JBForth jb, String code) {
        return capture(() -> jb.execp(code));
    }

    /** Pipes the lines into the console's main. */
    public static String main(String lines) {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        try {
            // main reads until end of input, so it returns once every piped line has run.
            return capture(() -> JBForth.main(new String[0]));
        } finally {
            System.setIn(in);
        }
    }

    interface Job {
        void run() throws Exception;
    }

    static String capture(Job job) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // Error output is dropped so only what the code printed is compared.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            job.run();
        } catch (Exception e) {
            // Checked exceptions from the job become test failures.
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString().trim();
    }
}
