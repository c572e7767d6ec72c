// Stand-in for the game's Mob: a living mob, adult or baby.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean baby;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isBaby() {
        return baby;
    }

    /**
     * Stored for every mob here; the game's Mob ignores it.
     */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
