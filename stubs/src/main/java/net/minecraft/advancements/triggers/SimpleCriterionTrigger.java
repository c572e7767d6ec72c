// Stand-in for the game's SimpleCriterionTrigger: listening instances per player; trigger runs the award of each
// instance whose player predicate and filter match.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> {
    private final List<Listener<T>> listeners = new ArrayList<>();

    public abstract Codec<T> codec();

    /**
     * Unlike the game, which keeps listeners per PlayerAdvancements, this stub holds one flat list
     * and matches the player by reference in trigger.
     */
    public void addPlayerListener(ServerPlayer player, T instance, Runnable award) {
        listeners.add(new Listener<>(player, instance, award));
    }

    protected void trigger(ServerPlayer player, Predicate<T> filter) {
        for (Listener<T> listener : List.copyOf(listeners)) {
            if (listener.player() == player
                    && listener.instance().player().map(predicate -> predicate.matches(player)).orElse(true)
                    && filter.test(listener.instance())) {
                listener.award().run();
            }
        }
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }

    private record Listener<T>(ServerPlayer player, T instance, Runnable award) {
    }
}
