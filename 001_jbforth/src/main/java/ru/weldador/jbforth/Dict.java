/*
 * Keeps a vocabulary of words in a map keyed by lowercased name, so get and unreg match a name in
 * any letter case while each Word keeps the casing it was registered with. reg ties a word to this
 * dictionary, records it as latest and replaces any earlier word under the same key, printing a
 * warning first when the interpreter's warning flag is true. load fills the vocabulary by handing
 * this dictionary to each built-in word-set constructor in turn. Being a Word itself, a dictionary
 * pushes itself onto the data stack when executed.
 */
package ru.weldador.jbforth;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import ru.weldador.JBForth;
import ru.weldador.jbforth.words.ANS94;
import ru.weldador.jbforth.words.ANS94_EXCEPTION;
import ru.weldador.jbforth.words.ANS94_SEARCH;
import ru.weldador.jbforth.words.Arrays;
import ru.weldador.jbforth.words.Compile;
import ru.weldador.jbforth.words.Core;
import ru.weldador.jbforth.words.CoreExt;
import ru.weldador.jbforth.words.FileSystem;
import ru.weldador.jbforth.words.Find;
import ru.weldador.jbforth.words.FloatOps;
import ru.weldador.jbforth.words.Flow;
import ru.weldador.jbforth.words.HashMap;
import ru.weldador.jbforth.words.JBFext;
import ru.weldador.jbforth.words.JBLong;
import ru.weldador.jbforth.words.Java;
import ru.weldador.jbforth.words.Lists;
import ru.weldador.jbforth.words.Memory;
import ru.weldador.jbforth.words.Parse;
import ru.weldador.jbforth.words.RStack;
import ru.weldador.jbforth.words.StackOps;
import ru.weldador.jbforth.words.Strings;
import ru.weldador.jbforth.words.Vars;

public class Dict extends Word {
    /**
     * Keys are always lowercased names; a ConcurrentHashMap rejects null keys and values.
     */
    public ConcurrentHashMap<String,Word> words=new ConcurrentHashMap<String,Word>();
    /**
     * Most recent word passed to reg; unreg does not change it.
     */
    public Word latest;
    public Dict(){
        name="<voc.noname>";
    }
    /**
     * Registers the new dictionary in its own map under its lowercased name, so get(name) returns
     * the dictionary itself.
     */
    public Dict(String name){
        this.name=name;
        if(JBForth.is_true(JBForth.warning.get())&&words.containsKey(name.toLowerCase())&&!name.toLowerCase().equals("<:noname>")){
            System.out.println("Warning in "+this.getPath()+": redefine word '"+name+"' defined in "+words.get(name.toLowerCase()).getPath());
        }
        words.put(name.toLowerCase(),this);
    }
    public ArrayList<Word> getWordList(){
        ArrayList<Word> wlist=new ArrayList<Word>();
        for(Iterator<String> wit=words.keySet().iterator();wit.hasNext();){
            wlist.add(words.get(wit.next()));
        }
        return wlist;
    }
    /**
     * Returns the live map rather than a copy, so changes made through it alter lookups.
     */
    public ConcurrentHashMap showWords(){
        return words;
    }
    public void reg(Word w){
        reg(w.getName(), w);
    }
    /**
     * The warning check runs before put so it can still report the replaced word's file, and
     * "<:noname>" is exempt. Example: reg("DUP", w) stores w under "dup" while w.getName() returns
     * "DUP".
     */
    public void reg(String name, Word w){
        if(JBForth.is_true(JBForth.warning.get())&&words.containsKey(name.toLowerCase())&&!name.toLowerCase().equals("<:noname>")) System.out.println("Warning in "+w.getPath()+": redefine word '"+name+"' defined in "+words.get(name.toLowerCase()).getPath());
        words.put(name.toLowerCase(),w);
        w.setName(name);
        w.setDict(this);
        latest=w;
    }
    public void reg(String name, Word w, boolean immediate){
        reg(name,w);
        w.setImmediate(immediate);
    }
    
    public void unreg(String word_name){
        words.remove(word_name.toLowerCase());
    }
    public Word get(String name){
        return words.get(name.toLowerCase());
    }
    
    /**
     * When two word sets register the same name through reg, the one constructed later wins.
     */
    public void load(){
        new ANS94(this);
        new ANS94_EXCEPTION(this);
        new ANS94_SEARCH(this);
        new Arrays(this);
        new Compile(this);
        new Core(this);
        new CoreExt(this);
        new Find(this);
        new FloatOps(this);
        new Flow(this);
        new FileSystem(this);
        new HashMap(this);
        new Java(this);
        new JBFext(this);
        new JBLong(this);
        new Lists(this);
        new Memory(this);
        new Parse(this);
        new RStack(this);
        new StackOps(this);
        new Strings(this);
        new Vars(this);
    }
    @Override
    public String toString(){
        return "WordList:"+name;
    }
    /**
     * Executing a dictionary runs no code; it pushes the dictionary itself as a value.
     */
    @Override
    public void exec(JBForth forth) {
        forth.st.push(this);//push word
    }    
}
