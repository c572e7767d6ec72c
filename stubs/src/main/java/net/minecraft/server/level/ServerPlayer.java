// Stand-in for the game's ServerPlayer: the player on the server, with its link to the client, menus,
// permission level and view ray.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public Connection connection;
    private int permissionLevel = 4;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(EntityType.PLAYER, level);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    /**
     * NeoForge's openMenu: makes the server menu, writes the extra data and tells the client to open it.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // Replaces any open menu without closing it; the game closes it first.
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraData.accept(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        connection.send(new ClientboundOpenScreenPacket(containerCounter, menu.getType(), provider.getDisplayName(), bytes));
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        // Null here; the game reverts to the inventory menu.
        containerMenu = null;
    }

    /**
     * Steps along the view ray from the eyes; the first block that is not air is the hit. A miss is a
     * plain result, not a block hit.
     */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 eye = new Vec3(getX(), getEyeY(), getZ());
        Vec3 view = getViewVector(partialTick);
        for (double travelled = 0.0; travelled <= distance; travelled += 0.05) {
            Vec3 point = eye.add(view.x * travelled, view.y * travelled, view.z * travelled);
            BlockPos pos = BlockPos.containing(point);
            if (!level.getBlockState(pos).isAir() && (hitFluids || !level.getBlockState(pos).getFluidState().isSource())) {
                // Face is always UP; the game clips the ray against block shapes.
                return new BlockHitResult(point, Direction.UP, pos, false);
            }
        }
        Vec3 end = eye.add(view.x * distance, view.y * distance, view.z * distance);
        return new HitResult(end) {
            @Override
            public Type getType() {
                return Type.MISS;
            }
        };
    }
}
