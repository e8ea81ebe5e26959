/*
 * Drives the bond debug command through the stub dispatcher. The static block builds the mod once,
 * which opens the channel and puts its handlers on the shared event bus. Each test instance then
 * posts RegisterCommandsEvent to a fresh dispatcher and creates two maids in a new level. run
 * executes one line from a source at (x, 0, 0) and joins the chat lines that source received.
 */
package com.example.losermaster.bond;

import static org.junit.jupiter.api.Assertions.*;

import com.example.losermaster.LoserMaster;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.Test;

class BondDebugCommandTest {
    static {
        // Runs once per class load, so the handlers are registered a single time for all tests.
        new LoserMaster();
    }

    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    final ServerLevel level = new ServerLevel();
    /**
     * near is 3 blocks from the origin and far is 10, so which maid is nearest depends on the
     * source's x.
     */
    final EntityMaid near = new EntityMaid(level, "近", 3, 0, 0, 384);
    final EntityMaid far = new EntityMaid(level, "远", 10, 0, 0, 100);

    BondDebugCommandTest() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    String run(int permission, double x, String command) throws CommandSyntaxException {
        List<String> out = new ArrayList<>();
        dispatcher.execute("loser_master bond " + command,
                new CommandSourceStack(permission, level, new Vec3(x, 0, 0), c -> out.add(c.getString())));
        return String.join("\n", out);
    }

    String run(String command) throws CommandSyntaxException {
        return run(2, 0, command);
    }

    @Test
    void startRegistersCommandsForOperatorsOnly() throws Exception {
        assertTrue(run("info").contains("=== 羁绊诊断 ==="));
        // Level 1 is refused while level 2 passes, so the command needs at least permission 2.
        assertThrows(CommandSyntaxException.class, () -> run(1, 0, "info"));
    }

    @Test
    void getReadsNearestMaid() throws Exception {
        assertTrue(run("get").contains("§f近  §7UUID=" + near.m_20148_().toString().substring(0, 8) + "\n§7羁绊值: §a0\n§7等级: §b陌生 §7（STRANGER）\n§7下一级门槛: §f100  §7（还差 100）\n§7好感度: §f384 / 384  §a"));
        // From x=9, far is 1 block away and near is 6, so far is chosen.
        assertTrue(run(2, 9, "get").contains("§f远"));
    }

    @Test
    void setWritesNearestMaidAndRefusesOutOfRange() throws Exception {
        assertTrue(run("set 250").contains("0 §7→ §a250  §7等级 熟识"));
        assertEquals(0, BondCapability.getPointsSafe(far));
        assertThrows(CommandSyntaxException.class, () -> run("set -5"));
        // -5 and 2000000 fall outside the argument's bounds and fail at parse time.
        assertThrows(CommandSyntaxException.class, () -> run("set 2000000"));
        assertTrue(run("get").contains("§a250"));
    }

    @Test
    void addAccumulatesAndClampsAtZero() throws Exception {
        run("add 120");
        // 120 + 200 = 320 passes the 300 threshold, so the level becomes 2.
        assertTrue(run("add 200").contains("120 §7+(200) → §a320  §7等级 信赖"));
        // 320 - 1000 is clamped to 0 by setPoints.
        assertTrue(run("add -1000").contains("→ §a0 "));
    }

    @Test
    void setSyncsValueToClientCache() throws Exception {
        // Entity ids and SERVER_SENT outlive a single test, so the count is taken relative to the
        // entries already present.
        int tracked = BondNetwork.serverTrackedCount();
        assertTrue(run("set 50").contains("entityId=" + near.m_19879_() + "，值=50"));
        run(2, 9, "set 7");
        run("set 60");
        // near, synced twice, makes one entry and far makes one more.
        assertEquals(tracked + 2, BondNetwork.serverTrackedCount());
        assertTrue(BondNetwork.describeClientCache().contains(near.m_19879_() + "=60"));
    }

    @Test
    void infoPrintsDiagnostics() throws Exception {
        String out = run("info");
        assertTrue(out.contains("entityId=" + near.m_19879_()));
        assertTrue(out.contains("§f10 / 10   §7冷却判定阈值: 0   §7状态: §a不在冷却"));
        assertTrue(out.contains("（无 —— "));
    }

    @Test
    void noMaidWithinRadius() throws Exception {
        for (String command : List.of("get", "set 5", "add 5", "info")) {
            // From x=100 no maid is in range, so each subcommand replies with a red line instead
            // of throwing.
            assertTrue(run(2, 100, command).startsWith("§c附近"), command);
        }
    }

    @Test
    void levelBoundaries() throws Exception {
        assertEquals(0, BondLevels.levelOf(99));
        // Exactly 100 counts as reaching level 1.
        assertEquals(1, BondLevels.levelOf(100));
        run("set 1000");
        assertTrue(run("get").contains("§b羁绊 §7（BONDED）\n§7下一级门槛: §f（已满级"));
    }

    @Test
    void isBondModifierAcceptsOnlyOwnUuids() {
        assertTrue(LevelBonusHandler.isBondModifier(LevelBonusHandler.LUCK_UUID));
        assertTrue(LevelBonusHandler.isBondModifier(LevelBonusHandler.KNOCKBACK_UUID));
        assertTrue(LevelBonusHandler.isBondModifier(LevelBonusHandler.ATTACK_SPEED_UUID));
        assertFalse(LevelBonusHandler.isBondModifier(UUID.randomUUID()));
    }
}
