package ru.weldador.bajal;

/**
 * Conversions from any object: a Number converts, anything else is its trimmed text parsed. Null,
 * or text that is no number, gives null.
 */
public class Strings {
    public static Integer parseInt(Object o){
        if(o instanceof Number) return ((Number)o).intValue();
        try{
            return Integer.valueOf(o.toString().trim());
        }catch(Exception e){
            return null;
        }
    }
    public static Long parseLong(Object o){
        if(o instanceof Number) return ((Number)o).longValue();
        try{
            return Long.valueOf(o.toString().trim());
        }catch(Exception e){
            return null;
        }
    }
    public static Double parseFloat(Object o){
        if(o instanceof Number) return ((Number)o).doubleValue();
        try{
            return Double.valueOf(o.toString().trim());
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
        if(o instanceof Number) return ((Number)o).doubleValue()!=0;
        if(o instanceof String){
            if(((String)o).trim().equalsIgnoreCase("true")) return true;
            Double d=parseFloat(o);
            return d!=null&&d!=0;
        }
        return true;
    }
}
