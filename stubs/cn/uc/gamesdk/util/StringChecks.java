/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.util;

public class StringChecks {

    /** A value is valid when it holds something besides white space. */
    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }
}
