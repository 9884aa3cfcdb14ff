/*
 * Registers Forth words that reach Java through reflection: reading and writing public fields,
 * calling bean-style getters and setters, invoking methods and constructors by name, loading
 * classes, and pushing Class objects for primitive and wrapper types. Each word is an inner Word
 * subclass whose exec pops its operands from forth.st and pushes any result back. Method-calling
 * words take the argument types as an ArrayList of Class objects; jget, jexec and jnew also accept
 * a plain Integer count, in which case the types come from the arguments' runtime classes. The
 * japi-*: words resolve a Method once and bind it to the next word read from input, so later calls
 * skip the lookup. Exceptions from the reflective calls are caught and logged or reported; some
 * words then push null and others push nothing.
 */
package ru.weldador.jbforth.words;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Logger;

import ru.weldador.JBForth;
import ru.weldador.jbforth.Dict;
import ru.weldador.jbforth.Word;

public class Java {
    /**
     * Shared by all words for warnings; several words also print stack traces to standard error.
     */
    static Logger _log = Logger.getLogger(Java.class.getName());
    /**
     * Registering binds each word object to this Java instance, because the word classes are
     * inner, non-static classes. Several names share one implementation: BP! and set(b) map to
     * psto_b, and P?, is? and is map to prop_is_cond.
     */
    public Java(Dict d){
        d.reg("null?",new is_null());
        d.reg("P!",new dset());
        d.reg("IP!",new psto_i());
        d.reg("BP!",new psto_b());
        d.reg("set(b)",new psto_b());
        
        d.reg("P@",new dget());
        d.reg("get(i)",new prop_get_i());
        d.reg("get(s)",new prop_get_s());
        d.reg("set(s)",new prop_set_s());
        
        d.reg("P?",new prop_is_cond());
        d.reg("is?",new prop_is_cond());
        d.reg("is",new prop_is_cond());
        
        d.reg("jexec",new jexec());
        d.reg("jget",new jget());
        
        d.reg("jnew",new jnew());
        
        d.reg("class",new _class());
        d.reg("instance-of?",new instance_of());

        d.reg("japi-func:",new japiFunc());
        d.reg("japi-proc:",new japiProc());
        
        d.reg("japi-static-func:",new japiSFunc());
        d.reg("japi-static-proc:",new japiSProc());

        d.reg("field@",new field_get());
        d.reg("field!",new field_set());
        
        d.reg("sleep",new sleep());
        
        d.reg("Integer.class", new Integer_class());
        d.reg("int.class",new int_class());
        d.reg("Short.class",new Short_class());
        d.reg("shrt.class",new shrt_class());
        d.reg("Byte.class",new Byte_class());
        d.reg("bte.class",new bte_class());
        d.reg("String.class",new String_class());
        d.reg("Boolean.class",new Boolean_class());
        d.reg("bool.class",new bool_class());
        d.reg("Float.class", new Float_class());
        d.reg("flo.class",new flo_class());
        d.reg("Double.class", new Double_class());
        d.reg("doub.class",new doub_class());
        d.reg("long.class", new long_class());
        d.reg("long-obj.class", new long_obj_class());
    }

    /**
     * These Class-pushing words supply entries for type lists. getMethod and getConstructor match
     * parameter types exactly, so int.class and Integer.class select different overloads.
     */
    public class long_obj_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Long.class);
        }
    }
    public class long_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(long.class);
        }
    }
    public class doub_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(double.class);
        }
    }
    public class Double_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Double.class);
        }
    }
    public class flo_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(float.class);
        }
    }
    public class Float_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Float.class);
        }
    }
    public class bool_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(boolean.class);
        }
    }
    public class Boolean_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Boolean.class);
        }
    }
    public class String_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.String.class);
        }
    }
    public class bte_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(byte.class);
        }
    }
    public class Byte_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Byte.class);
        }
    }
    public class shrt_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(short.class);
        }
    }
    public class Short_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Short.class);
        }
    }
    public class int_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(int.class);
        }
    }
    public class Integer_class extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.push(java.lang.Integer.class);
        }
    }
    public class sleep extends Word {
        @Override
        public void exec(JBForth forth){
            try{
                // Waits the popped number of milliseconds; zero or negative values are raised to
                // 1. An interrupt or other throwable is logged and not passed on.
                Thread.sleep(Math.max(forth.st.pop_i(), 1));
            } catch (Throwable e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( value obj name -- ). If obj is itself a Class, the field is looked up on that class, which
     * lets a static field be set by passing the class; reflection ignores the target for a static
     * field. getField finds only public fields, inherited ones included.
     */
    public class field_set extends Word {
        public void exec(JBForth forth) {
            String fieldName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Object value = forth.st.pop();
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            try {
                cls.getField(fieldName).set(obj,value);
            } catch(Throwable e){
                _log.warning("Error while set field "+fieldName+" from object "+obj+": "+e);
            }
        }
    }
    /**
     * ( obj name -- value ). The finally block always pushes, so a missing field or an access
     * error leaves null on the stack and keeps the stack depth the same as on success.
     */
    public class field_get extends Word {
        public void exec(JBForth forth) {
            String fieldName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Object value = null;
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            try {
                value = cls.getField(fieldName).get(obj);
            } catch(Throwable e){
                _log.warning("Error while get field "+fieldName+" from object "+obj+": "+e);
            } finally {
                forth.st.push(value);
            }
        }
    }
    // Defines the next input word as a call of the given static method
    public class japiSProc extends Word {
        /**
         * ( class name types -- ). Needs an ArrayList of Class objects in parameter order on top.
         * The method is looked up once, and the next word from the input stream becomes a word in
         * the current dictionary that calls it through mSExec. The name is read from input before
         * getMethod runs, so a failed lookup still consumes it but registers nothing.
         */
        public void exec(JBForth forth) {
            ArrayList argTypes = (ArrayList) (forth.st.pop());
            Integer count = argTypes.size();

            String methodName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            Class[] paramTypes = new Class[count];
            if (count > 0) {
                // Each entry is copied to the same index, so the list order is the parameter
                // order; running the loop backwards does not change the result.
                for (int i = count - 1; i >= 0; i--) {
                    paramTypes[i] = (Class) argTypes.get(i);
                }
            }
            try {
                forth.getCurrent().reg(forth.getInputStream().nextWord(), new mSExec(cls.getMethod(methodName, paramTypes), count));
            } catch (Exception e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Bound static call made by japi-static-proc:, with stack effect ( arg1 ... argN -- ). The top
     * of the stack is the last argument, and the return value is discarded.
     */
    private class mSExec extends Word {
        private Method m;
        private Integer n;
        public mSExec(Method m,int count){
            this.m = m;
            this.n = count;
        }
        public void exec(JBForth forth) {
            Object[] args = new Object[n];
            if(n > 0){
                // For n = 2, the first pop (the top) fills args[1] and the second fills args[0].
                for(int i=1; i<=n; i++) args[n - i] = forth.st.pop();
            }

            try {
                // A null target is accepted because the method is static.
                this.m.invoke(null,args);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the called method is unwrapped and printed, then a
                // short error naming the method is reported.
                e.getTargetException().printStackTrace();
                printStackTrace(forth, new Exception("mSExec error: in " + this.m));
            } catch (IllegalArgumentException e) {
                printStackTrace(forth, e);
            } catch (IllegalAccessException e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Works like japi-static-proc: but binds an mExec, so the registered word takes its target
     * object from the stack on each call. The object popped here only chooses the class whose
     * method is resolved.
     */
    public class japiProc extends Word {
        public void exec(JBForth forth) {
            ArrayList argTypes = (ArrayList) (forth.st.pop());
            Integer count = argTypes.size();
            
            String methodName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            Class[] paramTypes = new Class[count];
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    paramTypes[i] = (Class) argTypes.get(i);
                }
            }
            try {
                forth.getCurrent().reg(forth.getInputStream().nextWord(), new mExec(cls.getMethod(methodName, paramTypes), count));
            } catch (Exception e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Works like japi-static-proc: but binds an mSGet, whose word pushes the method's return
     * value. If the method cannot be found, null is pushed here.
     */
    public class japiSFunc extends Word {
        public void exec(JBForth forth) {
            ArrayList argTypes = (ArrayList) (forth.st.pop());
            Integer count = argTypes.size();

            String methodName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            Class[] paramTypes = new Class[count];
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    paramTypes[i] = (Class) argTypes.get(i);
                }
            }

            try {
                forth.getCurrent().reg(forth.getInputStream().nextWord(), new mSGet(cls, cls.getMethod(methodName, paramTypes), count));
            } catch (Exception e) {
                forth.st.push(null);
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Instance counterpart of japi-static-func:, binding an mGet. Pushes null if the method cannot
     * be found.
     */
    public class japiFunc extends Word {
        public void exec(JBForth forth) {
            ArrayList argTypes = (ArrayList) (forth.st.pop());
            Integer count = argTypes.size();
            
            String methodName = forth.st.pop_s();
            Object obj = forth.st.pop();
            Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
            Class[] paramTypes = new Class[count];
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    paramTypes[i] = (Class) argTypes.get(i);
                }
            }

            try {
                forth.getCurrent().reg(forth.getInputStream().nextWord(), new mGet(cls.getMethod(methodName, paramTypes), count));
            } catch (Exception e) {
                forth.st.push(null);
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * ( arg1 ... argN -- result ) for a static method. A void method pushes null, since invoke
     * returns null for it.
     */
    private class mSGet extends Word {
        private Method m;
        private Integer n;
        public mSGet(Class cls,Method m,int count){
            this.m = m;
            this.n = count;
        }
        @Override
        public void exec(JBForth forth){
            Object[] args = new Object[n];
            if(n > 0){
                for(int i=1; i<=n; i++) args[n - i] = forth.st.pop();
            }

            try {
                // On a caught exception nothing is pushed, so the stack loses the n arguments and
                // gains no result.
                forth.st.push(this.m.invoke(null,args));
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
                printStackTrace(forth, new Exception("mSGet error: in " + this.m));                
            } catch (IllegalArgumentException e) {
                printStackTrace(forth, e);
            } catch (IllegalAccessException e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * ( arg1 ... argN target -- result ). The target sits above the arguments and is popped first;
     * the arguments then fill the array from the last index down.
     */
    private class mGet extends Word {
        private Method m;
        private Integer n;
        public mGet(Method m,int count){
            this.m = m;
            this.n = count;
        }
        @Override
        public void exec(JBForth forth){
            Object target = forth.st.pop();
            Object[] args = new Object[n];
            if(n > 0){
                for(int i=n-1; i>=0; --i) args[i] = forth.st.pop();
            }

            try {
                // The method was resolved on one class but is invoked on whatever object is popped
                // now. An object of a class without that method raises IllegalArgumentException,
                // which is reported.
                forth.st.push(this.m.invoke(target,args));
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
                printStackTrace(forth, new Exception("mGet error: in " + this.m));
            } catch (IllegalArgumentException e) {
                printStackTrace(forth, e);
            } catch (IllegalAccessException e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Same stack layout as mGet, ( arg1 ... argN target -- ), but the return value is dropped.
     */
    private class mExec extends Word {
        private Method m;
        private Integer n;
        public mExec(Method m,int count){
            this.m = m;
            this.n = count;
        }
        @Override
        public void exec(JBForth forth){
            Object target = forth.st.pop();
            Object[] args = new Object[n];
            if(n > 0){
                for(int i=n-1; i>=0; --i) args[i] = forth.st.pop();
            }
            
            try {
                this.m.invoke(target,args);
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
                printStackTrace(forth, new Exception("mExec error: in " + this.m));
            } catch (IllegalArgumentException e) {
                printStackTrace(forth, e);
            } catch (IllegalAccessException e) {
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * ( obj class -- flag ). Both are popped first, so a value on top that is not a class still
     * leaves only the false flag.
     */
    public class instance_of extends Word {
        @Override
        public void exec(JBForth forth){
            Integer result = 0;
            try {
                Object c = forth.st.pop(), obj = forth.st.pop();
                // isInstance is false for a null obj, so null always gives the 0 flag.
                if(((Class)c).isInstance(obj)) result = -1;
            } catch (Exception e) {
            } finally {
                forth.st.push(result);
            }
        }
    }
    /**
     * ( name -- class ). Loads a class by its fully qualified name; the finally block pushes null
     * when loading fails.
     */
    public class _class extends Word {
        @Override
        public void exec(JBForth forth){
            Class c = null;
            String className = forth.st.pop_s();
            try {
                c = Class.forName(className);
            } catch(Exception e) {
                printStackTrace(forth, new Exception("Class "+className+" error:"+e));
            } finally {
                forth.st.push(c);
            }
        }
    }
    /**
     * ( arg1 ... argN classOrName countOrTypes -- obj ). Creates an object through a public
     * constructor. The class may be a Class object or a name passed to Class.forName.
     */
    public class jnew extends Word {
        @Override
        public void exec(JBForth forth){
            Object sizeOrTypes = forth.st.pop();

            ArrayList types = null;
            Integer count;
            // With an Integer count, each parameter type is the argument's runtime class. Boxed
            // values therefore select wrapper-typed constructors, and no argument may be null. An
            // ArrayList of Class gives the exact types instead.
            if (sizeOrTypes instanceof Integer) {
                count = (Integer) sizeOrTypes;
            } else {
                types = (ArrayList) sizeOrTypes;
                count = types.size();
            }

            Object classOrName = forth.st.pop();
            
            Class[] paramTypes = new Class[count];
            Object[] args = new Object[count];
            // Arguments are popped from the top down, so the top one becomes the last parameter.
            // With count 2, the value just below classOrName becomes args[1] and the one under it
            // becomes args[0].
            for(int i=count-1; i>=0; i--){
                args[i] = forth.st.pop();
                paramTypes[i] = types == null ? args[i].getClass() : (Class) types.get(i);
            }
            
            try {
                Class c;
                if (classOrName instanceof String) {
                    c = Class.forName((String) classOrName);
                } else {
                    c = (Class) classOrName;
                }
                // Any error in loading, lookup or construction is caught below and reported; no
                // object is pushed in that case.
                Constructor con = c.getConstructor(paramTypes);
                forth.st.push(con.newInstance(args));
            } catch(Throwable e){
                printStackTrace(forth,new Exception("Error while create object "+name+": "+e));
            }
        }
    }
    /**
     * ( arg1 ... argN target name countOrTypes -- result ). Looks up and invokes a public method
     * every time it runs. If target is a Class, the method is looked up on that class, which suits
     * static methods because invoke ignores the target for them.
     */
    public class jget extends Word {
        public void exec(JBForth forth) {
            Object sizeOrTypes = forth.st.pop();

            ArrayList types = null;
            Integer count;
            if (sizeOrTypes instanceof Integer) {
                count = (Integer) sizeOrTypes;
            } else {
                types = (ArrayList) sizeOrTypes;
                count = types.size();
            }

            String methodName = forth.st.pop_s();
            Object target = forth.st.pop();
            Class cls = target instanceof Class ? (Class) target : target.getClass();
            
            Class[] paramTypes = new Class[count];
            Object[] args = new Object[count];
            for(int i=count-1; i>=0; i--){
                args[i] = forth.st.pop();
                // A null entry in the types list falls back to the argument's runtime class. A
                // list can therefore give only the types that matter, such as a primitive
                // int.class, and leave the rest null.
                paramTypes[i] = types==null || types.get(i)==null ? args[i].getClass() : (Class)types.get(i);
            }
            
            try {
                Method method = cls.getMethod(methodName,paramTypes);
                Object value = method.invoke(target,args);
                // A void method pushes null, the same value as the failure path.
                forth.st.push(value);
            } catch(Exception e){
                forth.st.push(null);
                _log.warning("Error while jget "+getName()+": "+e);
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * Same operands as jget, ( arg1 ... argN target name countOrTypes -- ), but the return value
     * is discarded and nothing is pushed on success or failure.
     */
    public class jexec extends Word {
        public void exec(JBForth forth) {
            Object sizeOrTypes = forth.st.pop();

            ArrayList types = null;
            Integer count;
            if (sizeOrTypes instanceof Integer) {
                count = (Integer) sizeOrTypes;
            } else {
                types = (ArrayList) sizeOrTypes;
                count = types.size();
            }

            String methodName = forth.st.pop_s();
            Object target = forth.st.pop();
            Class cls = target instanceof Class ? (Class) target : target.getClass();
            Class[] paramTypes = new Class[count];
            Object[] args = new Object[count];
            for(int i=count-1; i>=0; i--){
                args[i] = forth.st.pop();
                paramTypes[i] = types==null || types.get(i)==null ? args[i].getClass() : (Class)types.get(i);
            }
            try {
                Method method = cls.getMethod(methodName,paramTypes);
                method.invoke(target,args);
            } catch(Exception e){
                _log.warning("Error while jexec "+getName());
                printStackTrace(forth, e);
            }
        }
    }
    /**
     * ( str obj name -- value ). Calls get<name>(String) on obj. The string argument is popped
     * only after the method is found, so if the lookup fails it stays on the stack and nothing is
     * pushed.
     */
    public class prop_get_s extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "get"+forth.st.pop();
            Object obj = forth.st.pop();
            try {
                Method m = obj.getClass().getMethod(propName,(String.class));
                forth.st.push(m.invoke(obj,forth.st.pop_s()));
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( n obj name -- value ). Calls get<name>(Integer); because the parameter type is Integer, a
     * method taking primitive int does not match. A null name, object or number pushes null and
     * returns before any lookup, while a failing lookup or call pushes nothing.
     */
    public class prop_get_i extends Word {
        @Override
        public void exec(JBForth forth){
            String s = forth.st.pop_s();
            Object obj = forth.st.pop();
            Integer n = forth.st.pop_i();
            if (s == null) {
                printStackTrace(forth, new Exception("Method is null"));
                forth.st.push(null);
                return;
            }
            if (obj == null) {
                _log.warning("Object is null");
                printStackTrace(forth, null);
                forth.st.push(null);
                return;
            }
            if (n == null) {
                _log.warning("N is null");
                printStackTrace(forth, null);
                forth.st.push(null);
                return;
            }
            String propName = "get" + s;
            try {
                Method m = obj.getClass().getMethod(propName, (Integer.class));
                forth.st.push(m.invoke(obj,n));
            } catch(Exception e){
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( obj name -- flag ). Calls the no-argument is<name>() and turns its Boolean into the Forth
     * flag -1 or 0. A method that returns something other than a Boolean throws
     * ClassCastException, which is caught here, and nothing is pushed.
     */
    public class prop_is_cond extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "is"+forth.st.pop();
            Object obj = forth.st.pop();
            try {
                Method m = obj.getClass().getMethod(propName);
                forth.st.push(((Boolean)m.invoke(obj)) ? -1 : 0);
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( obj name -- value ). Calls get<name>() with no arguments; a null object yields null
     * without any lookup. For example, obj with the name Name on top calls getName().
     */
    public class dget extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "get"+forth.st.pop();
            Object obj = forth.st.pop();
            if(obj==null) {
                forth.st.push(null);
                return;
            }
            try {
                Method m = obj.getClass().getMethod(propName);
                forth.st.push(m.invoke(obj));
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( str obj name -- ). Calls set<name>(String) with the value found under the object. The
     * value is popped only after the lookup, so it stays on the stack if no such method exists.
     */
    public class prop_set_s extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "set" + forth.st.pop();
            Object obj = forth.st.pop();
            try {
                Method m = obj.getClass().getMethod(propName,String.class);
                m.invoke(obj,(String)forth.st.pop());
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( n obj name -- ). Calls set<name>(Boolean) with true for any nonzero number, so -1 and 1
     * both give true. Only a Boolean-typed parameter matches, not a primitive boolean.
     */
    public class psto_b extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "set" + forth.st.pop();
            Object obj = forth.st.pop();
            try {
                Method m = obj.getClass().getMethod(propName,Boolean.class);
                m.invoke(obj,forth.st.pop_i()!=0);
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( n obj name -- ). Calls set<name>(Integer) with the popped number; a setter taking
     * primitive int is not matched.
     */
    public class psto_i extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "set" + forth.st.pop();
            Object obj = forth.st.pop();
            try {
                Method m = obj.getClass().getMethod(propName,(Integer.class));
                m.invoke(obj,forth.st.pop_i());
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    /**
     * ( value obj name -- ). Chooses the setter by the value's runtime class. An Integer value
     * therefore finds set<name>(Integer), but not set<name>(int) or a setter declared with a
     * supertype such as Object.
     */
    public class dset extends Word {
        @Override
        public void exec(JBForth forth){
            String propName = "set" + forth.st.pop();
            Object obj = forth.st.pop();
            Object value = forth.st.pop();
            // A null value cannot supply a class for the lookup, so either null is logged, with
            // the source file when input comes from one. The word then returns with all three
            // operands consumed.
            if(value==null || obj==null){
                _log.warning("Error (null pointer): "+obj+"."+propName+"("+value+")");
                if(forth.getInputStream().getFile() != null){
                    _log.warning("in file "+forth.getInputStream().getFile().getPath());
                }
                return;
            }
            try {
                Method m = obj.getClass().getMethod(propName,value.getClass());
                m.invoke(obj,value);
            } catch(Exception e) {
                _log.warning(""+e);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * ( x -- flag ). Reads the top value with top() and writes the flag back with set(): -1 for
     * null, 0 otherwise. It does not push a new item.
     */
    public class is_null extends Word {
        @Override
        public void exec(JBForth forth){
            forth.st.set(forth.st.top()==null ? -1 : 0);
        }
    }
}
