// Stand-in of the host.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A flat world: the ground block up to y = groundTop, air above, and the blocks set over them. */
public class ServerLevel {
    public final RandomSource f_46441_;
    public RegistryAccess registries = new RegistryAccess();
    public final Map<BlockPos, Block> blocks = new HashMap<>();
    public final List<Villager> entities = new ArrayList<>();
    public Block ground = new Block(true, false, 0);
    public int groundTop = 63;
    public long gameTime;
    public long dayTime;
    public int light = 15;
    public float difficulty;
    public Holder<Biome> biome;
    private final ResourceKey<ServerLevel> dimension;
    private final DimensionDataStorage storage;

    public ServerLevel(ResourceKey<ServerLevel> dimension, long seed, DimensionDataStorage storage) {
        this.f_46441_ = new RandomSource(seed);
        this.dimension = dimension;
        this.storage = storage;
    }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public ResourceKey<ServerLevel> m_46472_() { return dimension; }

    public DimensionDataStorage m_8895_() { return storage; }

    public RegistryAccess m_9598_() { return registries; }

    /**
     * The regional difficulty is the same at every position; in the game it varies with the
     * chunk's inhabited time and the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty); }

    /**
     * Light and biome also ignore the position here, unlike the game's, which vary by block.
     */
    public int m_46803_(BlockPos pos) { return light; }

    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    public boolean m_7967_(Villager villager) { return entities.add(villager); }

    public BlockState m_8055_(BlockPos pos) {
        return new BlockState(blocks.getOrDefault(pos, pos.m_123342_() <= groundTop ? ground : Blocks.AIR));
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        BlockPos top = new BlockPos(pos.m_123341_(), 319, pos.m_123343_());
        while (top.m_123342_() >= -64 && m_8055_(top).m_60713_(Blocks.AIR)) {
            top = top.m_7495_();
        }
        return top.m_7494_();
    }
}
