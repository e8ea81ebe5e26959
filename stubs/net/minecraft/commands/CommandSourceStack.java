// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and where its lines go.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(int permission, ServerLevel level, Vec3 position, Consumer<Component> output) {
    public boolean m_6761_(int level) { return permission >= level; }
    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept(message.get()); }
}
