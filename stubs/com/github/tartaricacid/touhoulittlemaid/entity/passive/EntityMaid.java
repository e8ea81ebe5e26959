// Stand-in for the maid mod's EntityMaid: a maid with favorability and attributes.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.*;

public class EntityMaid extends Entity {
    private final int favorability;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    public EntityMaid(ServerLevel level, String name, double x, double y, double z, int favorability) {
        super(level, name, x, y, z);
        this.favorability = favorability;
    }

    public int getFavorability() { return favorability; }

    /**
     * Creates an instance for any attribute; Minecraft returns null for attributes the entity
     * lacks.
     */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(new HashSet<>()));
    }
}
