/*
 * Holds one constant as a word that pushes it on the data stack when executed; a string gets a
 * quoted name, while 5 is named 5.
 */
package ru.weldador.jbforth;

import ru.weldador.JBForth;

/**
 * Literal (Constant) class
 */
public class Literal extends Word {
    Object _x;
    public Literal(Object x){
        _x=x;
        String name=""+x;
        if(x instanceof String) name="\""+x+"\"";
        setName(name);
    }
    @Override
    public void exec(JBForth jb) {
        jb.st.push(_x);//push constant
    }
}
