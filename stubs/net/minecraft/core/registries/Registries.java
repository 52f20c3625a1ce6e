// Stand-in of the host.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.biome.Biome;

public class Registries {
    /**
     * Unlike the game's keys, these carry no location.
     */
    public static final ResourceKey<Registry<VillagerProfession>> f_256749_ = new ResourceKey<>(null);
    public static final ResourceKey<Registry<Biome>> f_256952_ = new ResourceKey<>(null);
    public static final ResourceKey<Registry<VillagerType>> f_257019_ = new ResourceKey<>(null);
}
