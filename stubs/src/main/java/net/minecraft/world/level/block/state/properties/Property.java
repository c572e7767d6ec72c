// Stand-in for the game's block state Property: a named property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        return getPossibleValues().stream().filter(value -> getName(value).equals(name)).findFirst();
    }
}
