/*
 * Defines a word as an array of code entries run by exec, a threaded interpreter. exec saves the
 * caller's WordState on the return stack, steps through the entries with a fresh WordState and
 * then restores the caller. add and allot grow the code array during compilation, and get, set,
 * getObject and setObject give bounds-checked access. execr, execp and execpr wrap exec for
 * callers and turn exceptions into a report from printStackTrace, which ends by aborting the
 * interpreter.
 */
package ru.weldador.jbforth;

import java.io.File;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.bajal.Arrays;
import ru.weldador.bajal.Strings;

/**
 *
 * JBForth Word with executable function
 */
public class Word implements IWords{
    static Logger _log=Logger.getLogger(Word.class.getName());
    private boolean immediate=false;
    protected String name="<noname>";
    private File file;
    /**
     * Compiled entries; here() returns the index the next add will use.
     */
    public Object[] code=new Object[0];
    protected Integer wp;//word pointer
    public Dict dict=null;
    public Word(){}
    public Word(String name){
        this.name=name;
    }
    public void setFile(File file){
        this.file=file;
    }
    public final Word getDict(){
        return dict;
    }
    public final void setDict(Dict d){
        dict=d;
    }
    public void setImmediate(boolean imm){immediate=imm;}
    public boolean isImmediate(){return immediate;}
    public int here(){
        return code.length;
    }
    public void exec(JBForth jb){
        jb.rst.push(jb.ws);
        jb.ws=new WordState(this);
        // Each fetched entry must be a Word, or the cast throws ClassCastException. The loop ends
        // only once some entry sets jb.ws.wp below zero; reaching the end of code first throws
        // ArrayIndexOutOfBoundsException.
        while(jb.ws.wp>=0){
            ((Word)jb.ws.code[jb.ws.wp++]).exec(jb);
        }
        // With an empty return stack, a placeholder state with no word and wp=-1 takes the
        // caller's place, so jb.ws is not left null.
        jb.ws=(WordState) jb.rst.safe_pop();//checks return stack depth
        if(jb.ws==null) jb.ws=new WordState(null,-1);
    }
    
    public void setName(String name){
        this.name=name;
    }
    public String getName(){
        return name;
    }
    public File getFile(){
        return file;
    }
    public String getPath(){
        return (file!=null)?file.getPath():"input stream or native code";
    }
    @Override
    public String toString(){
        return name;
    }
    /**
     * A Word entry shows its name; anything else shows its string form, and null shows as "null".
     */
    protected final static String w_rname(Object c){
        if(c instanceof Word) c=((Word)c).getName();
        else c=""+c;
        return (String)c;
    }
    /**
     * adds new Code into array
     * @param x
     * @return index of added object
     */
    public final int add(Object x){
        // Example: on a 5-entry array, add(x) stores x at index 5 and returns 5.
        code=Arrays.resize(code,code.length+1);
        code[code.length-1]=x;
        return code.length-1;
    }
    /**
     * alloc more places in array
     * @param n
     * @return index of start alloc place
     */
    public final int allot(int n){
        // Example: with 5 entries, allot(3) grows the array to 8 and returns 5, the first new
        // slot.
        code=Arrays.resize(code,code.length+n);
        return code.length-n;
    }
    /**
     * executes the word
     * @return value taken from the top of the data stack
     */
    public final Object execr(JBForth jb){
        // On an exception, the report is printed, the interpreter is aborted and null is returned;
        // the result is also null when the word leaves null on top.
        Object result=null;
        try{
            this.exec(jb);
            result=jb.st.pop();
        }catch(Exception ex){
            printStackTrace(jb,ex);
        }
        return result;
    }
    public final boolean execrb(JBForth jb){
        return Strings.parseBoolean(execr(jb));
    }    
    /**
     * std_print runs after exec even when exec threw.
     */
    public final void execp(JBForth jb){
        try{
            this.exec(jb);
        }catch(Exception ex){
            printStackTrace(jb,ex);
        }
        jb.std_print();
    }
    public final Object execpr(JBForth jb){
        Object result=execr(jb);
        jb.std_print();
        return result;
    }
    /**
     * Null or out-of-range addresses read as null, and writes to them are ignored.
     */
    public Object get(Integer addr){
        if(addr==null||addr>=code.length||addr<0) return null;
        return code[addr];
    }
    public void set(Integer addr, Object v){
        if(addr==null||addr>=code.length||addr<0) return;
        code[addr]=v;
    }
    /**
     * Builds the report in jb.stdout: the current word, its file, the word being executed, input
     * 60 characters either side of the position, and the return stack. It prints the report and
     * the Java trace, if there is one, then aborts.
     */
    public void printStackTrace(JBForth jb, Exception ex){
        String curpos="";
        if(jb.ws!=null){
            curpos="Exception in "+((jb.ws.word!=null)?"word '"+jb.ws.word+"'":jb.getInputStream());
            if(jb.ws.word!=null&&jb.ws.word.file!=null) curpos+=" defined in file '"+jb.ws.word.file.getPath()+"'";
            Word w=jb.ws.getExecutedWord();
            if(w!=null) curpos+=" while execute word '"+w+"'";
        }else{
            curpos="Unknown word "+this+" error";
        }
        jb.stdout+=curpos;
        if(jb.getInputStream()!=null) jb.stdout+="\nInput:\n=== cut ===\n"+jb.getInputStream().getCurrentInput(-60, 60)+"\n=== cut ===\n";
        jb.stdout+="Return stack trace:\n";
        printWordState(jb,jb.ws,0);
        // Walks the return stack from the top, pick(0), downward and indents each older state one
        // step further. Entries that are not WordState objects go straight to the console instead
        // of into the report.
        for(int i=0;i<jb.rst.depth();i++){
            Object obj=null;
            try{
                obj=jb.rst.pick(i);
            }catch(Exception e){
                printStackTrace(jb, e);
            }
            if(obj!=null&&obj instanceof WordState){
                printWordState(jb,(WordState) obj,i+1);
            }else{
                System.out.println("Object: "+obj);
            }
        }
        System.out.println(jb.stdout);
        if(ex!=null) ex.printStackTrace();
        jb.abort();
    }
    /**
     * Marks the entry at wp-1, the one exec fetched most recently; for example, wp=3 marks
     * code[2]. Indentation is four spaces plus two per depth level.
     */
    private void printWordState(JBForth jb, WordState ws,int depth){
        String pad="    ";for(int d=0;d<depth;d++) pad+="  ";
        if(ws==null||ws.word==null) return;
        String wc=pad+": "+ws.word.getName()+"   ";
        for(int w=0;w<ws.word.code.length;w++){
            if(w==ws.wp-1) wc+=" >| ";
            wc+=w_rname(ws.word.code[w]);
            if(w==ws.wp-1) wc+=" |< ";
            wc+=" ";
        }
        jb.stdout+=wc+";\n";
    }
    public int getSize(){
        return code.length;
    }
    public Object getObject(int pos){
        if(pos<0||pos>=code.length) return null;
        return code[pos];
    }
    public void setObject(int pos, Object o){
        if(pos<0||pos>=code.length) return;
        code[pos]=o;
    }
}
