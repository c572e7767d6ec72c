// Stand-in for the game's PreparableReloadListener: reloaded whenever the data packs are (re)loaded.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * The game's interface declares an asynchronous reload; this method belongs to its
     * ResourceManagerReloadListener.
     */
    void onResourceManagerReload(ResourceManager resourceManager);
}
