/*
 * Starts ExampleHost once and checks what the mod registered and loaded: the board under one id in
 * the block, item, block entity and menu registries, the villagebounties command, the five
 * built-in bounty pools, and the common config file with its defaults. It also checks that the
 * host reports an error for an input line it does not know.
 */
package com.obdeno.villagebounties;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdeno.villagebounties.block.BountyBoardBlock;
import com.obdeno.villagebounties.data.BountyDefinitionManager;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start: what the host registered and loaded for the mod.
 */
class HostStartTest {
    @Test
    void startRegistersTheBoardCommandsConfigAndPools(@TempDir Path dir) throws Exception {
        ExampleHost host = new ExampleHost(dir);
        host.start();
        ResourceLocation id = ResourceLocation.parse("village_bounties:bounty_board");
        // The block entry is a BountyBoardBlock, and the item, block entity type and menu are
        // registered under the same id.
        assertInstanceOf(BountyBoardBlock.class, BuiltInRegistries.BLOCK.get(id));
        assertNotNull(BuiltInRegistries.ITEM.get(id));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertNotNull(BuiltInRegistries.MENU.get(id));
        assertNotNull(host.server.getCommands().getDispatcher().getRoot().getChild("villagebounties"));
        assertTrue(BountyDefinitionManager.INSTANCE.get(ResourceLocation.parse("village_bounties:common/hunt/easy/minecraft_zombie")).isPresent());
        assertTrue(host.output().contains("Loaded 72 generated bounty definitions from 5 pools"));
        String config = Files.readString(dir.resolve("config/village_bounties-common.toml"));
        // Writing the config file at start includes the default reward item and a range comment.
        assertTrue(config.contains("bountyRewardItem = \"minecraft:emerald\"") && config.contains("#Range: 0.01 ~ 1024.0"));
        // The host answers an unknown line with an error instead of ignoring it.
        assertTrue(host.run("nonsense").contains("[error] unknown line: nonsense"));
    }
}
