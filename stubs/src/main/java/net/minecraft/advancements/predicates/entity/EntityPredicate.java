// Stand-in for the game's EntityPredicate: only its advancement codec is used.
package net.minecraft.advancements.predicates.entity;

import com.mojang.serialization.Codec;

import net.minecraft.advancements.predicates.ContextAwarePredicate;

public final class EntityPredicate {
    /**
     * Any boolean decodes to an always-true predicate here; the game decodes entity conditions.
     */
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = Codec.BOOL.xmap(ignored -> new ContextAwarePredicate(), predicate -> true);

    private EntityPredicate() {
    }
}
