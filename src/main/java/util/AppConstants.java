package util;

import java.io.Serializable;

/**
 * Application global variables
 */

public class AppConstants implements Serializable {

    /**
     * These are shared app-wide and start as null until assigned. Being static, they are not part
     * of serialized instances.
     */
    public static String stringOne;
    public static String stringTwo;
    public static String stringThree;
    public static String stringFour;
    public static String stringFive;
}
