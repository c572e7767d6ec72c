// Stand-in for the game's JigsawBlockEntity: keeps the state a jigsaw turns into once its structure is placed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class JigsawBlockEntity extends BlockEntity {
    private String finalState = "minecraft:air";

    public JigsawBlockEntity(BlockPos pos, BlockState state) {
        // getType gives null here, unlike the game's.
        super(null, pos, state);
    }

    public String getFinalState() {
        return finalState;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        finalState = tag.getString("final_state");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("final_state", finalState);
    }
}
