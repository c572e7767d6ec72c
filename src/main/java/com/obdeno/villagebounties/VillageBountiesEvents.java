/*
 * Server-side game-event handlers that turn player actions into VillageBountiesState updates and
 * push that state to clients. Deliver progress is rechecked every 30 ticks of each player, not
 * every tick. A kill counts only when the damage source's entity is a server player. State is
 * copied across a death clone, and login, respawn and world join each send a full sync.
 */
package com.obdeno.villagebounties;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

final class VillageBountiesEvents {
    /**
     * At the standard 20 ticks per second, 30 ticks is 1.5 seconds.
     */
    private static final int DELIVER_PROGRESS_UPDATE_TICKS = 30;

    private VillageBountiesEvents() {
    }

    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide()) {
            return;
        }
        // Keyed to each player's own tickCount, so different players are checked on different
        // ticks.
        if (player.tickCount % DELIVER_PROGRESS_UPDATE_TICKS != 0) {
            return;
        }
        VillageBountiesState.updateDeliverProgress(player);
    }

    static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        // Deaths with no player as the source entity, such as mob or environmental kills, earn no
        // credit.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Baby drowned kills are skipped; adult drowned and other baby zombie types still count.
        if (event.getEntity().getType() == EntityType.DROWNED
                && event.getEntity() instanceof Zombie zombie
                && zombie.isBaby()) {
            return;
        }

        ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        VillageBountiesState.incrementKill(player, entityTypeId);
    }

    static void onPlayerClone(PlayerEvent.Clone event) {
        // Non-death clones return here. Only a clone caused by death copies the original player's
        // bounty state onto the new player object.
        if (!event.isWasDeath()) {
            return;
        }
        VillageBountiesState.set(event.getEntity(), VillageBountiesState.get(event.getOriginal()));
    }

    /**
     * Login, respawn and world join can all fire for the same player, and each sends the whole
     * current state.
     */
    static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VillageBountiesNeoForge.syncPlayerState(player);
        }
    }

    static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VillageBountiesNeoForge.syncPlayerState(player);
        }
    }

    static void onPlayerJoinWorld(EntityJoinLevelEvent event) {
        // The level check keeps client-side join events from sending anything.
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof ServerPlayer player) {
            VillageBountiesNeoForge.syncPlayerState(player);
        }
    }
}
