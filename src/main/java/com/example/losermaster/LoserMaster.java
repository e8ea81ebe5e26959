/*
 * Mod entry point: the constructor opens the bond sync channel, then registers this instance on
 * the Forge event bus. From then on, one handler adds the bond debug command tree whenever
 * commands are registered, and the other hands every entity's capability-attach event to
 * BondCapability.
 */
package com.example.losermaster;

import com.example.losermaster.bond.BondCapability;
import com.example.losermaster.bond.BondDebugCommand;
import com.example.losermaster.bond.BondNetwork;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组入口：把指令、羁绊 capability 和同步通道接到宿主上。
 */
@Mod(LoserMaster.MODID)
public final class LoserMaster {

    public static final String MODID = "loser_master";

    private static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public LoserMaster() {
        BondNetwork.init();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        BondDebugCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        BondCapability.attach(event);
    }

    /**
     * Shared error log for the bond classes, which also call it with a null throwable when there
     * is no exception to report.
     */
    public static void logError(String msg, Throwable t) {
        LOGGER.error(msg, t);
    }
}
