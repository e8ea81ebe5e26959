// Stand-in for Forge's AttachCapabilitiesEvent: collects the capabilities mods attach to a new object.
package net.minecraftforge.event;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class AttachCapabilitiesEvent<T> extends net.minecraftforge.eventbus.api.Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(T object) { this.object = object; }

    public T getObject() { return object; }
    /**
     * A repeated key replaces the provider; Forge throws IllegalStateException for duplicate keys.
     */
    public void addCapability(ResourceLocation key, ICapabilityProvider cap) { capabilities.put(key, cap); }
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() { return capabilities; }
}
