/*
 * Keeps a per-chunk tally of the villagers that VillagerSpawningHandler spawns, stored as level
 * saved data and keyed by the chunk position's long form. get passes load, the no-argument
 * constructor and DATA_NAME to the level's data storage. load and m_7176_ round-trip the map
 * through a nested tag whose keys are those longs written as decimal text.
 */
package com.example.reemergentvillages;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class VillagerWorldData extends SavedData {
    private static final String DATA_NAME = "reemergent_villages_data";
    /**
     * Every accessor derives its key from ChunkPos.m_45588_(), so lookups, increments and saved
     * keys all use the same form.
     */
    private final Map<Long, Integer> chunkVillagerCount = new HashMap<>();
    
    public static VillagerWorldData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_8895_();
        return storage.m_164861_(VillagerWorldData::load, VillagerWorldData::new, DATA_NAME);
    }
    
    /**
     * Returns true as soon as an entry exists, including one loaded with a count of 0, so it can
     * differ from getVillagerCountInChunk(...) > 0.
     */
    public boolean hasSpawnedInChunk(ChunkPos chunkPos) {
        long chunkKey = chunkPos.m_45588_();
        return chunkVillagerCount.containsKey(chunkKey);
    }
    
    public int getVillagerCountInChunk(ChunkPos chunkPos) {
        long chunkKey = chunkPos.m_45588_();
        // A chunk with no entry reads as 0, and reading it does not add an entry.
        return chunkVillagerCount.getOrDefault(chunkKey, 0);
    }
    
    public void incrementVillagerCount(ChunkPos chunkPos) {
        long chunkKey = chunkPos.m_45588_();
        int current = chunkVillagerCount.getOrDefault(chunkKey, 0);
        chunkVillagerCount.put(chunkKey, current + 1);
        m_77762_();
    }
    
    public static VillagerWorldData load(CompoundTag tag) {
        VillagerWorldData data = new VillagerWorldData();
        
        // The nested tag is read only when the key is present with the checked type; otherwise the
        // data starts empty.
        if (tag.m_128425_("chunkVillagerCount", 10)) {
            CompoundTag countMap = tag.m_128469_("chunkVillagerCount");
            for (String key : countMap.m_128431_()) {
                try {
                    // Keys are parsed back from the decimal strings that m_7176_ writes; a key
                    // that is not a valid long is dropped, and the remaining entries still load.
                    long chunkLong = Long.parseLong(key);
                    int count = countMap.m_128451_(key);
                    data.chunkVillagerCount.put(chunkLong, count);
                } catch (NumberFormatException e) {
                    // Skip invalid entries
                }
            }
        }
        
        return data;
    }
    
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag countMap = new CompoundTag();
        
        for (Map.Entry<Long, Integer> entry : chunkVillagerCount.entrySet()) {
            // Each chunk key is written as its decimal string, the exact form that load parses
            // with Long.parseLong.
            countMap.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        
        // This is stored under the same name that load reads, so renaming it on only one side
        // would lose the saved counts on the next load.
        tag.m_128365_("chunkVillagerCount", countMap);
        return tag;
    }
}
