package cn.gallelia.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random int in [0, max]; 0 when max is not positive. */
    public static int getRandomInt(int max) {
        return max <= 0 ? 0 : RANDOM.nextInt(max + 1);
    }
}
