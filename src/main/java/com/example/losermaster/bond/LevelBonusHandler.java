/*
 * Holds the three fixed UUIDs of the bond attribute modifiers and tells whether a given modifier
 * id is one of them.
 */
package com.example.losermaster.bond;

import java.util.UUID;

/**
 * 羁绊等级加成所用的属性修饰符身份。
 */
public final class LevelBonusHandler {

    public static final UUID LUCK_UUID = UUID.fromString("5f1e2c3a-8b7d-4e61-9a0c-3d2b1f4e6a01");
    public static final UUID KNOCKBACK_UUID = UUID.fromString("5f1e2c3a-8b7d-4e61-9a0c-3d2b1f4e6a02");
    public static final UUID ATTACK_SPEED_UUID = UUID.fromString("5f1e2c3a-8b7d-4e61-9a0c-3d2b1f4e6a03");

    private LevelBonusHandler() {}

    /** 只有本模组的羁绊修饰符（幸运 / 击退抗性 / 攻击速度）返回 true。 */
    public static boolean isBondModifier(UUID id) {
        // Calls equals on the constants, so a null id gives false instead of throwing.
        return LUCK_UUID.equals(id) || KNOCKBACK_UUID.equals(id) || ATTACK_SPEED_UUID.equals(id);
    }
}
