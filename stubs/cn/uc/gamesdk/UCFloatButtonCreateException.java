/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends RuntimeException {
}
