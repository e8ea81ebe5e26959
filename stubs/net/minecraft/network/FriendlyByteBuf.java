// Stand-in for Minecraft's FriendlyByteBuf: the buffer a packet is written to and read from.
package net.minecraft.network;

public class FriendlyByteBuf {
    private final java.util.ArrayDeque<Integer> ints = new java.util.ArrayDeque<>();

    public FriendlyByteBuf writeInt(int value) { ints.add(value); return this; }
    public int readInt() { return ints.remove(); }
}
