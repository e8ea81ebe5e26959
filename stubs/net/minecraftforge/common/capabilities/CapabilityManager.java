// Stand-in for Forge's CapabilityManager: each call makes a new capability (this mod asks once).
package net.minecraftforge.common.capabilities;

public class CapabilityManager {
    public static <T> Capability<T> get(CapabilityToken<T> type) { return new Capability<>(); }
}
