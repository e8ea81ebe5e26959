// Stand-in for Forge's SimpleChannel: encodes each packet, decodes it and runs its handler on this
// process's client side, as a single-player game does.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, Consumer<Object>> deliveries = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        deliveries.put(messageType, message -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(messageType.cast(message), buf);
            NetworkEvent.Context context = new NetworkEvent.Context();
            messageConsumer.accept(decoder.apply(buf), () -> context);
        });
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliveries.get(message.getClass()).accept(message);
    }
}
