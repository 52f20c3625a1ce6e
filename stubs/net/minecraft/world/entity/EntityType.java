// Stand-in of the host.
package net.minecraft.world.entity;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;

public record EntityType<T>(Supplier<T> factory) {
    public static final EntityType<Villager> f_20492_ = new EntityType<>(Villager::new);

    /**
     * Ignores the level the game's entity keeps.
     */
    public T m_20615_(ServerLevel level) { return factory.get(); }
}
