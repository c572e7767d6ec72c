// Stand-in for the game's BedBlock: a two-part bed with its PART property.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final EnumProperty<BedPart> PART = EnumProperty.create("part", BedPart.class);

    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected List<Property<?>> stateProperties() {
        // Game beds add FACING and OCCUPIED.
        return List.of(PART);
    }
}
