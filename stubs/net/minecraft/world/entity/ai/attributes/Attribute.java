// Stand-in for Minecraft's Attribute: one kind of entity attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
