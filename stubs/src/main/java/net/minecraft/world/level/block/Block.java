// Stand-in for the game's Block: a registered block type with its states, tags and right-click reaction.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
    }

    /**
     * The properties a block's states carry; the last value of each is its default (a bed's FOOT).
     */
    protected List<Property<?>> stateProperties() {
        return List.of();
    }

    public BlockState defaultBlockState() {
        if (defaultState == null) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> property : stateProperties()) {
                values.put(property, property.getPossibleValues().getLast());
            }
            defaultState = new BlockState(this, values);
        }
        return defaultState;
    }

    public List<Property<?>> getStateProperties() {
        return stateProperties();
    }

    @SafeVarargs
    public final Block tagged(TagKey<Block>... blockTags) {
        // Tags are fixed in code here; the game loads block tags from data packs.
        tags.addAll(List.of(blockTags));
        return this;
    }

    public Set<TagKey<Block>> builtInTags() {
        return tags;
    }

    public String getDescriptionId() {
        return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block");
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /**
     * Entry point the host uses for a right-click with an empty hand.
     */
    public InteractionResult use(BlockState state, Level level, Player player, BlockHitResult hitResult) {
        return useWithoutItem(state, level, hitResult.getBlockPos(), player, hitResult);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
