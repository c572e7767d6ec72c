// Stand-in for NeoForge's NeoForgeRegistries: the attachment type registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
    /**
     * Joins the root registry at class load in this stub; NeoForge adds it during registry setup.
     */
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = create();

    private NeoForgeRegistries() {
    }

    private static Registry<AttachmentType<?>> create() {
        ResourceKey<Registry<AttachmentType<?>>> key = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
        Registry<AttachmentType<?>> registry = new Registry<>(key);
        BuiltInRegistries.REGISTRIES.put(key, registry);
        return registry;
    }
}
