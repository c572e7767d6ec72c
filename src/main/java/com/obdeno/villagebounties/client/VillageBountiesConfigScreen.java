/*
 * Client-only mod entry point that registers NeoForge's generic ConfigurationScreen as the config
 * screen factory for this mod.
 */
package com.obdeno.villagebounties.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "village_bounties", dist = Dist.CLIENT)
public final class VillageBountiesConfigScreen {
    public VillageBountiesConfigScreen(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
