/*
 * Registers the operator-only command tree "/loser_master bond" with get, set, add and info
 * branches. Each branch first finds the maid nearest the command source, then reads or changes her
 * bond points through BondCapability and turns them into level names through BondLevels. After
 * writing, set and add call replySync, which adds the maid to FavorabilityTracker and pushes the
 * new value through BondNetwork. Messages go through reply, and any Throwable caught in a branch
 * goes to fail, which logs it and returns 0. The class keeps no mutable state; its only fields are
 * the search radius and the point limit.
 */
package com.example.losermaster.bond;

import com.example.losermaster.LoserMaster;
import com.example.losermaster.LoserMasterConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 羁绊的调试指令：/loser_master bond get|set|add|info。
 *
 * 注意：
 *  - 要求权限 2（OP）。
 *  - 目标是执行者周围 16 格内最近的女仆，不用带坐标参数。
 *  - set / add 写完后会把女仆加入采样名单并立即发一次同步包。
 *  - 每个指令分支都包了 try-catch，失败只红字提示并进日志。
 */
public final class BondDebugCommand {

    /** 找"最近的女仆"的半径（格）。 */
    private static final double SEARCH_RADIUS = 16.0D;

    /** set/add 参数的绝对值上限。 */
    private static final int MAX_POINTS = 1_000_000;

    /**
     * Never instantiated; every member is static and is reached through register or nearestMaid.
     */
    private BondDebugCommand() {}

    /**
     * 注册全部指令：/loser_master bond <子命令>。
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check is placed on the root node, so every subcommand below it needs
        // level 2 as well; no branch repeats the check.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("loser_master")
                .requires(stack -> stack.m_6761_(2));

        LiteralArgumentBuilder<CommandSourceStack> bond = Commands.m_82127_("bond");

        // /loser_master bond get —— 读最近女仆的羁绊值 + 等级名
        bond.then(Commands.m_82127_("get").executes(ctx -> {
            try {
                CommandSourceStack src = ctx.getSource();
                // nearestMaid returns null both when no maid is in range and when the lookup
                // throws, so this one message covers both cases.
                EntityMaid maid = nearestMaid(src);
                if (maid == null) {
                    return reply(src, "§c附近 " + (int) SEARCH_RADIUS + " 格内没有女仆");
                }
                // The safe getter is used for display, so a maid without the capability still
                // produces a full report instead of failing the branch.
                int points = BondCapability.getPointsSafe(maid);
                int level = BondLevels.levelOf(points);
                reply(src, "§e=== 羁绊值 ===");
                reply(src, "§7女仆: §f" + maid.m_7755_().getString()
                        + "  §7UUID=" + shortId(maid));
                reply(src, "§7羁绊值: §a" + points);
                reply(src, "§7等级: §b" + BondLevels.displayName(level)
                        + " §7（" + BondLevels.nameOf(level) + "）");
                // Level 4 and above is treated as the top level, so BondLevels.nextThreshold is
                // only asked for levels below it.
                if (level >= 4) {
                    reply(src, "§7下一级门槛: §f（已满级，之后照涨但不升级）");
                } else {
                    int next = BondLevels.nextThreshold(level);
                    // Math.max stops the "remaining" figure from going negative: with a threshold
                    // of 500 and 620 points it prints 0, not -120.
                    reply(src, "§7下一级门槛: §f" + next + "  §7（还差 " + Math.max(0, next - points) + "）");
                }
                // 384 is the favorability ceiling this report compares against; the suffix says
                // whether the bond display is expected to show for this maid.
                reply(src, "§7好感度: §f" + maid.getFavorability() + " / 384"
                        + (maid.getFavorability() >= 384 ? "  §a（已满级，可积累羁绊）" : "  §c（未满级，按设计不显示羁绊）"));
                return 1;
            } catch (Throwable t) {
                return fail(ctx, "读取羁绊值失败", t);
            }
        }));

        // /loser_master bond set <points> —— 设定最近女仆的羁绊值（0~MAX）
        bond.then(Commands.m_82127_("set")
                .then(Commands.m_82129_("points", IntegerArgumentType.integer(0, MAX_POINTS))
                        .executes(ctx -> {
                            try {
                                CommandSourceStack src = ctx.getSource();
                                EntityMaid maid = nearestMaid(src);
                                if (maid == null) {
                                    return reply(src, "§c附近没有女仆");
                                }
                                int target = IntegerArgumentType.getInteger(ctx, "points");
                                BondCapability.IBond b = BondCapability.get(maid);
                                // Checked before anything is written, so a maid without the
                                // capability is left untouched and gets no sync packet.
                                if (b == null) {
                                    return reply(src, "§ccapability 未挂载（这只女仆可能不是本体女仆）");
                                }
                                int before = b.getPoints();
                                b.setPoints(target);
                                // The result is read back from the maid rather than taken from
                                // target, so the message shows the value that was actually stored.
                                int after = BondCapability.getPointsSafe(maid);
                                reply(src, "§a已设置羁绊值：" + before + " §7→ §a" + after
                                        + "  §7等级 " + BondLevels.displayName(BondLevels.levelOf(after)));
                                // Sync runs only after a successful write; the early returns above
                                // skip it.
                                replySync(src, maid, after);
                                return 1;
                            } catch (Throwable t) {
                                return fail(ctx, "设置羁绊值失败", t);
                            }
                        })));

        // /loser_master bond add <points> —— 给最近女仆的羁绊值 +N
        bond.then(Commands.m_82127_("add")
                .then(Commands.m_82129_("points", IntegerArgumentType.integer(-MAX_POINTS, MAX_POINTS))
                        .executes(ctx -> {
                            try {
                                CommandSourceStack src = ctx.getSource();
                                EntityMaid maid = nearestMaid(src);
                                if (maid == null) {
                                    return reply(src, "§c附近没有女仆");
                                }
                                int delta = IntegerArgumentType.getInteger(ctx, "points");
                                BondCapability.IBond b = BondCapability.get(maid);
                                if (b == null) {
                                    return reply(src, "§ccapability 未挂载（这只女仆可能不是本体女仆）");
                                }
                                // before comes from the capability object, while after is the
                                // value BondCapability.addPoints reports, which the check below
                                // relies on.
                                int before = b.getPoints();
                                int after = BondCapability.addPoints(maid, delta);
                                // Any negative result is read as failure, so the sync step is
                                // skipped and the current stored value is shown instead.
                                if (after < 0) {
                                    // addPoints 返回负值表示累加失败。
                                    return reply(src, "§c累加失败（capability 读取异常），当前值 " + BondCapability.getPointsSafe(maid));
                                }
                                reply(src, "§a羁绊值 " + before + " §7+(" + delta + ") → §a" + after
                                        + "  §7等级 " + BondLevels.displayName(BondLevels.levelOf(after)));
                                replySync(src, maid, after);
                                return 1;
                            } catch (Throwable t) {
                                return fail(ctx, "增加羁绊值失败", t);
                            }
                        })));

        // /loser_master bond info —— 诊断信息：好感度 / 羁绊值 / 等级 / 伤害吸收 / 属性修饰符 / 同步缓存
        bond.then(Commands.m_82127_("info").executes(ctx -> {
            try {
                CommandSourceStack src = ctx.getSource();
                EntityMaid maid = nearestMaid(src);
                if (maid == null) {
                    return reply(src, "§c附近没有女仆");
                }
                int points = BondCapability.getPointsSafe(maid);
                int level = BondLevels.levelOf(points);
                int favorability = maid.getFavorability();
                reply(src, "§e=== 羁绊诊断 ===");
                reply(src, "§7女仆: §f" + maid.m_7755_().getString()
                        + "  §7UUID=" + shortId(maid) + "  §7entityId=" + maid.m_19879_());
                reply(src, "§7好感度: §f" + favorability + " / 384"
                        + "   §7羁绊值: §a" + points
                        + "   §7等级: §b" + BondLevels.displayName(level));
                // 伤害吸收层状态
                BondCapability.IBond b = BondCapability.get(maid);
                if (b == null) {
                    reply(src, "§c伤害吸收层: §ccapability 未挂载");
                } else {
                    int absorb = b.getAbsorb();
                    long cooldownEnd = b.getAbsorbCooldownEnd();
                    // now falls back to 0 if the world time cannot be read; with 0, any positive
                    // cooldownEnd counts as still cooling.
                    long now = 0L;
                    try { now = maid.m_9236_() == null ? 0L : maid.m_9236_().m_46467_(); } catch (Throwable ignored) {}
                    String cooldownState;
                    // Three states: a cooldownEnd of zero or less means no cooldown was set; an
                    // end later than now means cooling; otherwise the cooldown has expired and is
                    // waiting for the next refresh.
                    if (cooldownEnd <= 0L) {
                        cooldownState = "§a不在冷却";
                    } else if (cooldownEnd > now) {
                        long remain = cooldownEnd - now;
                        // Integer division truncates both figures: 2500 remaining ticks shows as
                        // 125 seconds and 2 minutes.
                        cooldownState = "§c冷却中，剩余 " + (remain / 20L)
                                + " 秒（" + (remain / 1200L) + " 分钟）";
                    } else {
                        cooldownState = "§e冷却已到期（将在下一次刷新时回满 "
                                + LoserMasterConfig.bondAbsorbMax + "）";
                    }
                    reply(src, "§7伤害吸收: §f" + absorb + " / "
                            + LoserMasterConfig.bondAbsorbMax
                            + "   §7冷却判定阈值: "
                            + LoserMasterConfig.bondAbsorbCooldownAt
                            + "   §7状态: " + cooldownState);
                }
                reply(src, "§7已挂载的羁绊属性修饰符:");
                // lines adds up the matches from all three attributes, so the fallback line prints
                // only when none of them carries a bond modifier.
                int lines = 0;
                lines += dumpModifiers(src, maid, Attributes.f_22286_, "幸运(LUCK)");
                lines += dumpModifiers(src, maid, Attributes.f_22278_, "击退抗性");
                lines += dumpModifiers(src, maid, Attributes.f_22283_, "攻击速度");
                if (lines == 0) {
                    reply(src, "   §7（无 —— 零级/三级/四级以外，或等级效果尚未刷新）");
                }
                // Both counts come from BondNetwork and show how many values each side currently
                // holds, not anything specific to this maid.
                reply(src, "§7客户端同步缓存条数: §f" + BondNetwork.describeClientCache().size()
                        + "   §7服务端已记录发送值条数: " + BondNetwork.serverTrackedCount());
                reply(src, "§8（Jade 读的是客户端缓存；服务端视角直接读 capability）");
                return 1;
            } catch (Throwable t) {
                return fail(ctx, "打印羁绊诊断失败", t);
            }
        }));

        // Every child is attached to the bond builder before it is added and before
        // dispatcher.register builds the tree, so all four subcommands are present.
        root.then(bond);
        dispatcher.register(root);
    }

    // ------------------------------------------------------------------
    //  内部：列举某条属性上已挂的羁绊修饰符
    // ------------------------------------------------------------------

    /**
     * 列出 maid 在 attribute 上、身份命中 {@link LevelBonusHandler#isBondModifier}
     * 的全部 AttributeModifier（只读）。返回命中条数，方便上游打印"无修饰符"兜底。
     */
    private static int dumpModifiers(CommandSourceStack src,
                                     EntityMaid maid,
                                     Attribute attribute,
                                     String friendly) {
        // hits counts only modifiers that pass the bond filter and so reflects exactly the lines
        // printed.
        int hits = 0;
        try {
            AttributeInstance inst = maid.m_21051_(attribute);
            if (inst == null) {
                // An attribute the maid does not have counts as zero matches rather than as an
                // error.
                return 0;
            }
            Set<AttributeModifier> set = inst.m_22122_();
            if (set == null || set.isEmpty()) {
                return 0;
            }
            // 拷一份再遍历，只读 dump。
            List<AttributeModifier> copy = new ArrayList<>(set);
            for (AttributeModifier mod : copy) {
                // Modifiers are picked by their UUID through LevelBonusHandler.isBondModifier, not
                // by name; null entries are skipped.
                if (mod == null || !LevelBonusHandler.isBondModifier(mod.m_22209_())) {
                    continue;
                }
                hits++;
                reply(src, "   §a" + friendly + " §7| name=§f" + mod.m_22214_()
                        + " §7| amount=§f" + mod.m_22218_()
                        + " §7| op=§f" + mod.m_22217_()
                        + " §7| uuid=§8" + mod.m_22209_());
            }
        } catch (Throwable t) {
            // On an exception the matches found so far are still returned, so the caller's "none"
            // fallback stays consistent with what was printed.
            LoserMaster.logError("羁绊：读取属性修饰符失败（已忽略）", t);
        }
        return hits;
    }

    // ------------------------------------------------------------------
    //  内部：取"最近的女仆"
    // ------------------------------------------------------------------

    /**
     * 取执行者周围 {@link #SEARCH_RADIUS} 格内最近的 {@link EntityMaid}。
     * 找不到或出错时返回 null（调用方负责红字提示）。
     */
    public static EntityMaid nearestMaid(CommandSourceStack src) {
        try {
            // A null source or level yields null, the same as "no maid found", so callers handle
            // just one case.
            if (src == null) {
                return null;
            }
            ServerLevel level = src.m_81372_();
            if (level == null) {
                return null;
            }
            Vec3 origin = src.m_81371_();
            double ox = origin.f_82479_;
            double oy = origin.f_82480_;
            double oz = origin.f_82481_;
            // The search area is a cube with half-width SEARCH_RADIUS, so a maid near a corner can
            // be up to about 27.7 blocks away and still be picked.
            AABB box = new AABB(ox - SEARCH_RADIUS, oy - SEARCH_RADIUS, oz - SEARCH_RADIUS,
                    ox + SEARCH_RADIUS, oy + SEARCH_RADIUS, oz + SEARCH_RADIUS);
            List<EntityMaid> maids = level.m_45976_(EntityMaid.class, box);
            EntityMaid nearest = null;
            double nearestSq = Double.MAX_VALUE;
            // Squared distances are compared to avoid square roots; the strict less-than keeps the
            // first maid found when two are equally close.
            for (EntityMaid m : maids) {
                double dx = m.m_20185_() - ox;
                double dy = m.m_20186_() - oy;
                double dz = m.m_20189_() - oz;
                double sq = dx * dx + dy * dy + dz * dz;
                if (sq < nearestSq) {
                    nearestSq = sq;
                    nearest = m;
                }
            }
            return nearest;
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：查找最近女仆失败（已忽略）", t);
            return null;
        }
    }

    // ------------------------------------------------------------------
    //  内部：输出与错误兜底
    // ------------------------------------------------------------------

    /** 给源写一行消息；吞异常，总是 return 1。 */
    private static int reply(CommandSourceStack src, String msg) {
        try {
            // The message is passed as a supplier and the second argument is false; any failure
            // here is logged and never reaches the command branch.
            src.m_288197_(() -> Component.m_237113_(msg), false);
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：输出指令结果失败（已忽略）", t);
        }
        return 1;
    }

    /** 红字报错 + 进日志，返回 0。 */
    private static int fail(CommandContext<CommandSourceStack> ctx, String what, Throwable t) {
        try {
            LoserMaster.logError("羁绊：指令 " + what + "（已忽略）", t);
            // The detail is built from the exception class name and message, so the player sees
            // the cause without the stack trace, which goes only to the log.
            String detail = t == null ? "未知错误" : (t.getClass().getSimpleName() + ": " + t.getMessage());
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§c" + what + "：" + detail), false);
        } catch (Throwable ignored) {
            // 连回显都失败时无处可报，直接放弃。
        }
        // Returning 0 lets the command framework count the run as producing no result, unlike
        // reply's 1.
        return 0;
    }

    /**
     * 指令写完羁绊值后，把这只女仆加入跟踪名单，并立即发一次同步包；
     * 任何一步失败只进日志，不影响原操作。
     */
    private static void replySync(CommandSourceStack src, EntityMaid maid, int points) {
        try {
            // Tracking comes first, so the maid is sampled later even if the sync below throws.
            FavorabilityTracker.track(maid);
            // 先清掉服务端记录的发送值，再强制同步一次。
            BondNetwork.forgetServerValue(maid.m_19879_());
            BondNetwork.sync(maid, points);
            // The readiness check comes after sync, so the warning says the packet may not have
            // reached clients, while the stored value has already changed.
            if (!BondNetwork.isReady()) {
                reply(src, "§e注意：网络通道未就绪，客户端 Jade 可能读不到新值（详见日志）");
            } else {
                reply(src, "§7已把该女仆加入羁绊采样名单，并向跟踪她的玩家发送同步包（entityId="
                        + maid.m_19879_() + "，值=" + points + "）");
                reply(src, "§8等级效果会在 1 秒内的下一次刷新时生效（/loser_master bond info 可复查）");
            }
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：指令后同步失败（已忽略）", t);
        }
    }

    /** 短 UUID（取前 8 位）。 */
    private static String shortId(Entity e) {
        try {
            UUID u = e.m_20148_();
            // A UUID string is always 36 characters, so taking the first eight cannot go out of
            // range; a null UUID prints "?".
            return u == null ? "?" : u.toString().substring(0, 8);
        } catch (Throwable ignored) {
            return "?";
        }
    }
}
