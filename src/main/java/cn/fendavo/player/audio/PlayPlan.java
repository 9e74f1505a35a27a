/*
 * Selects whether the resource list plays once in order or repeats endlessly.
 */
package cn.fendavo.player.audio;

public enum PlayPlan {

    QUEUE,
    CYCLE
}
