// Stand-in for NeoForge and the game in one process: the example start. It loads the mod as NeoForge does
// (its @Mod classes, @EventBusSubscriber classes, registration, config, data packs), runs one server level with
// one player and its client, and runs the lines it reads (see the README for the list).
package host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    private static final Gson GSON = new Gson();
    private static final PrintStream CONSOLE = System.out;
    private static IEventBus modBus;
    private static final List<ModContainer> CONTAINERS = new ArrayList<>();
    private static final ByteArrayOutputStream CAPTURED = new ByteArrayOutputStream();
    private final Path runDir;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public Minecraft client;
    private double mouseX = -1;
    private double mouseY = -1;

    static {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
    }

    public ExampleHost(Path runDir) {
        this.runDir = runDir.toAbsolutePath();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(""));
        host.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null && !line.trim().equals("quit")) {
            host.run(line);
        }
        host.save();
        CONSOLE.println("> quit");
    }

    /**
     * Loads the mod once per process, as NeoForge does, then makes the server, loads config and data, and logs in.
     */
    public void start() {
        CAPTURED.reset();
        if (modBus == null) {
            System.setOut(new PrintStream(new Tee(), true, StandardCharsets.UTF_8));
            loadMods();
        }
        for (ModContainer container : CONTAINERS) {
            for (ModConfig config : container.getConfigs()) {
                config.getSpec().load(runDir.resolve("config").resolve(config.getFileName()));
            }
        }
        server = new MinecraftServer();
        // Commands are registered once per start, and the reload line does not repeat this; in the
        // game a data pack reload rebuilds the commands and fires this event again.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        reloadData();
        level = new ServerLevel(server, runDir.resolve("world/data"));
        server.addLevel(level);
        loadWorld();
        login(loadPlayer());
    }

    private void loadMods() {
        modBus = BusBuilder.builder().build();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(FMLEnvironment.dist)) {
                ModContainer container = CONTAINERS.stream().filter(existing -> existing.getModId().equals(mod.value())).findFirst()
                        .orElseGet(() -> {
                            ModContainer created = new ModContainer(mod.value());
                            CONTAINERS.add(created);
                            return created;
                        });
                construct(type, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(FMLEnvironment.dist)) {
                registerSubscriber(type);
            }
        }
        // RegisterEvent fires only for these five registries, in this order; NeoForge fires it
        // once for every registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.MENU, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        for (var tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab));
            if (!event.getEntries().isEmpty()) {
                System.out.println("[world] creative tab " + tab.location().getPath() + " gets " + event.getEntries());
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
    }

    /**
     * Finds the classes beside the mod's metadata file, as NeoForge scans a mod file.
     */
    private static List<Class<?>> modClasses() {
        Path root = resourceRoot();
        try (Stream<Path> files = Files.walk(root)) {
            List<Class<?>> classes = new ArrayList<>();
            for (Path file : files.filter(path -> path.toString().endsWith(".class") && !path.toString().contains("$")).toList()) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ExampleHost.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(EventBusSubscriber.class)) {
                    classes.add(type);
                }
            }
            return classes;
        } catch (IOException | ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static Path resourceRoot() {
        try {
            return Path.of(ExampleHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        } catch (Exception exception) {
            throw new IllegalStateException("The mod's META-INF/neoforge.mods.toml is not on the classpath", exception);
        }
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> parameter = constructor.getParameterTypes()[i];
                args[i] = parameter == IEventBus.class ? modBus : parameter == ModContainer.class ? container : FMLEnvironment.dist;
            }
            constructor.newInstance(args);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct " + type.getName(), exception);
        }
    }

    /**
     * Each static @SubscribeEvent method goes to the mod bus for mod bus events and to the game bus otherwise.
     */
    @SuppressWarnings("unchecked")
    private static void registerSubscriber(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(EventPriority.NORMAL, false, eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(exception);
                }
            });
        }
    }

    private void reloadData() {
        List<Path> packs = new ArrayList<>(List.of(resourceRoot()));
        Path datapacks = runDir.resolve("world/datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                folders.filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        ResourceManager resources = new ResourceManager(packs);
        for (PreparableReloadListener listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners()) {
            listener.onResourceManagerReload(resources);
        }
    }

    private void login(ServerPlayer newPlayer) {
        player = newPlayer;
        level.players().add(player);
        client = new Minecraft();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level);
        client.level.players().add(client.player);
        client.gameMode = new MultiPlayerGameMode(player);
        ClientPacketListener listener = new ClientPacketListener(client);
        Connection connection = new Connection(listener);
        listener.setConnection(connection);
        player.connection = connection;
        for (Map.Entry<BlockPos, BlockState> block : level.changedBlocks().entrySet()) {
            client.level.setBlock(block.getKey(), block.getValue(), 3);
        }
        for (BlockEntity blockEntity : level.blockEntities()) {
            client.level.getBlockEntity(blockEntity.getBlockPos()).handleUpdateTag(blockEntity.getUpdateTag(RegistryAccess.BUILTIN), RegistryAccess.BUILTIN);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, level));
        for (LevelChunk chunk : level.loadedChunks()) {
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        }
    }

    /**
     * Echoes the line, runs it and returns what it printed.
     */
    public String run(String line) {
        CAPTURED.reset();
        System.out.println("> " + line);
        String[] words = line.trim().split("\\s+");
        try {
            perform(line.trim(), words);
        } catch (Exception exception) {
            System.out.println("[error] " + line.trim() + ": " + exception);
        }
        return output();
    }

    /**
     * What was printed since the start or the last line began.
     */
    public String output() {
        return CAPTURED.toString(StandardCharsets.UTF_8);
    }

    private void perform(String line, String[] words) throws Exception {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return;
        }
        switch (words[0]) {
            case "op" -> {
                player.setPermissionLevel(Integer.parseInt(words[1]));
                System.out.println("[player] permission level " + words[1]);
            }
            case "setblock" -> {
                BlockState state = parseState(words[4]);
                BlockPos pos = pos(words, 1);
                setQuietly(pos, state);
                System.out.println("[block] " + pos.toShortString() + " is now " + state);
            }
            case "fill" -> {
                BlockState state = parseState(words[7]);
                BlockPos from = pos(words, 1);
                BlockPos to = pos(words, 4);
                int count = 0;
                for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
                    for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
                        for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
                            count += setQuietly(new BlockPos(x, y, z), state) ? 1 : 0;
                        }
                    }
                }
                System.out.println("[block] filled " + count + " blocks with " + state);
            }
            case "biome" -> {
                level.setBiome(BuiltInRegistries.BIOME.getHolder(ResourceLocation.parse(words[1])).orElseThrow());
                System.out.println("[world] biome is now " + words[1]);
            }
            case "tp" -> {
                player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                System.out.println("[player] at " + player.blockPosition().toShortString());
            }
            case "look" -> {
                BlockPos target = pos(words, 1);
                double dx = target.getX() + 0.5 - player.getX();
                double dy = target.getY() + 0.5 - player.getEyeY();
                double dz = target.getZ() + 0.5 - player.getZ();
                player.setRot((float) -Math.toDegrees(Math.atan2(dx, dz)), (float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz))));
                System.out.println("[player] looking at " + target.toShortString());
            }
            case "use" -> {
                BlockPos pos = pos(words, 1);
                BlockState state = level.getBlockState(pos);
                System.out.println("[block] used " + state + " at " + pos.toShortString() + ": "
                        + state.getBlock().use(state, level, player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false)));
            }
            case "click" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                boolean handled = client.screen != null && client.screen.mouseClicked(mouseX, mouseY, 0);
                System.out.println("[screen] click at " + words[1] + ", " + words[2] + (handled ? " handled" : " not handled"));
            }
            case "close" -> {
                if (client.screen != null) {
                    client.screen.onClose();
                }
                player.closeContainer();
                System.out.println("[screen] closed");
            }
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                if (item == null) {
                    throw new IllegalArgumentException("unknown item " + words[1]);
                }
                player.getInventory().add(new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
                System.out.println("[player] given " + words[1]);
            }
            case "inv" -> player.getInventory().items.stream().filter(stack -> !stack.isEmpty())
                    .forEach(stack -> System.out.println("[player] holds " + stack));
            case "kill" -> kill(words);
            case "die" -> die();
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    tick();
                }
                System.out.println("[world] ticked " + ticks + ", game time " + level.getGameTime());
            }
            case "reload" -> {
                reloadData();
                System.out.println("[world] data packs reloaded");
            }
            case "restart" -> restart();
            case "config" -> {
                ModContainer container = CONTAINERS.stream().filter(candidate -> candidate.getCustomExtension(IConfigScreenFactory.class).isPresent())
                        .findFirst().orElseThrow();
                client.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, client.screen));
                System.out.println("[screen] opened the configuration of " + container.getModId());
            }
            case "screenshot" -> {
                GuiGraphics graphics = new GuiGraphics(640, 360, 2);
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                if (client.screen != null) {
                    client.screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
                }
                Path file = runDir.resolve(words[1]);
                graphics.save(file);
                System.out.println("[screen] saved " + words[1]);
            }
            default -> System.out.println("[error] unknown line: " + line);
        }
    }

    /**
     * Server and client tick in turn on this one thread; in the game they run on separate threads.
     */
    public void tick() {
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (client.screen != null) {
            client.screen.tick();
        }
    }

    private void kill(String[] words) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(words[1]));
        Entity entity = type == null ? null : type.create(level);
        if (!(entity instanceof Mob mob)) {
            throw new IllegalArgumentException("cannot spawn " + words[1]);
        }
        mob.setBaby(words.length > 2 && words[2].equals("baby"));
        mob.setPos(player.getX() + 1, player.getY(), player.getZ());
        level.addFreshEntity(mob);
        mob.die(new DamageSource(player));
        System.out.println("[player] killed " + (mob.isBaby() ? "baby " : "") + words[1]);
    }

    /**
     * The player drops its inventory and respawns as a new player; attachments marked copyOnDeath go along.
     */
    private void die() {
        // The inventory always drops, whatever the keepInventory game rule says, and the respawn
        // is always at 0.5, 64, 0.5 rather than at a bed or the world spawn point.
        ServerPlayer dead = player;
        for (ItemStack stack : dead.getInventory().items) {
            if (!stack.isEmpty()) {
                level.addFreshEntity(new ItemEntity(level, dead.getX(), dead.getY(), dead.getZ(), stack.copy()));
            }
        }
        level.players().remove(dead);
        closeScreen();
        ServerPlayer respawned = new ServerPlayer(server, level);
        respawned.setUUID(dead.getUUID());
        respawned.setPos(0.5, 64, 0.5);
        dead.attachments().forEach((type, value) -> {
            if (type.copyOnDeath()) {
                respawned.attachments().put(type, value);
            }
        });
        System.out.println("[player] died and respawned at " + respawned.blockPosition().toShortString());
        player = respawned;
        level.players().add(respawned);
        respawned.connection = dead.connection;
        client.gameMode = new MultiPlayerGameMode(respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead, true));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(respawned, level));
    }

    private void closeScreen() {
        if (client.screen != null) {
            client.setScreen(null);
        }
    }

    private void restart() throws IOException {
        closeScreen();
        save();
        System.out.println("[world] saved; restarting");
        start();
        System.out.println("[world] restarted at game time " + level.getGameTime());
    }

    private Path worldFile(String name) {
        return runDir.resolve("world").resolve(name);
    }

    /**
     * Saves the level's changed blocks, block entities, time and biome, its saved data and the player.
     */
    public void save() throws IOException {
        level.getDataStorage().save();
        CompoundTag root = new CompoundTag();
        ListTag blocks = new ListTag();
        level.changedBlocks().forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.putIntArray("pos", new int[]{pos.getX(), pos.getY(), pos.getZ()});
            block.put("state", stateTag(state));
            blocks.add(block);
        });
        root.put("blocks", blocks);
        ListTag blockEntities = new ListTag();
        level.blockEntities().forEach(blockEntity -> blockEntities.add(blockEntity.saveWithFullMetadata(RegistryAccess.BUILTIN)));
        root.put("block_entities", blockEntities);
        root.putLong("Time", level.getGameTime());
        root.putString("biome", level.getBiome(BlockPos.ZERO).unwrapKey().orElseThrow().location().toString());
        Files.createDirectories(worldFile("playerdata"));
        // In the game, level.dat holds level settings and blocks live in region files; here the
        // changed blocks, block entities, time and biome all go in this one file.
        NbtIo.writeCompressed(root, worldFile("level.dat"));
        JsonObject playerJson = new JsonObject();
        playerJson.addProperty("uuid", player.getUUID().toString());
        playerJson.addProperty("x", player.getX());
        playerJson.addProperty("y", player.getY());
        playerJson.addProperty("z", player.getZ());
        JsonObject attachments = new JsonObject();
        player.attachments().forEach((type, value) -> saveAttachment(attachments, type, value));
        playerJson.add("attachments", attachments);
        JsonObject inventory = new JsonObject();
        for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
            ItemStack stack = player.getInventory().items.get(slot);
            if (!stack.isEmpty()) {
                inventory.addProperty(String.valueOf(slot), BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + stack.getCount());
            }
        }
        playerJson.add("inventory", inventory);
        // There is one player.json in JSON here, with attachments written through their codecs;
        // the game keeps one NBT file per player UUID.
        Files.writeString(worldFile("playerdata/player.json"), GSON.toJson(playerJson));
    }

    @SuppressWarnings("unchecked")
    private static <T> void saveAttachment(JsonObject attachments, AttachmentType<T> type, Object value) {
        if (type.codec() != null) {
            attachments.add(String.valueOf(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type)), type.codec().encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow());
        }
    }

    private static CompoundTag stateTag(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((property, value) -> properties.putString(property.getName(), String.valueOf(((net.minecraft.util.StringRepresentable) value).getSerializedName())));
        tag.put("Properties", properties);
        return tag;
    }

    private void loadWorld() {
        if (!Files.exists(worldFile("level.dat"))) {
            return;
        }
        try {
            CompoundTag root = NbtIo.readCompressed(worldFile("level.dat"));
            level.logBlockChanges = false;
            for (Tag entry : root.getList("blocks", Tag.TAG_COMPOUND)) {
                CompoundTag block = (CompoundTag) entry;
                int[] pos = block.getIntArray("pos");
                level.setBlock(new BlockPos(pos[0], pos[1], pos[2]), NbtUtils.readBlockState(block.getCompound("state")), 3);
            }
            for (Tag entry : root.getList("block_entities", Tag.TAG_COMPOUND)) {
                CompoundTag data = (CompoundTag) entry;
                BlockEntity blockEntity = level.getBlockEntity(new BlockPos(data.getInt("x"), data.getInt("y"), data.getInt("z")));
                if (blockEntity != null) {
                    blockEntity.loadWithComponents(data, RegistryAccess.BUILTIN);
                }
            }
            level.setGameTime(root.getLong("Time"));
            level.setBiome(BuiltInRegistries.BIOME.getHolder(ResourceLocation.parse(root.getString("biome"))).orElseThrow());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } finally {
            level.logBlockChanges = true;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ServerPlayer loadPlayer() {
        ServerPlayer loaded = new ServerPlayer(server, level);
        loaded.setPos(0.5, 64, 0.5);
        Path file = worldFile("playerdata/player.json");
        if (!Files.exists(file)) {
            return loaded;
        }
        try {
            JsonObject json = GSON.fromJson(Files.readString(file), JsonObject.class);
            loaded.setUUID(UUID.fromString(json.get("uuid").getAsString()));
            loaded.setPos(json.get("x").getAsDouble(), json.get("y").getAsDouble(), json.get("z").getAsDouble());
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("attachments").entrySet()) {
                AttachmentType type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
                if (type != null && type.codec() != null) {
                    loaded.attachments().put(type, type.codec().parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
                }
            }
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("inventory").entrySet()) {
                String[] stack = entry.getValue().getAsString().split(" ");
                loaded.getInventory().items.set(Integer.parseInt(entry.getKey()),
                        new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(stack[0])), Integer.parseInt(stack[1])));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return loaded;
    }

    private static BlockPos pos(String[] words, int start) {
        return new BlockPos(Integer.parseInt(words[start]), Integer.parseInt(words[start + 1]), Integer.parseInt(words[start + 2]));
    }

    private BlockState parseState(String text) throws Exception {
        return BlockStateParser.parseForBlock(level.registryAccess().lookupOrThrow(Registries.BLOCK), text, false).blockState();
    }

    private boolean setQuietly(BlockPos pos, BlockState state) {
        level.logBlockChanges = false;
        try {
            return level.setBlock(pos, state, 3);
        } finally {
            level.logBlockChanges = true;
        }
    }

    /**
     * Writes to the console and keeps a copy of the current line's output.
     */
    private static final class Tee extends OutputStream {
        @Override
        public void write(int b) {
            CONSOLE.write(b);
            CAPTURED.write(b);
        }

        @Override
        public void write(byte[] bytes, int offset, int length) {
            CONSOLE.write(bytes, offset, length);
            CAPTURED.write(bytes, offset, length);
        }
    }
}
