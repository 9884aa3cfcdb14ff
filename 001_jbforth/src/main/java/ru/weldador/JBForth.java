package ru.weldador;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import ru.weldador.bajal.Strings;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.IPrintHandler;
import ru.weldador.jbforth.InputStream;
import ru.weldador.jbforth.Literal;
import ru.weldador.jbforth.PrintHandler;
import ru.weldador.jbforth.Stack;
import ru.weldador.jbforth.Variable;
import ru.weldador.jbforth.Word;
import ru.weldador.jbforth.WordState;

/**
 * The interpreter. All instances share one dictionary, FORTH; each has its own stacks, input and
 * output, and an owner that keys its user values.
 */
public class JBForth {
    /** The Forth source, run once the word sets are registered, that defines the flow words. */
    private static final String FLOW_SOURCE="/ru/weldador/jbforth/flow.f";
    /**
     * Not read anywhere in this class.
     */
    public static Variable<Object> warning=new Variable<Object>();
    public static Dict FORTH;
    public static boolean loading=false;
    public static boolean loaded=false;
    /** The word being compiled. */
    public static Word current_word;
    /** The word last finished by ';', the target of immediate. */
    public static Word last_word;
    /**
     * Volatile so that a stopLoop from another thread ends the console loop before its next line.
     */
    private static volatile boolean loop=true;
    /**
     * Static, so every interpreter shares one registry. Keys are lower-cased by uvReg and uvget,
     * so names are case-insensitive.
     */
    private static final ConcurrentHashMap<String,Word> user_values=new ConcurrentHashMap<String,Word>();

    public Stack st=new Stack();
    public Stack rst=new Stack();
    public Stack xst=new Stack();
    public Stack sst=new Stack();
    public Stack ist=new Stack();
    public WordState ws=new WordState(null,-1);
    public String stdout="";
    public Object owner;
    public InputStream is=new InputStream("");
    public Dict current;
    public Dict context;
    public ArrayList<Dict> s_o=new ArrayList<Dict>();
    public ArrayList<Word> onEndWordCleanable=new ArrayList<Word>();
    private boolean state=false;
    private final IPrintHandler printHandler=new PrintHandler();

    /**
     * @param owner keys this instance's user values; null makes the interpreter its own owner
     */
    public JBForth(Object owner){
        this.owner=(owner==null)?this:owner;
        // Locking on the class means only one thread builds the shared FORTH dictionary; loading
        // is true while it is built.
        synchronized(JBForth.class){
            if(!loaded){
                loading=true;
                FORTH=new Dict("FORTH");
                FORTH.load();
                // Set before the flow source runs, so the flow words are compiled into FORTH.
                current=context=FORTH;
                try(java.io.InputStream in=JBForth.class.getResourceAsStream(FLOW_SOURCE)){
                    execp(new String(in.readAllBytes(),StandardCharsets.UTF_8));
                }catch(IOException e){
                    throw new IllegalStateException("Can't read "+FLOW_SOURCE,e);
                }
                loaded=true;
                loading=false;
            }
        }
        // Every instance, the first included, starts with FORTH as both current and context.
        current=context=FORTH;
    }

    public static Word find_word(String name){
        return FORTH.get(name);
    }
    public static boolean is_true(Object o){
        return Strings.parseBoolean(o);
    }
    public static void stopLoop(){
        loop=false;
    }

    public InputStream getInputStream(){
        return is;
    }
    public Dict getCurrent(){
        return current;
    }
    public void setCurrent(Dict d){
        current=d;
    }
    public Dict getContext(){
        return context;
    }
    public Word getCurrentWord(){
        return current_word;
    }
    public void setState(boolean compiling){
        state=compiling;
    }
    public boolean isState(){
        return state;
    }
    public int getState(){
        // Follows the Forth flag convention: compiling gives -1, interpreting 0.
        return state?-1:0;
    }

    /**
     * Looks the name up in the context, then in each word list of the search order.
     */
    public Word findWord(String name){
        Word w=context.get(name);
        // The context wins; after it, the first word list in the search order that has the name
        // wins.
        for(int i=0;w==null&&i<s_o.size();i++) w=s_o.get(i).get(name);
        return w;
    }
    /**
     * An Integer, Long or Double, or null when the text is no number.
     */
    public Object parse(String s){
        // Integer is tried first, so "5" stays an Integer. "5000000000" is too big for an int and
        // becomes a Long, and "1.5" becomes a Double.
        Object n=Strings.parseInt(s);
        if(n==null) n=Strings.parseLong(s);
        if(n==null) n=Strings.parseFloat(s);
        return n;
    }
    public void literal(Object o){
        do_word(new Literal(o));
    }
    public void do_word(Word w){
        // While compiling, the word is appended to the word being defined instead of run.
        if(state) current_word.add(w);
        else w.exec(this);
    }

    /**
     * The outer interpreter: runs or compiles each blank-separated token of the input.
     */
    public void interpret(InputStream in){
        InputStream prev=is;
        int depth=ist.depth();
        ist.push(in);
        is=in;
        String token=null;
        try{
            while((token=in.nextWord())!=null){
                // Moves back by the token's length less one, so reading restarts after the opening
                // quote and the string may hold blanks.
                if(token.startsWith("\"")){
                    in.setPos(in.getPos()-token.length()+1);
                    literal(in.nextQuotedWord("\""));
                    continue;
                }
                Word w=findWord(token);
                if(w!=null){
                    // Immediate words run even while compiling.
                    if(w.isImmediate()) w.exec(this);
                    else do_word(w);
                    continue;
                }
                Object n=parse(token);
                // The throw ends this whole input: the tokens after the unknown one are never
                // read.
                if(n==null) throw new Exception("Unknown word '"+token+"'");
                literal(n);
            }
        }catch(Exception e){
            print(e+"\n");
            new Word(token).printStackTrace(this,e);
        }finally{
            // Restores the input stack to its depth on entry, also after an error, so nested
            // inputs never stay on it.
            ist.setSP(depth-1);
            is=prev;
        }
    }

    /**
     * Stops every open input, so enclosing interpret loops end as well as this one.
     */
    public void abort(){
        st.reset();
        rst.reset();
        xst.reset();
        stdout="";
        ws=new WordState(null,-1);
        state=false;
        for(int i=0;i<ist.depth();i++) ((InputStream)ist.pick(i)).stop();
    }
    /**
     * Executes the named word.
     */
    public void exec(String name){
        Word w=findWord(name);
        // Unlike interpret, an unknown name throws to the caller.
        if(w==null) throw new IllegalArgumentException("Unknown word '"+name+"'");
        w.exec(this);
    }
    /**
     * Interprets the code, then prints its output.
     */
    public void execp(String code){
        // Output collects in stdout and is handed to the print handler only once the whole code
        // has run.
        interpret(new InputStream(code));
        std_print();
    }
    public void do_code(File file){
        interpret(new InputStream(file));
    }
    public void print(String s){
        stdout+=s;
    }
    public void std_print(){
        printHandler.run(this);
    }
    public void uvReg(String name, Word w){
        user_values.put(name.toLowerCase(),w);
    }
    /**
     * The user value's value for this owner, or null when no user value has the name.
     */
    public Object uvget(String name){
        Word w=user_values.get(name.toLowerCase());
        return (w==null)?null:w.execr(this);
    }

    /**
     * The console: runs each line of standard input until its end or bye.
     */
    public static void main(String[] args) throws IOException{
        JBForth jb=new JBForth(null);
        BufferedReader in=new BufferedReader(new InputStreamReader(System.in,StandardCharsets.UTF_8));
        String line;
        while(loop&&(line=in.readLine())!=null) jb.execp(line);
    }
}
