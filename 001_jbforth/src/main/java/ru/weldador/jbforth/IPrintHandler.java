package ru.weldador.jbforth;

import ru.weldador.JBForth;

/**
 * Takes the interpreter's pending output, jb.stdout.
 */
public interface IPrintHandler {
    /**
     * Called by std_print each time execp finishes.
     */
    void run(JBForth jb);
}
