/*
 * Adds maids passed to track to a concurrent set; tracking the same maid twice still leaves only
 * one entry.
 */
package com.example.losermaster.bond;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 好感度采样名单。
 */
public final class FavorabilityTracker {

    private static final Set<EntityMaid> TRACKED = ConcurrentHashMap.newKeySet();

    private FavorabilityTracker() {}

    /** 把女仆加入采样名单。 */
    public static void track(EntityMaid maid) {
        TRACKED.add(maid);
    }
}
