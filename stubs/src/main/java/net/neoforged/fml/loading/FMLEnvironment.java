// Stand-in for FML's FMLEnvironment: the example host is a physical client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to CLIENT here; in FML the loader sets it at startup.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
