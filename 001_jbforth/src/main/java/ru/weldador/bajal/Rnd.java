package ru.weldador.bajal;

import java.util.Random;

public class Rnd {
    private static final Random rnd=new Random();
    /**
     * A double in [0,1).
     */
    public static double get(){
        return rnd.nextDouble();
    }
    /**
     * An int in [0,n).
     */
    public static int get(int n){
        // n must be positive, or nextInt throws IllegalArgumentException.
        return rnd.nextInt(n);
    }
}
