package ru.weldador.bajal;

import java.util.function.Function;

/**
 * Conversions from any object: a Number converts, anything else is its trimmed text parsed. Null,
 * or text that is no number, gives null.
 */
public class Strings {
    public static Integer parseInt(Object o){
        return parse(o,Number::intValue,Integer::valueOf);
    }
    public static Long parseLong(Object o){
        return parse(o,Number::longValue,Long::valueOf);
    }
    public static Double parseFloat(Object o){
        return parse(o,Number::doubleValue,Double::valueOf);
    }
    private static <T> T parse(Object o, Function<Number,T> number, Function<String,T> text){
        // A Number narrows the Java way: 2.7 gives the int 2, and a Long too big for an int wraps.
        if(o instanceof Number) return number.apply((Number)o);
        try{
            // Null fails inside the try and so also gives null. So does text out of range, such as
            // "5000000000" for an int.
            return text.apply(o.toString().trim());
        }catch(Exception e){
            return null;
        }
    }
    /**
     * Null is false, a Number is true when non-zero, a String is true for "true" or a non-zero
     * number, and any other object is true.
     */
    public static boolean parseBoolean(Object o){
        if(o==null) return false;
        if(o instanceof Boolean) return (Boolean)o;
        // NaN counts as true, since it is not equal to 0.
        if(o instanceof Number) return ((Number)o).doubleValue()!=0;
        if(o instanceof String){
            if(((String)o).trim().equalsIgnoreCase("true")) return true;
            Double d=parseFloat(o);
            return d!=null&&d!=0;
        }
        return true;
    }
}
