/*
 * Stores one bond record per maid (points, absorb layer and cooldown end tick) through the Forge
 * capability system. The mod's attach handler passes every new entity to attach, which adds a
 * provider only for maids. get, getPointsSafe and addPoints then look the record up through BOND.
 * The two safe helpers catch every Throwable, log it and return 0 or -1 instead of throwing.
 */
package com.example.losermaster.bond;

import com.example.losermaster.LoserMaster;
import com.example.losermaster.LoserMasterConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * 每只女仆的羁绊数据，以 capability 挂在 {@link EntityMaid} 上。
 */
public final class BondCapability {

    /**
     * attach's providers answer only when asked with this exact instance, since orEmpty compares
     * capabilities by identity.
     */
    public static final Capability<IBond> BOND = CapabilityManager.get(new CapabilityToken<>() {});

    private BondCapability() {}

    public interface IBond {
        int getPoints();

        void setPoints(int points);

        int getAbsorb();

        long getAbsorbCooldownEnd();
    }

    /** 羁绊值不低于 0；吸收层初始为满；冷却结束 tick 为 0 表示没有冷却。 */
    private static final class Bond implements IBond {
        private int points;
        private int absorb = LoserMasterConfig.bondAbsorbMax;
        private long absorbCooldownEnd;

        @Override public int getPoints() { return points; }
        /**
         * Clamps on write, e.g. setPoints(-30) stores 0; addPoints relies on this to keep points
         * from going negative.
         */
        @Override public void setPoints(int points) { this.points = Math.max(0, points); }
        @Override public int getAbsorb() { return absorb; }
        @Override public long getAbsorbCooldownEnd() { return absorbCooldownEnd; }
    }

    /** 挂载事件：只给女仆挂。 */
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof EntityMaid) {
            IBond bond = new Bond();
            LazyOptional<IBond> holder = LazyOptional.of(() -> bond);
            event.addCapability(new ResourceLocation(LoserMaster.MODID, "bond"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // Gives out the bond only for BOND; any other capability gets an empty
                    // optional.
                    return BOND.orEmpty(cap, holder);
                }
            });
        }
    }

    /** 没挂载时返回 null。 */
    public static IBond get(EntityMaid maid) {
        return maid.getCapability(BOND).orElse(null);
    }

    /** 没挂载或出错时返回 0。 */
    public static int getPointsSafe(EntityMaid maid) {
        try {
            IBond b = get(maid);
            // A missing bond and a bond holding zero points both give 0.
            return b == null ? 0 : b.getPoints();
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：读取羁绊值失败", t);
            return 0;
        }
    }

    /** 羁绊值 +delta（不低于 0），返回新值；失败时不写入，返回 -1。 */
    public static int addPoints(EntityMaid maid, int delta) {
        try {
            IBond b = get(maid);
            if (b == null) {
                // Stored points are never negative, so -1 can only mean failure.
                LoserMaster.logError("羁绊：累加失败，capability 未挂载", null);
                return -1;
            }
            // Example: 120 points and delta -1000 give setPoints(-880), which stores 0; a sum past
            // Integer.MAX_VALUE wraps negative and is also stored as 0.
            b.setPoints(b.getPoints() + delta);
            // Read back after the clamp so the caller gets the stored value, not the raw sum.
            return b.getPoints();
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：累加羁绊值失败", t);
            return -1;
        }
    }
}
