/*
 * Reads and changes each player's bounty state, which is stored in the PLAYER_BOUNTY_STATE
 * attachment as an immutable value that is replaced on every change. A bounty is accepted from a
 * definition, and its progress rises through kill events or through recounts of the inventory.
 * Completing it takes the delivered items, drops a reward near the board and grants a refresh
 * charge. Every method that changes the state then calls VillageBountiesNeoForge.syncPlayerState,
 * so the client view follows each change.
 */
package com.obdeno.villagebounties;

import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyRewardGenerator;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.data.PlayerBountyState;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class VillageBountiesState {
    private VillageBountiesState() {
    }

    public static PlayerBountyState get(Player player) {
        return player.getData(VillageBountiesRegistries.PLAYER_BOUNTY_STATE);
    }

    public static void set(Player player, PlayerBountyState state) {
        player.setData(VillageBountiesRegistries.PLAYER_BOUNTY_STATE, state);
    }

    public static boolean hasActive(Player player) {
        return get(player).activeBounty().isPresent();
    }

    /**
     * Returns false, and changes nothing, while a bounty is already active, so a player holds at
     * most one at a time.
     */
    public static boolean accept(ServerPlayer player, BountyDefinition definition, UUID sourceBoardId) {
        if (hasActive(player)) {
            return false;
        }

        ActiveBounty active = new ActiveBounty(
                definition.id(),
                definition.type(),
                definition.difficulty(),
                definition.targetId(),
                definition.requiredCount(),
                definition.emeraldReward(),
                0,
                sourceBoardId,
                false
        );

        set(player, get(player).withActive(Optional.of(active)));
        // Recounts at once, so items already carried count toward a deliver bounty as soon as it
        // is accepted.
        updateDeliverProgress(player);
        VillageBountiesNeoForge.syncPlayerState(player);
        return true;
    }

    public static void cancel(ServerPlayer player) {
        set(player, get(player).withActive(Optional.empty()));
        VillageBountiesNeoForge.syncPlayerState(player);
    }

    public static boolean complete(ServerPlayer player) {
        return complete(player, player.blockPosition());
    }

    public static boolean complete(ServerPlayer player, BlockPos rewardOrigin) {
        Optional<ActiveBounty> activeOptional = get(player).activeBounty();
        if (activeOptional.isEmpty()) {
            return false;
        }

        ActiveBounty active = activeOptional.get();
        // For deliver bounties the items are recounted here, because the stored progress can be
        // stale if items were dropped since the last update.
        if (active.type() == BountyType.DELIVER && !hasRequiredItems(player, active)) {
            return false;
        }
        if (active.progress() < active.requiredCount()) {
            return false;
        }

        if (active.type() == BountyType.DELIVER) {
            consumeItems(player, active.targetId(), active.requiredCount());
        }

        // The reward is spawned before the state is cleared; after that, a fresh read supplies the
        // refresh count to add to.
        awardCompletionReward(player, active, rewardOrigin);
        PlayerBountyState current = get(player);
        // Completing a bounty clears it and grants one refresh charge
        set(player, new PlayerBountyState(Optional.empty(), current.refreshCharges() + 1));
        VillageBountiesNeoForge.syncPlayerState(player);
        return true;
    }

    public static void addRefreshCharges(ServerPlayer player, int amount) {
        PlayerBountyState current = get(player);
        set(player, current.withRefreshCharges(Math.max(0, current.refreshCharges() + amount)));
        VillageBountiesNeoForge.syncPlayerState(player);
    }

    public static boolean consumeRefreshCharge(ServerPlayer player) {
        PlayerBountyState current = get(player);
        // A charge can only be spent while no bounty is active.
        if (current.refreshCharges() <= 0 || current.activeBounty().isPresent()) {
            return false;
        }

        set(player, current.withRefreshCharges(current.refreshCharges() - 1));
        VillageBountiesNeoForge.syncPlayerState(player);
        return true;
    }

    public static void incrementKill(ServerPlayer player, ResourceLocation killedType) {
        Optional<ActiveBounty> activeOptional = get(player).activeBounty();
        if (activeOptional.isEmpty()) {
            return;
        }

        ActiveBounty active = activeOptional.get();
        if (active.type() != BountyType.KILL || !active.targetId().equals(killedType)) {
            return;
        }

        // Capped at the required count: with 5 required and 5 already done, further kills leave
        // progress at 5.
        int updated = Math.min(active.requiredCount(), active.progress() + 1);
        set(player, get(player).withActive(Optional.of(active.withProgress(updated))));
        VillageBountiesNeoForge.syncPlayerState(player);
    }

    public static void updateDeliverProgress(ServerPlayer player) {
        Optional<ActiveBounty> activeOptional = get(player).activeBounty();
        if (activeOptional.isEmpty()) {
            return;
        }

        ActiveBounty active = activeOptional.get();
        if (active.type() != BountyType.DELIVER) {
            return;
        }

        int count = countMatchingItems(player, active.targetId());
        // Progress mirrors the current item count, capped at the required amount, so it can also
        // go down. State is written and synced only when the value actually changed.
        int progress = Math.min(active.requiredCount(), count);
        if (progress != active.progress()) {
            set(player, get(player).withActive(Optional.of(active.withProgress(progress))));
            VillageBountiesNeoForge.syncPlayerState(player);
        }
    }

    private static boolean hasRequiredItems(ServerPlayer player, ActiveBounty active) {
        return countMatchingItems(player, active.targetId()) >= active.requiredCount();
    }

    private static int countMatchingItems(ServerPlayer player, ResourceLocation itemId) {
        int total = 0;
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // Scans only the inventory's main items list, so armor and offhand slots neither count nor
        // get consumed.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static void consumeItems(ServerPlayer player, ResourceLocation itemId, int amount) {
        Item item = BuiltInRegistries.ITEM.get(itemId);
        int remaining = amount;
        // Takes from slots in order until the amount is met: for 20 items with stacks of 16 and
        // 16, it removes 16 and then 4. complete has already checked that enough are present.
        for (int slot = 0; slot < player.getInventory().items.size() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().items.get(slot);
            if (!stack.is(item)) {
                continue;
            }

            int removed = Math.min(stack.getCount(), remaining);
            stack.shrink(removed);
            remaining -= removed;
        }
        player.getInventory().setChanged();
    }

    private static void awardCompletionReward(ServerPlayer player, ActiveBounty active, BlockPos rewardOrigin) {
        // A hard bounty, with the config option on, has a 1 in 3 chance to give generated gear
        // instead of the configured item.
        if (active.difficulty() == BountyDifficulty.HARD
                && VillageBountiesConfig.enableHardBountyEnchantedReward()
                && player.getRandom().nextInt(3) == 0) {
            spawnRewardNearBoard(player, BountyRewardGenerator.hardGearReward(player), rewardOrigin);
            return;
        }

        spawnConfiguredRewardNearBoard(player, active.emeraldReward(), rewardOrigin);
    }

    private static void spawnConfiguredRewardNearBoard(ServerPlayer player, int baseAmount, BlockPos rewardOrigin) {
        Item item = VillageBountiesConfig.bountyRewardItem();
        int remaining = VillageBountiesConfig.scaledBountyReward(baseAmount);
        // Held at 1 or more so the loop below always moves forward.
        int maxStackSize = Math.max(1, item.getDefaultInstance().getMaxStackSize());

        // Splits the scaled amount into full stacks: 150 items with a stack size of 64 drop as 64,
        // 64 and 22.
        while (remaining > 0) {
            int count = Math.min(maxStackSize, remaining);
            spawnRewardNearBoard(player, new ItemStack(item, count), rewardOrigin);
            remaining -= count;
        }
    }

    private static void spawnRewardNearBoard(ServerPlayer player, ItemStack reward, BlockPos rewardOrigin) {
        if (reward.isEmpty()) {
            return;
        }

        double x = player.getX();
        double y = player.getY() + 0.15;
        double z = player.getZ();

        // With no origin, the item drops at the player's feet.
        if (rewardOrigin != null) {
            // Drop on top of the board, nudged toward the player
            double boardX = rewardOrigin.getX() + 0.5;
            double boardZ = rewardOrigin.getZ() + 0.5;
            double dx = player.getX() - boardX;
            double dz = player.getZ() - boardZ;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // When the player stands almost over the board's center, the direction is undefined,
            // so the nudge is skipped rather than dividing by near zero.
            if (distance > 0.0001) {
                boardX += (dx / distance) * 0.75;
                boardZ += (dz / distance) * 0.75;
            }
            x = boardX;
            y = rewardOrigin.getY() + 1.0;
            z = boardZ;
        }

        ItemEntity itemEntity = new ItemEntity(player.serverLevel(), x, y, z, reward.copy());
        // Delay of 20 ticks before the dropped item can be picked up.
        itemEntity.setPickUpDelay(20);
        player.serverLevel().addFreshEntity(itemEntity);
    }
}
