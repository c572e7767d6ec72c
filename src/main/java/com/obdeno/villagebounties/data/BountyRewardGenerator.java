/*
 * Builds an enchanted tool reward for a player. It picks a random tool from a fixed list, keeps
 * the entries of a weighted enchantment table that the player's enchantment registry says can go
 * on that tool, draws one by weight and applies it at level 1 to 3. If a tool accepts none of them
 * it draws another tool, up to 32 times, and then falls back to an iron sword with level 1
 * Sharpness. All randomness comes from the player's own RandomSource.
 */
package com.obdeno.villagebounties.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class BountyRewardGenerator
{
    private static final List<Item> GEAR_REWARDS = List.of(
            Items.IRON_SWORD,
            Items.IRON_AXE,
            Items.IRON_PICKAXE,
            Items.IRON_SHOVEL,
            Items.GOLDEN_SWORD,
            Items.GOLDEN_AXE,
            Items.GOLDEN_PICKAXE,
            Items.GOLDEN_SHOVEL,
            Items.DIAMOND_SWORD,
            Items.DIAMOND_AXE,
            Items.DIAMOND_PICKAXE,
            Items.DIAMOND_SHOVEL
    );

    /**
     * Weights are relative: if every entry applied, the total would be 60, so Silk Touch and
     * Mending would each come up once in 60 draws and Sharpness 8 times in 60.
     */
    private static final List<WeightedEnchantment> ENCHANTMENT_REWARDS = List.of(
            new WeightedEnchantment(Enchantments.SHARPNESS, 8),
            new WeightedEnchantment(Enchantments.SMITE, 8),
            new WeightedEnchantment(Enchantments.BANE_OF_ARTHROPODS, 8),
            new WeightedEnchantment(Enchantments.KNOCKBACK, 6),
            new WeightedEnchantment(Enchantments.FIRE_ASPECT, 4),
            new WeightedEnchantment(Enchantments.LOOTING, 4),
            new WeightedEnchantment(Enchantments.EFFICIENCY, 8),
            new WeightedEnchantment(Enchantments.FORTUNE, 4),
            new WeightedEnchantment(Enchantments.UNBREAKING, 8),
            new WeightedEnchantment(Enchantments.SILK_TOUCH, 1),
            new WeightedEnchantment(Enchantments.MENDING, 1)
    );

    private BountyRewardGenerator()
    {
    }

    public static ItemStack hardGearReward(ServerPlayer player)
    {
        RandomSource random = player.getRandom();
        Registry<Enchantment> enchantments = player.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        // Each pass draws a fresh tool, because the applicable list depends on the item; a draw
        // with no applicable enchantment costs one of the 32 tries.
        for (int i = 0; i < 32; i++)
        {
            ItemStack stack = new ItemStack(GEAR_REWARDS.get(random.nextInt(GEAR_REWARDS.size())));
            List<WeightedEnchantmentHolder> applicable = applicableEnchantments(stack, enchantments);
            if (applicable.isEmpty())
            {
                continue;
            }

            Holder<Enchantment> enchantment = pickWeighted(applicable, random);
            // The level is capped at 3 or the enchantment's own maximum, whichever is lower. For a
            // maximum of 2, nextInt(2) gives 0 or 1, so the level is 1 or 2; Math.max keeps
            // nextInt from getting a bound of 0.
            int maxRewardLevel = Math.min(3, enchantment.value().getMaxLevel());
            int level = 1 + random.nextInt(Math.max(1, maxRewardLevel));
            stack.enchant(enchantment, level);
            return stack;
        }

        // Reached only after all 32 draws found no applicable enchantment.
        ItemStack fallback = new ItemStack(Items.IRON_SWORD);
        fallback.enchant(enchantments.getHolderOrThrow(Enchantments.SHARPNESS), 1);
        return fallback;
    }

    private static List<WeightedEnchantmentHolder> applicableEnchantments(ItemStack stack, Registry<Enchantment> enchantments)
    {
        List<WeightedEnchantmentHolder> applicable = new ArrayList<>();
        for (WeightedEnchantment reward : ENCHANTMENT_REWARDS)
        {
            // getHolderOrThrow throws if any key in the table is missing from the registry, so
            // every entry must exist there.
            var holder = enchantments.getHolderOrThrow(reward.key());
            if (holder.value().canEnchant(stack))
            {
                applicable.add(new WeightedEnchantmentHolder(holder, reward.weight()));
            }
        }
        return applicable;
    }

    private static Holder<Enchantment> pickWeighted(List<WeightedEnchantmentHolder> candidates, RandomSource random)
    {
        // Rolls in [0, total) and subtracts each weight in list order until the roll goes
        // negative. For weights 8, 6, 1 and a roll of 13: 13-8=5, then 5-6=-1, so the second
        // candidate wins. Callers pass a non-empty list with positive weights, so the total is
        // never 0.
        int totalWeight = candidates.stream().mapToInt(WeightedEnchantmentHolder::weight).sum();
        int roll = random.nextInt(totalWeight);
        for (WeightedEnchantmentHolder candidate : candidates)
        {
            roll -= candidate.weight();
            if (roll < 0)
            {
                return candidate.holder();
            }
        }
        return candidates.getLast().holder();
    }

    private record WeightedEnchantment(ResourceKey<Enchantment> key, int weight)
    {
    }

    private record WeightedEnchantmentHolder(Holder.Reference<Enchantment> holder, int weight)
    {
    }
}
