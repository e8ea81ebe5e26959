/*
 * Sends bond points from server to client over a Forge SimpleChannel. sync records each value in
 * SERVER_SENT and, once init has succeeded, sends a SyncPacket to the players tracking the maid.
 * The receiving side stores the value in CLIENT_CACHE. Both maps are keyed by entity id and are
 * read back through serverTrackedCount and describeClientCache.
 */
package com.example.losermaster.bond;

import com.example.losermaster.LoserMaster;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * 羁绊同步通道：服务端把 (entityId, 羁绊值) 发给跟踪该女仆的玩家，客户端存进缓存。
 */
public final class BondNetwork {

    /**
     * Both sides accept only this exact version string.
     */
    private static final String PROTOCOL = "1";

    private static final Map<Integer, Integer> SERVER_SENT = new ConcurrentHashMap<>();

    private static final Map<Integer, Integer> CLIENT_CACHE = new ConcurrentHashMap<>();

    /**
     * Null until init succeeds; until then sync records values but sends nothing.
     */
    private static SimpleChannel channel;

    private BondNetwork() {}

    /** 打开通道；失败只进日志，保持未就绪。 */
    public static void init() {
        try {
            SimpleChannel ch = NetworkRegistry.newSimpleChannel(new ResourceLocation(LoserMaster.MODID, "bond"),
                    () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
            // encode and decode must write and read the same two ints in the same order.
            ch.registerMessage(0, SyncPacket.class, SyncPacket::encode, SyncPacket::decode, SyncPacket::handle);
            channel = ch;
        } catch (Throwable t) {
            LoserMaster.logError("羁绊：同步通道注册失败", t);
        }
    }

    public static boolean isReady() {
        return channel != null;
    }

    public static void sync(EntityMaid maid, int points) {
        // Recorded even without a channel; a repeat sync of the same maid overwrites its entry
        // instead of adding a new one.
        SERVER_SENT.put(maid.m_19879_(), points);
        if (channel != null) {
            channel.send(PacketDistributor.TRACKING_ENTITY.with(() -> maid), new SyncPacket(maid.m_19879_(), points));
        }
    }

    public static void forgetServerValue(int entityId) {
        SERVER_SENT.remove(entityId);
    }

    public static int serverTrackedCount() {
        return SERVER_SENT.size();
    }

    /** 客户端缓存的每一条："entityId=羁绊值"。 */
    public static List<String> describeClientCache() {
        return CLIENT_CACHE.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList();
    }

    private record SyncPacket(int entityId, int points) {
        void encode(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            buf.writeInt(points);
        }

        static SyncPacket decode(FriendlyByteBuf buf) {
            return new SyncPacket(buf.readInt(), buf.readInt());
        }

        void handle(Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork runs the cache write on the receiver's main thread, while the packet is
            // marked handled right away.
            ctx.get().enqueueWork(() -> CLIENT_CACHE.put(entityId, points));
            ctx.get().setPacketHandled(true);
        }
    }
}
