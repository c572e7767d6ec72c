/*
 * Entry point of the mod. The constructor registers the mod's registries, its common config, the
 * payload handlers and the bounty data reload listener, plus the command and game-event handlers.
 * Setup events such as payload registration go on the mod bus. Reload, command, player, death,
 * chunk-load and server-tick handlers go on the NeoForge game bus. syncPlayerState is the shared
 * path that sends one player's complete bounty state to that player's client.
 */
package com.obdeno.villagebounties;

import com.mojang.logging.LogUtils;
import com.obdeno.villagebounties.client.ClientBountyState;
import com.obdeno.villagebounties.command.VillageBountiesCommands;
import com.obdeno.villagebounties.data.BountyDefinitionManager;
import com.obdeno.villagebounties.network.PlayerBountySyncPayload;
import com.obdeno.villagebounties.network.VillageBountiesPayloads;
import com.obdeno.villagebounties.world.VillageBoardPlacementManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(VillageBountiesNeoForge.MOD_ID)
public class VillageBountiesNeoForge {
    public static final String MOD_ID = "village_bounties";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes in the mod bus and container; every listener the mod uses is attached here.
     */
    public VillageBountiesNeoForge(IEventBus modBus, ModContainer modContainer) {
        VillageBountiesRegistries.register(modBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, VillageBountiesConfig.SPEC);
        modBus.addListener(this::registerPayloads);
        // Runs on the same RegisterPayloadHandlersEvent as registerPayloads, but only resets
        // client state.
        modBus.addListener(this::registerClientOnly);
        NeoForge.EVENT_BUS.addListener(this::addReloadListeners);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(VillageBountiesEvents::onPlayerJoinWorld);
        NeoForge.EVENT_BUS.addListener(VillageBoardPlacementManager::onChunkLoad);
        NeoForge.EVENT_BUS.addListener(VillageBoardPlacementManager::onServerTick);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        VillageBountiesPayloads.register(event);
    }

    private void registerClientOnly(RegisterPayloadHandlersEvent event) {
        // Reading the side through the holder class means FMLEnvironment.dist is only read when
        // this check first runs.
        if (FMLEnvironmentHolder.DIST == Dist.CLIENT) {
            ClientBountyState.reset();
        }
    }

    private void addReloadListeners(AddReloadListenerEvent event) {
        // Added on each AddReloadListenerEvent, so bounty definitions are reloaded along with the
        // server's data resources.
        event.addListener(BountyDefinitionManager.INSTANCE);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        VillageBountiesCommands.register(event.getDispatcher());
    }

    public static void syncPlayerState(ServerPlayer player) {
        // Sends a snapshot of the player's full current state in one payload, not a change set.
        PacketDistributor.sendToPlayer(player, new PlayerBountySyncPayload(VillageBountiesState.get(player)));
    }

    /**
     * Holder class: DIST is assigned when the class is first used, not when the mod class loads.
     */
    private static final class FMLEnvironmentHolder {
        private static final Dist DIST = FMLEnvironment.dist;

        private FMLEnvironmentHolder() {
        }
    }
}
