// Stand-in for the game's BlockStateParser: reads "namespace:block[property=value,...]".
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceLocationException;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateParser {
    private BlockStateParser() {
    }

    /**
     * allowNbt is ignored: unlike the game, a trailing {...} tag is never read, so such input
     * fails as an unknown block or a missing closing bracket.
     */
    public static BlockResult parseForBlock(HolderLookup<Block> blocks, String input, boolean allowNbt) throws CommandSyntaxException {
        int bracket = input.indexOf('[');
        String id = bracket < 0 ? input : input.substring(0, bracket);
        Block block;
        try {
            block = blocks.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(id))).map(Holder::value).orElse(null);
        } catch (ResourceLocationException exception) {
            block = null;
        }
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            if (!input.endsWith("]")) {
                throw new CommandSyntaxException("Expected closing ] for block state properties");
            }
            String body = input.substring(bracket + 1, input.length() - 1);
            // A property named twice keeps its last value here, where the game rejects the repeat.
            for (String pair : body.isEmpty() ? new String[0] : body.split(",")) {
                String[] parts = pair.split("=", 2);
                Property<?> property = block.getStateProperties().stream()
                        .filter(candidate -> candidate.getName().equals(parts[0].trim())).findFirst().orElse(null);
                if (property == null || parts.length < 2) {
                    throw new CommandSyntaxException("Block " + id + " does not have property '" + parts[0].trim() + "'");
                }
                state = withValue(state, property, parts[1].trim(), id);
            }
        }
        return new BlockResult(state);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value, String id)
            throws CommandSyntaxException {
        T parsed = property.getValue(value).orElse(null);
        if (parsed == null) {
            throw new CommandSyntaxException("Block " + id + " does not accept '" + value + "' for " + property.getName() + " property");
        }
        return state.setValue(property, parsed);
    }

    public record BlockResult(BlockState blockState) {
    }
}
