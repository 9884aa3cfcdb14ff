/*
 * Tokenizes source text, held as a string or read whole from a file as UTF-8, by advancing a
 * shared position in. Before each scan, nextWord, nextWord(delim) and _nextQuotedWord save the
 * starting position in prev_in, which getCurrentInput uses to mark the span just read in error
 * reports. After stop() every reader returns null.
 */
package ru.weldador.jbforth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.lang.StringEscapeUtils;

public class InputStream{
    /**
     * Kept in a Variable so getIn can hand out the live position; writing to it moves where the
     * next read starts.
     */
    private Variable<Integer> in=new Variable<Integer>();
    public String string;
    private File file;
    private int prev_in=0;//in before nextWord()
    /**
     * Nothing here clears it, so once stopped the stream stays ended.
     */
    private boolean stop=false;
    
    public InputStream(String str){
        in.set(0);
        string=str;
        file=null;
    }
    /**
     * A missing or unreadable file throws UncheckedIOException.
     */
    public InputStream(File file){
        this.file=file;
        FileInputStream fis=null;
        try{
            fis=new FileInputStream(file);
            // Reads at most fis.available() bytes in a single read call and decodes them as UTF-8.
            byte[] buff = new byte[fis.available()];
            fis.read(buff);
            in.set(0);
            string=new String(buff,"UTF-8");
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }finally{
            // Any exception from close is swallowed, including the NullPointerException when the
            // file never opened, so the UncheckedIOException from the catch block still
            // propagates.
            try{fis.close();}catch(Exception e){}
        }
        
    }
    public final Variable<Integer> getIn(){
        return in;
    }
    public final int getPos(){
        return in.get();
    }
    public final void setPos(int pos){
        in.set(pos);
    }
    public final void resetIn(){
        in.set(0);
    }
    public final void stop(){
        stop=true;
    }
    public File getFile(){
        return file;
    }
    public void setFile(File file){
        this.file=file;
    }
    /**
     * Skips spaces, tabs, CR and LF, then returns the next run of other characters, leaving in on
     * the delimiter that ended it. Example: in "  dup 1" from 0 it returns "dup" with in=5, then
     * "1" with in=7, then null.
     */
    public String nextWord(){
        if(stop) return null;
        prev_in=in.get();
        boolean beg=true;
        int beg_in=-1;
        for(int i=in.get();i<string.length();i++){
            String ii=string.substring(i,i+1);
            if(ii.equals(" ")||ii.equals("\t")||ii.equals("\n")||ii.equals("\r")){
                if(beg==false){
                    in.set(i);
                    return string.substring(beg_in,in.get());
                }
            }else{
                if(beg==true){beg=false;beg_in=i;}
                
            }
        }
        in.set(string.length());
        if(beg_in>=0) return string.substring(beg_in,in.get());
        else return null;
    }
    /**
     * Unlike nextWord(), this moves in past the delimiter. Example: "abc) x" with delim ")"
     * returns "abc" and leaves in=4; it returns null when only delimiters remain.
     */
    public String nextWord(String delim){
        if(stop) return null;
        prev_in=in.get();
        boolean beg=true;
        int beg_in=-1;
        for(int i=in.get();i<string.length();i++){
            if(string.startsWith(delim,i)){
                if(beg==false){
                    in.set(i+delim.length());
                    return string.substring(beg_in,i);
                }
            }else{
                if(beg==true){beg=false;beg_in=i;}
            }
        }
        in.set(string.length());
        if(beg_in>=0) return string.substring(beg_in,in.get());
        else return null;
    }
    /**
     * Unescapes Java escape sequences in the raw text, so ab\"c becomes ab"c; null from a stopped
     * stream stays null.
     */
    public String nextQuotedWord(String delim){
        return StringEscapeUtils.unescapeJava(_nextQuotedWord(delim));
    }
    /**
     * Returns the raw text up to the closing delim without skipping leading spaces, and a
     * backslash makes the next character literal. Example: for ab\"c" rest with delim " it returns
     * ab\"c and leaves in just after the second quote. Unterminated text prints a message and
     * returns the rest of the string.
     */
    public String _nextQuotedWord(String delim){
        if(stop) return null;
        prev_in=in.get();
        boolean ineq=true;
        int bcode=in.get();
        for(int i=in.get();i<string.length();i++){
            String rr=string.substring(i,i+delim.length());
            if(ineq==false) ineq=true;
            else if(rr.equals("\\")) ineq=false;
            else if(rr.equals(delim)){
                in.set(i+delim.length());
                return string.substring(bcode,in.get()-delim.length());
            }
        }
        in.set(string.length());
        System.out.println("not fount="+string.substring(bcode,in.get()));
        return string.substring(bcode,in.get());
    }
    
    public String getCurrentInput(int padding_before,int padding_after){
        String cpos;
        if(string!=null&&string!=""){
            // Inserts " |< " at in and then " >| " at prev_in; when prev_in is at or before in,
            // the first insertion leaves that index unchanged.
            cpos=string.substring(0,in.get())+" |< "+string.substring(in.get());
            cpos=cpos.substring(0,prev_in)+" >| "+cpos.substring(prev_in);
        }else{
            cpos="empty code";
        }
        // The window runs from in+padding_before to in+padding_after, clamped to cpos. Example:
        // in=100 with -60 and 60 takes cpos[40,160), prefixed with "... " because it does not
        // start at 0.
        int _before=Math.min(Math.max(in.get()+padding_before,0),cpos.length());
        int _after=Math.max(Math.min(in.get()+padding_after,cpos.length()),0);
        String cp="";
        if(file!=null) cp+="File: "+file.getPath()+"\n";
        if(_before>0) cp+="... ";
        cp+=cpos.substring(_before,_after).trim();
        if(_after<cpos.length()) cp+=" ...";
        return cp;
    }
    @Override
    public String toString(){
        return (file==null)?"console input":"input file "+this.getFile();
    }
}
