/*
 * Holds one mutable static counter shared process-wide, starting at zero.
 */
package cn.gallelia.android;

public class GlobalState {
    public static int counter=0;

}
