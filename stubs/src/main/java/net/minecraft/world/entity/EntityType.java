// Stand-in for the game's EntityType: the vanilla entity types, each making its entity.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new);
    /**
     * Drowned and husks build a plain Zombie here, not the game's Drowned and Husk classes.
     */
    public static final EntityType<Zombie> DROWNED = register("drowned", Zombie::new);
    public static final EntityType<Zombie> HUSK = register("husk", Zombie::new);
    /**
     * These types build a plain Mob, not the game's own class for each, such as Skeleton or
     * Spider.
     */
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new);
    public static final EntityType<Mob> STRAY = register("stray", Mob::new);
    public static final EntityType<Mob> BOGGED = register("bogged", Mob::new);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new);
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", Mob::new);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new);
    public static final EntityType<Mob> WITCH = register("witch", Mob::new);
    public static final EntityType<Mob> SLIME = register("slime", Mob::new);
    public static final EntityType<Mob> ENDERMAN = register("enderman", Mob::new);
    public static final EntityType<Mob> SILVERFISH = register("silverfish", Mob::new);
    public static final EntityType<Mob> PILLAGER = register("pillager", Mob::new);
    public static final EntityType<Mob> PHANTOM = register("phantom", Mob::new);
    public static final EntityType<Mob> COW = register("cow", Mob::new);
    public static final EntityType<Mob> PIG = register("pig", Mob::new);
    public static final EntityType<Mob> SHEEP = register("sheep", Mob::new);
    public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new);
    /**
     * create gives null for items here, unlike the game, whose item type builds an ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", null);
    public static final EntityType<ServerPlayer> PLAYER = register("player", null);
    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory));
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String getDescriptionId() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity");
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
