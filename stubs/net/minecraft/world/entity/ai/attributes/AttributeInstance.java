// Stand-in for Minecraft's AttributeInstance: one attribute of an entity and its modifiers.
package net.minecraft.world.entity.ai.attributes;

public record AttributeInstance(java.util.Set<AttributeModifier> m_22122_) {
}
