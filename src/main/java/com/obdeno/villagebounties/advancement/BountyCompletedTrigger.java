/*
 * Defines an advancement criterion for bounty completion that advancement data can narrow by
 * player, by a minimum count of completed bounties and by bounty difficulty. Game code calls
 * trigger with the finished bounty's difficulty and the player's running total. The base class
 * then tests that player's listening instances with matches, and the codec reads each of the three
 * fields as optional.
 */
package com.obdeno.villagebounties.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.obdeno.villagebounties.data.BountyDifficulty;

import java.util.Optional;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public final class BountyCompletedTrigger extends SimpleCriterionTrigger<BountyCompletedTrigger.TriggerInstance> {
    public void trigger(ServerPlayer player, BountyDifficulty difficulty, int totalCompletedBounties) {
        // The base class checks each instance's player predicate itself, so this lambda only has
        // to test the count and the difficulty.
        this.trigger(player, triggerInstance -> triggerInstance.matches(difficulty, totalCompletedBounties));
    }

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<Integer> minCompleted,
                                  Optional<BountyDifficulty> difficulty) implements SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.INT.optionalFieldOf("min_completed").forGetter(TriggerInstance::minCompleted),
                BountyDifficulty.CODEC.optionalFieldOf("difficulty").forGetter(TriggerInstance::difficulty)
            )
            .apply(instance, TriggerInstance::new));

        public boolean matches(BountyDifficulty completedDifficulty, int totalCompletedBounties) {
            // A missing field falls back to true and so matches anything; with min_completed 5, a
            // total of 4 fails and a total of 5 passes.
            return this.minCompleted.map(minimum -> totalCompletedBounties >= minimum).orElse(true)
                && this.difficulty.map(required -> required == completedDifficulty).orElse(true);
        }
    }
}
