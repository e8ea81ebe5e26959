// Stand-in for Forge's PacketDistributor: who a packet goes to; here the one client of this process.
package net.minecraftforge.network;

public class PacketDistributor<T> {
    public static final PacketDistributor<net.minecraft.world.entity.Entity> TRACKING_ENTITY = new PacketDistributor<>();

    public PacketTarget with(java.util.function.Supplier<T> input) { return new PacketTarget(); }

    public static class PacketTarget {}
}
