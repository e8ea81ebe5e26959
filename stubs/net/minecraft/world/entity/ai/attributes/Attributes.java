// Stand-in for Minecraft's Attributes: luck, knockback resistance, attack speed.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22286_ = new Attribute(), f_22278_ = new Attribute(), f_22283_ = new Attribute();
}
