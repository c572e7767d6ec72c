// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = create("block.note_block.pling");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = create("block.note_block.chime");

    private SoundEvents() {
    }

    private static Holder.Reference<SoundEvent> create(String name) {
        // The holder gets a null key and is never registered, unlike the game's sound holders.
        return new Holder.Reference<>(null, new SoundEvent(ResourceLocation.withDefaultNamespace(name)));
    }
}
