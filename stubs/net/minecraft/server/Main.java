// Stand-in for the Minecraft server: loads the mod, builds a small world and runs console lines as an operator.
package net.minecraft.server;

import com.example.losermaster.LoserMaster;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Scanner;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Main {
    /**
     * Unlike Minecraft's server Main, this loads no world and runs no ticks; it executes typed
     * lines with permission 4 against two fixed maids.
     */
    public static void main(String[] args) {
        new LoserMaster();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        ServerLevel level = new ServerLevel();
        new EntityMaid(level, "小樱", 3, 0, 4, 384);
        new EntityMaid(level, "小葵", -6, 0, 8, 200);
        double[] pos = new double[3];
        for (int i = 0; i < args.length && i < 3; i++) pos[i] = Double.parseDouble(args[i]);
        CommandSourceStack player = new CommandSourceStack(4, level, new Vec3(pos[0], pos[1], pos[2]),
                line -> System.out.println(line.getString()));
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            String line = in.nextLine().strip().replaceFirst("^/", "");
            try {
                if (!line.isEmpty()) dispatcher.execute(line, player);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
