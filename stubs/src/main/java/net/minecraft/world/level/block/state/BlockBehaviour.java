// Stand-in for the game's BlockBehaviour: block properties and the default reactions a block can override.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.NONE;
        private float strength;
        private SoundType soundType = SoundType.STONE;
        private boolean air;
        private boolean replaceable;
        private boolean liquid;
        private boolean solid = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /**
         * Also marks the block replaceable and not solid, whereas the game's air() sets only the
         * air flag.
         */
        public Properties air() {
            this.air = true;
            return replaceable();
        }

        /**
         * Also clears solid, whereas the game's replaceable() sets only that flag.
         */
        public Properties replaceable() {
            this.replaceable = true;
            return notSolid();
        }

        public Properties liquid() {
            this.liquid = true;
            return replaceable();
        }

        public Properties notSolid() {
            this.solid = false;
            return this;
        }

        public boolean isAir() {
            return air;
        }

        public boolean isReplaceable() {
            return replaceable;
        }

        public boolean isLiquid() {
            return liquid;
        }

        public boolean isSolid() {
            return solid;
        }

        public SoundType soundType() {
            return soundType;
        }

        public float strength() {
            return strength;
        }
    }
}
