/*
 * Process-wide click throttle: isSingle returns true only when at least 1000 ms have passed since
 * the previous call by any caller, and every call restarts that interval.
 */
package com.syvivex.shop.utils;

/**
 * SingleClick
 */
public class SingleClick {
    private static final int DEFAULT_TIME = 1000;
    private static long lastTime = 0;


    public static boolean isSingle() {
        long currentTime = System.currentTimeMillis();
        System.out.println(currentTime - lastTime - 1000);
        boolean isSingle;
        isSingle = (currentTime - lastTime >= DEFAULT_TIME);
        lastTime = currentTime;
        return isSingle;
    }
}
