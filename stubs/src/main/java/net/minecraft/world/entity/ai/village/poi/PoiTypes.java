// Stand-in for the game's PoiTypes: the point of interest kinds the stand-in level records (beds, bells).
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class PoiTypes {
    private static final ResourceKey<Registry<PoiType>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("point_of_interest_type"));
    public static final ResourceKey<PoiType> HOME = ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace("home"));
    public static final ResourceKey<PoiType> MEETING = ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace("meeting"));
    /**
     * The game has no such fields; its holders come from the point of interest type registry.
     */
    public static final Holder<PoiType> HOME_HOLDER = new Holder.Reference<>(HOME, new PoiType());
    public static final Holder<PoiType> MEETING_HOLDER = new Holder.Reference<>(MEETING, new PoiType());

    private PoiTypes() {
    }
}
