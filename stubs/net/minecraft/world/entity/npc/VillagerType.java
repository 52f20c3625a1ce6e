// Stand-in of the host.
package net.minecraft.world.entity.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** Each type made is known by its name, the path of the biome it goes with. */
public class VillagerType {
    private static final Map<String, VillagerType> BY_NAME = new ConcurrentHashMap<>();
    public static final VillagerType f_35821_ = new VillagerType("plains");
    private final String name;

    public VillagerType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public static VillagerType m_204073_(Holder<Biome> biome) {
        return BY_NAME.getOrDefault(((Holder.Reference<Biome>) biome).key().m_135782_().path(), f_35821_);
    }

    @Override
    public String toString() { return name; }
}
