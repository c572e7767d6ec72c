// Stand-in for the game's RegistryAccess: every registry the level knows, found by its key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
        // Every key resolves in the one static built-in map, so all levels share it.
        Registry<?> registry = BuiltInRegistries.REGISTRIES.get(registryKey);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + registryKey.location());
        }
        return (Registry<E>) registry;
    }

    @Override
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registryOrThrow(registryKey).asLookup();
    }
}
