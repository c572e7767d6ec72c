/*
 * Client-side event hooks that link the bounty board menu type to its screen, draw the bounty HUD
 * and advance client bounty state. All members are static, and the private constructor stops
 * instances from being made.
 */
package com.obdeno.villagebounties.client;

import com.obdeno.villagebounties.VillageBountiesRegistries;
import com.obdeno.villagebounties.menu.BountyBoardMenu;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "village_bounties", value = Dist.CLIENT)
public final class VillageBountiesClient {
    private VillageBountiesClient() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The factory builds a new screen each time the server opens a bounty board menu on this
        // client.
        event.<BountyBoardMenu, BountyBoardScreen>register(
            VillageBountiesRegistries.BOUNTY_BOARD_MENU.get(),
            (menu, inventory, title) -> new BountyBoardScreen(menu, inventory, title)
        );
    }

    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        // Hooking the Post phase draws the bounty HUD after the vanilla overlay, so it appears on
        // top.
        BountyHudRenderer.render(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // This runs once per client tick, after that tick's own logic.
        ClientBountyState.tick();
    }
}
