/*
 * One callback, exec, given the interpreter it acts on.
 */
package ru.weldador.jbforth;

import ru.weldador.JBForth;

public interface IWords {
    void exec(JBForth jb);
}
