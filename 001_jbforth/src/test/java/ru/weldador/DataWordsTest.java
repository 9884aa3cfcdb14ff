/*
 * Checks string, list, array, map and Java reflection words; each expected string is everything .
 * and .S printed in one run.
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataWordsTest extends Console {
    @Test
    public void stringsAndOutput() {
        // The quoted x\"y reads as x"y; >slashes escapes it to x\"y and slashes> undoes that. type
        // adds no blank, so typed! runs into Stack:.
        assertEquals("ab hell0 w0rld 3 x\\\"y x\"y 3.14 typed!Stack: 1 a b",
                run("\"a\" \"b\" s+ . \"hello world\" \"o\" \"0\" replace . \"a b  c\" explode list# . \"x\\\"y\" >slashes dup . slashes> . 3.14159 \"%.2f\" sprintf . \"typed!\" type 1 \"a b\" .S DEPTH NDROP"));
        // 1 >string 2 >s s+ gives 12; >sql-slashes doubles the single quote.
        assertEquals("12 O''Brien", run("1 >string 2 >s s+ . \"O'Brien\" >sql-slashes ."));
    }

    @Test
    public void lists() {
        // list! takes value, list and index, so 9 replaces 2; list- then removes the item equal to
        // 1, leaving [9, 3].
        assertEquals("3 2 [1, 9, 3] -1 [9, 3]", run("{ 1 2 3 } dup list# . dup 1 list@ . dup 9 swap 1 list! dup . 9 over in-list? . 1 over list- ."));
        // LIST> pushes the items last to first and then their count, so [a, b, c] reads c b a 3 on
        // the stack.
        assertEquals("[c, b, a] [a, b, c] Stack: c b a 3", run("\"a\" \"b\" \"c\" 3 >LIST . \"a\" \"b\" \"c\" 3 >REV-LIST dup . LIST> .S DEPTH NDROP"));
        // list+ appends and +list prepends: 2, then 1 and 0 in front, gives [0, 1, 2]. list-shift
        // leaves the removed 1 under the shortened list, so swap brings 1 up to print first.
        assertEquals("[0, 1, 2] 1 [2]", run("NEW-LIST 2 over list+ 1 over +list 0 over +list . { 1 2 } list-shift swap . ."));
        assertEquals("Stack: 2 4 6", run("{ 1 2 3 } [[ 2 * ]] do-list .S DEPTH NDROP"));
    }

    @Test
    public void arraysAndMaps() {
        // a! takes value, array and index, so 5 replaces 20.
        assertEquals("3 30 [10, 5, 30]", run("{ 10 20 30 } list>[] dup a# . dup 2 a@ . 5 over 1 a! []>list ."));
        // in-map? tests the values, so "v" is found while "w" is not, and it prints true or false
        // rather than a flag.
        assertEquals("v v v true false", run("new-map VALUE m \"v\" m \"k\" M! m \"k\" M@ . \"v\" m 1 m#! m 1 m#@ . m \"k\" m$@ . \"v\" m in-map? . \"w\" m in-map? ."));
        // A hash map keeps a null value, and M@ gives it back, so null? prints -1.
        assertEquals("-1", run("new-hashmap null over \"k\" M! \"k\" M@ null? ."));
        // do-hashmap pushes each entry's value and key and runs the quotation; the empty one
        // leaves them, 5 k.
        assertEquals("Stack: 5 k", run("new-chmap 5 over \"k\" to-map [[ ]] do-hashmap .S DEPTH NDROP"));
    }

    @Test
    public void javaWords() {
        // jexec calls for effect and leaves nothing, while jget leaves the result; { } gives no
        // argument types, the same as a count of 0 here.
        assertEquals("ab 2 2147483647 5 5 -1 0", run("\"java.lang.StringBuilder\" 0 jnew VALUE sb \"ab\" sb \"append\" 1 jexec sb \"toString\" 0 jget . sb \"length\" { } jget . "
                + "\"java.lang.Integer\" class \"MAX_VALUE\" field@ . "
                + "\"java.lang.String\" class \"length\" { } japi-func: slen \"hello\" slen . "
                + "\"java.lang.Math\" class \"abs\" { int.class } japi-static-func: iabs -5 iabs . "
                + "sb \"java.lang.CharSequence\" class instance-of? . null null? NOT ."));
        // set(s) and P! store through the Name property and P@ reads it back.
        assertEquals("worker w2", run("\"java.lang.Thread\" 0 jnew VALUE th \"worker\" th \"Name\" set(s) th \"Name\" P@ . \"w2\" th \"Name\" P! th \"Name\" P@ ."));
        // clear-list leaves nothing, so dup keeps the list for x to be added to.
        assertEquals("[x]", run("\"java.util.ArrayList\" class \"clear\" { } japi-proc: clear-list { 1 2 } dup clear-list \"x\" over list+ ."));
    }
}
