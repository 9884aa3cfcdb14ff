/*
 * Checks word lists: defining into a new Dict, finding words through SEARCH-WORDLIST and the
 * search order, and a cold reload that rebuilds the shared dictionary.
 */
package ru.weldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordListTest extends Console {
    @Test
    public void wordListsAndSearchOrder() {
        // jnew with one argument builds a Dict from the name voc.
        run("\"voc\" \"ru.weldador.jbforth.Dict\" 1 jnew VALUE voc");
        // New words go to the current list, so hidden lands in voc.
        assertEquals("WordList:voc", run("voc set-current : hidden 77 ; get-current . FORTH set-current"));
        // sfind misses hidden, leaving the name and 0; SEARCH-WORDLIST finds it, leaving the word
        // and -1.
        assertEquals("0 hidden -1 77", run("\"hidden\" sfind . . \"hidden\" voc SEARCH-WORDLIST . EXECUTE ."));
        assertEquals("-1 77", run("voc get-order list+ \"hidden\" sfind . hidden ."));
        // With an empty order if is still found through the context, and sfind leaves 1 for it.
        assertEquals("0 1", run("\"nothing\" voc SEARCH-WORDLIST . { } set-order \"if\" sfind . drop"));
        String list = run("voc nlist");
        assertTrue(list, list.startsWith("Word list of 'WordList:voc':") && list.contains("hidden"));
        assertEquals("latest-one WordList:FORTH WordList:FORTH", run(": latest-one ; latest . CURRENT . CONTEXT ."));
    }

    @Test
    public void coldReloadBuildsTheSharedDictionaryAgain() {
        run(": before-reload 1 ;");
        Object old = JBForth.FORTH;
        run("jbf_reload_cold");
        assertTrue(old != JBForth.FORTH);
        // The rebuilt dictionary has no before-reload, but if and dup are back.
        assertEquals("0 1 -1", Console.run(new JBForth(null), "\"before-reload\" sfind . drop \"if\" sfind . drop \"dup\" sfind . drop"));
    }
}
