// Stand-in for the game's ContextAwarePredicate: an advancement condition on the player; the stand-in has no
// conditions, so it always holds.
package net.minecraft.advancements.predicates;

import net.minecraft.server.level.ServerPlayer;

public class ContextAwarePredicate {
    public boolean matches(ServerPlayer player) {
        return true;
    }
}
