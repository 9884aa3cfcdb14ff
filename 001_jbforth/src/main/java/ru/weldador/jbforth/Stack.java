/*
 * Implements a Forth data stack on an Object array that grows by doubling, with _sp indexing the
 * top and -1 meaning empty. Plain pops and stack shuffles do no bounds checks, so underflow
 * surfaces as ArrayIndexOutOfBoundsException, while safe_pop and ndrop tolerate an empty stack.
 */
package ru.weldador.jbforth;

import ru.weldador.bajal.Arrays;
import ru.weldador.bajal.Strings;

/**
 * Stack class
 */
public class Stack {
    private Object[] _st=new Object[8];
    private int _sp=-1;
    public Integer MAX_DEPTH=32768;
    public final void setSP(int i){
        _sp=i;
    }
    public final int getSP(){
        return _sp;
    }
    public final int getMaxRegistred(){
        return _st.length;
    }
    public final void reset(){
        _sp=-1;
    }
    public final void setMaxDepth(int depth){
        MAX_DEPTH=depth;
    }
    /**
     * First clamps _sp back to -1, then grows only when index ai lies past the array: ai=8 on an
     * 8-slot array gives 16 slots. When the doubled size exceeds MAX_DEPTH, it prints a message
     * and leaves the array unchanged.
     */
    private final void stackMaxDepthCheck(int ai){
        if(_sp<-1) _sp=-1;
        if(ai<_st.length) return;
        ai=ai*2;
        if(ai>MAX_DEPTH){System.out.println("Stack overflow. Needed stack size "+ai+" more then MAX_DEPTH "+MAX_DEPTH);return;}
        _st=Arrays.resize(_st, ai);
    }
    public final void push(Object o){
        if(++_sp>=_st.length) stackMaxDepthCheck(_sp);
        _st[_sp]=o;
    }
    /**
     * Popped slots are not cleared, so the array keeps referencing those objects.
     */
    public final Object pop(){
        return _st[_sp--];
    }
    public final Object safe_pop() {
        if(_sp<0){
            _sp=-1;
            return null;
        }
        return _st[_sp--];
    }
    /**
     * pop_i, pop_f and pop_s convert the popped value; pop_s keeps null as null and otherwise uses
     * the value's string form.
     */
    public final Integer pop_i(){
        return Strings.parseInt(_st[_sp--]);
    }
    public final Double pop_f(){
        return Strings.parseFloat(_st[_sp--]);
    }
    public final String pop_s(){
        Object r=_st[_sp--];
        if(r!=null) r=""+r;
        return (String)r;
    }
    /**
     * Index 0 holds the former top and index 1 the value below it.
     */
    public final Object[] pop2(){
        Object[] t=new Object[2];
        t[0]=_st[_sp--];
        t[1]=_st[_sp--];
        return t;
    }
    public final void swap(){
        Object t=_st[_sp];
        _st[_sp]=_st[_sp-1];
        _st[_sp-1]=t;
    }
    public final void drop(){
        _sp--;
    }
    public final void ddrop() {
        _sp-=2;
    }
    public final void dup() {
        push(this.top());
    }    
    public final void ndrop(int n){
        if(n>_sp+1) _sp=-1;
        else _sp=_sp-n;
    }
    /**
     * ROT: a b c becomes b c a, with c on top.
     */
    public final void rot(){
        Object t=_st[_sp];
        _st[_sp]=_st[_sp-2];
        _st[_sp-2]=_st[_sp-1];
        _st[_sp-1]=t;
    }
    /**
     * -ROT: a b c becomes c a b.
     */
    public final void mrot(){
        Object t=_st[_sp];
        _st[_sp]=_st[_sp-1];
        _st[_sp-1]=_st[_sp-2];
        _st[_sp-2]=t;        
    }
    /**
     * pick(0) is the top, pick(1) the value below it.
     */
    public final Object pick(int i){
        return _st[_sp-i];
    }
    public final Integer pick_i(int i){
        return Strings.parseInt(_st[_sp-i]);
    }
    public final Object top(){
        return _st[_sp];
    }
    public final String top_s(){
        Object r=_st[_sp];
        if(r!=null) r=""+r;
        return (String)r;
    }    
    public final Integer top_i(){
        return Strings.parseInt(_st[_sp]);
    }
    public final Double top_f(){
        return Strings.parseFloat(_st[_sp]);
    }
    public final void set(Object o){
        _st[_sp]=o;
    }        
    public final Integer depth(){
        return _sp+1;
    }
    public final void setDepth(int depth) throws Exception{
        _sp=depth-1;
    }    
    /**
     * a b becomes a b a b; _sp moves first so the resize check sees the new top index.
     */
    public final void dup2() {
        //bb a b
        stackMaxDepthCheck(_sp+=2);
        _st[_sp] = _st[_sp-2];//a
        _st[_sp-1] = _st[_sp-3];//b
    }
    public final void over() {
        //aa a b
        stackMaxDepthCheck(++_sp);
        _st[_sp] = _st[_sp-2];
    }
}
