package ru.weldador.bajal;

public class Arrays {
    /**
     * A copy of the array with the new length: cut short, or padded with nulls.
     */
    public static Object[] resize(Object[] a, int length){
        // A negative length throws NegativeArraySizeException.
        return java.util.Arrays.copyOf(a, length);
    }
}
