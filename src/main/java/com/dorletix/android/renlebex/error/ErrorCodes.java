/*
 * Classifies integer error codes by membership in two fixed lists, each checked by a linear scan
 * in containsCode. 6005, 6006, 6007, 6015 and 6017 sit in both lists, so for example 6005 makes
 * both isPrimaryCode and isSecondaryCode return true.
 */
package com.dorletix.android.renlebex.error;

public class ErrorCodes {

    private static int[] primaryCodes = {
            1001,
            1002,
            1003,
            1004,
            1101,
            1102,
            1104,
            1105,
            1106,
            1210,
            1211,
            1212,
            1213,
            1222,
            1221,
            900,
            1701,
            6005,
            6006,
            6007,
            6015,
            6017
    };

    private static int[] secondaryCodes = {
            6004,
            6005,
            6006,
            6007,
            6014,
            6015,
            6017,
            10002
    };

    /**
     * Returns true at the first equal element. An empty array yields false, and the order of
     * entries does not change the result.
     */
    public static boolean containsCode(int code, int[]targetCodes){
        for (int c : targetCodes){
            if (code == c){
                return true;
            }
        }
        return false;
    }

    public static boolean isSecondaryCode(int errorCode) {
        return containsCode(errorCode, secondaryCodes);
    }



    public static boolean isPrimaryCode(int errorCode) {
        return containsCode(errorCode, primaryCodes);
    }
}
