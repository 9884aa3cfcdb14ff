/*
 * Holds one activation of a word for exec: the word, the code array captured at construction and
 * wp, the index of the next entry to run. A second cursor, object_pointer, tracks a current object
 * apart from wp. getExecutedWord reports the entry just run, found at wp-1 because exec advances
 * wp after fetching.
 */
package ru.weldador.jbforth;

public class WordState{
    public Word word;
    public Object[] code;
    public int wp;//word pointer
    private int object_pointer;//object pointer
    public WordState(Word word){
        this.word=word;
        this.code=word.code;
        wp=0;
        object_pointer=0;
    }
    /**
     * With a null word, code stays null and only wp is kept, as in the placeholder exec uses when
     * the return stack is empty.
     */
    public WordState(Word word, int wp){
        this.word=word;
        this.wp=wp;
        this.object_pointer=wp;
        if(word==null) return;
        code=word.code;
    }    
    @Override
    public String toString(){
        if(word!=null){
            String wc="WordState(: "+word+"   ";
            for(int i=0;i<code.length;i++){
                if(i==wp-1) wc+=" >| ";
                wc+=code[i];
                if(i==wp-1) wc+=" |< ";
                wc+=" ";
            }
            wc+=";)"+"["+wp+"]";
            return wc;
        }else{
            return "Null word with pos = "+wp;
        }
    }
    public final Word getExecutedWord(){
        if(word!=null&&wp>0&&wp<=word.code.length){
            Object o=word.code[wp-1];
            if(o==null||!(o instanceof Word)) return null;
            return (Word) o;
        }
        return null;
    }
    /**
     * Returns null when object_pointer falls outside the word's code.
     */
    public final Object getCurrentObject(){
        if(word!=null&&object_pointer>=0&&object_pointer<word.code.length){
            return word.code[object_pointer];
        }
        return null;
    }
    public final int getCurrentObjectPointer(){
        return object_pointer;
    }
    public final void setCurrentObjectPointer(int i){
        object_pointer=i;
    }
}
