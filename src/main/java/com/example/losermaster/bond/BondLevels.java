/*
 * Turns bond points into a level from 0 to 4 by scanning ascending thresholds, and looks up a
 * level's names by index in two parallel arrays.
 */
package com.example.losermaster.bond;

/**
 * 羁绊等级：0~4 级，4 级为满级。
 */
public final class BondLevels {

    /** 各级的起始羁绊值（升序，从 0 开始）。 */
    private static final int[] THRESHOLDS = {0, 100, 300, 600, 1000};

    private static final String[] DISPLAY_NAMES = {"陌生", "熟识", "信赖", "亲密", "羁绊"};

    private static final String[] NAMES = {"STRANGER", "ACQUAINTED", "TRUSTED", "INTIMATE", "BONDED"};

    private BondLevels() {}

    /** 羁绊值已达到的最高等级。 */
    public static int levelOf(int points) {
        int level = 0;
        // Example: 350 passes 100 and 300 but not 600, giving level 2; negative points stay at
        // level 0.
        while (level + 1 < THRESHOLDS.length && points >= THRESHOLDS[level + 1]) {
            level++;
        }
        return level;
    }

    /** level 的下一级的起始羁绊值（只对满级以下有意义）。 */
    public static int nextThreshold(int level) {
        // Level 4 throws ArrayIndexOutOfBoundsException.
        return THRESHOLDS[level + 1];
    }

    public static String displayName(int level) {
        return DISPLAY_NAMES[level];
    }

    public static String nameOf(int level) {
        return NAMES[level];
    }
}
