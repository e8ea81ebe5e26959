// Stand-in for Minecraft's ServerLevel: the entities of one world, which does not tick.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class ServerLevel {
    private final List<Entity> entities = new ArrayList<>();

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_()))
                .map(type::cast).toList();
    }

    public long m_46467_() { return 0L; }
}
