/*
 * Mutable static bond settings; Bond copies bondAbsorbMax when it is created, so later edits reach
 * only new bonds.
 */
package com.example.losermaster;

/**
 * 模组设置（最简形式：静态默认值）。
 */
public final class LoserMasterConfig {

    /** 羁绊伤害吸收层的上限。 */
    public static int bondAbsorbMax = 10;

    /** 吸收层降到此值及以下时进入冷却。 */
    public static int bondAbsorbCooldownAt = 0;

    private LoserMasterConfig() {}
}
