/*
 * Prints the interpreter's buffered output trimmed, then clears it; whitespace-only output prints
 * nothing.
 */
package ru.weldador.jbforth;

import ru.weldador.JBForth;

public class PrintHandler implements IPrintHandler{
    public void run(JBForth jb){
        String p=jb.stdout.trim();
        jb.stdout="";
        if(!p.isEmpty()) System.out.println(p);
    }
}
