/*
 * Drives periodic villager spawning on the server. onServerTick counts end-of-tick events and,
 * once per configured interval and only after a minimum game time, runs trySpawnVillager for each
 * ServerPlayer in the server's list. Each attempt passes a chain of early-returning gates
 * (dimension list, chance roll, per-chunk cap, time-scaled regional difficulty and a randomized
 * block search) before creating at most one villager near that player. Per-chunk counts live in
 * the level's VillagerWorldData, and every random draw uses the level's own random source.
 */
package com.example.reemergentvillages;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

public class VillagerSpawningHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Because this is an instance field, one counter paces spawn checks for the whole server
     * rather than per level or per player; it is not saved, so the interval starts from zero
     * whenever this handler is created.
     */
    private int tickCounter = 0;
    /**
     * Checked before the config list, which is why the overworld cannot be disabled through
     * ALLOWED_DIMENSIONS.
     */
    private static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld");
    
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires ServerTickEvent in both a START and an END phase each tick, so returning on
        // START makes tickCounter advance once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // Increment tick counter
        tickCounter++;
        
        // Check if it's time for a spawn check
        int intervalTicks = Config.SPAWN_INTERVAL.get() * 20; // Convert seconds to ticks
        // Using >= rather than == means that if spawnInterval is lowered while the counter is
        // already past the new value, the check still triggers on the next tick instead of never.
        if (tickCounter >= intervalTicks) {
            // The counter is reset before the null and game-time checks, so a check rejected below
            // still waits a full interval before the next one.
            tickCounter = 0;
            
            MinecraftServer server = event.getServer();
            if (server == null) {
                return;
            }
            
            // Check if enough game time has passed
            long gameTimeTicks = server.m_129783_().m_46467_();
            // The product is computed in int and then widened to long; the default 60 minutes
            // gives 72000 ticks and the 10080 maximum gives 12096000, so it stays within int
            // range.
            long minGameTimeTicks = Config.MIN_GAME_TIME.get() * 60 * 20;
            
            LOGGER.debug("Spawn check: Game time = {} ticks, Required = {} ticks", gameTimeTicks, minGameTimeTicks);
            
            // This gate applies to all players at once: until the threshold passes, no per-player
            // attempt runs during that interval.
            if (gameTimeTicks < minGameTimeTicks) {
                LOGGER.debug("Not enough game time yet.");
                return;
            }
            
            // Process each player
            server.m_6846_().m_11314_().forEach(this::trySpawnVillager);
        }
    }
    
    /**
     * Spawns at most one villager for this player, and only when every gate below passes; the
     * random roll and count checks come before the block search, which may read up to 30 surface
     * columns.
     */
    private void trySpawnVillager(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ResourceLocation dimension = level.m_46472_().m_135782_();
        
        // Check if this dimension is allowed for villager spawning
        if (!isDimensionAllowed(dimension)) {
            return;
        }
        
        VillagerWorldData worldData = VillagerWorldData.get(level);
        RandomSource random = level.f_46441_;
        
        // Apply base spawn chance
        if (random.m_188501_() > Config.SPAWN_CHANCE.get().floatValue()) {
            LOGGER.debug("Failed spawn chance roll.");
            return;
        }
        
        // Get a random chunk within the configured radius
        int radius = Config.SPAWN_RADIUS.get();
        ChunkPos playerChunk = player.m_146902_();
        // With radius 16 the bound is 33, and subtracting 16 centres the range on the player's
        // chunk; x and z are drawn independently, so the sampled area is a square, not a circle.
        int offsetX = random.m_188503_(radius * 2 + 1) - radius;
        int offsetZ = random.m_188503_(radius * 2 + 1) - radius;
        ChunkPos targetChunk = new ChunkPos(playerChunk.f_45578_ + offsetX, playerChunk.f_45579_ + offsetZ);
        
        // Check villager count in this chunk
        if (worldData.getVillagerCountInChunk(targetChunk) >= Config.MAX_VILLAGERS_PER_CHUNK.get()) {
            LOGGER.debug("Chunk {} has reached max villagers.", targetChunk);
            return;
        }
        
        // Check regional difficulty with time-based scaling
        BlockPos centerPos = new BlockPos(targetChunk.m_45604_() + 8, 64, targetChunk.m_45605_() + 8);
        float regionalDifficulty = level.m_6436_(centerPos).m_19056_();
        
        // Calculate time-based difficulty threshold (scales over the first 10 days)
        long gameTime = level.m_46467_();
        // At 24000 ticks per day, a game time of 120000 ticks gives 5.0 days.
        float daysPassed = gameTime / 24000.0f;
        
        float baseDifficulty = Config.DIFFICULTY_THRESHOLD.get().floatValue();
        float timeFactor = Math.min(1.0f, daysPassed / 10.0f);
        
        // Start at 0.2 and move to the configured threshold by day 10
        float adjustedThreshold = 0.2f + (baseDifficulty - 0.2f) * timeFactor;
        
        LOGGER.debug("Regional difficulty: {}, Threshold: {}, Days: {}", 
                regionalDifficulty, adjustedThreshold, daysPassed);
                
        if (regionalDifficulty < adjustedThreshold) {
            LOGGER.debug("Regional difficulty too low.");
            return;
        }
        
        // Find a suitable spawn location in the chunk
        Optional<BlockPos> spawnPos = findSuitableSpawnLocation(level, targetChunk);
        if (spawnPos.isEmpty()) {
            LOGGER.debug("No suitable spawn location found.");
            return;
        }
        
        // Spawn the villager
        Villager villager = EntityType.f_20492_.m_20615_(level);
        // A null result skips the spawn and leaves the chunk count unchanged.
        if (villager != null) {
            // Adding 0.5 on x and z places the villager in the middle of the block column; y is
            // the surface position returned by the search.
            villager.m_6034_(spawnPos.get().m_123341_() + 0.5, spawnPos.get().m_123342_(), spawnPos.get().m_123343_() + 0.5);
            // Keep the villager from despawning
            villager.m_21530_();
            
            // Set villager type based on the biome
            setVillagerBiomeType(level, villager, spawnPos.get(), random);
            
            // Set random profession (optional)
            if (random.m_188501_() < 0.3f) { // 30% chance to have a profession
                // Any exception here, including orElseThrow on an empty random pick, is only
                // logged, and the villager still spawns with whatever profession it already had.
                try {
                    VillagerProfession profession = level.m_9598_().m_175515_(Registries.f_256749_)
                            .m_213642_(random).orElseThrow().m_203334_();
                    villager.m_34375_(villager.m_7141_().m_35565_(profession));
                } catch (Exception e) {
                    LOGGER.warn("Failed to set random profession: {}", e.getMessage());
                }
            }
            
            // The count is raised only after the villager has been added to the level, so an
            // attempt that returns early above never uses up the chunk's cap.
            level.m_7967_(villager);
            
            // Update spawn counter
            worldData.incrementVillagerCount(targetChunk);
            worldData.m_77762_();
            
            LOGGER.info("Spawned villager at {} in dimension {} with type {}", 
                    spawnPos.get(), dimension, villager.m_7141_().m_35560_());
        }
    }
    /**
     * Tries three sources for the villager's type in turn: the biome-based mapping, then a random
     * entry from the villager-type registry, then the f_35821_ constant; each later source runs
     * only if the one before it threw.
     */
    private void setVillagerBiomeType(ServerLevel level, Villager villager, BlockPos spawnPos, RandomSource random) {
        try {
            // Get the biome at the spawn position
            Holder<Biome> biomeHolder = level.m_204166_(spawnPos);
            
            // Use the villager's biome mapping directly
            VillagerType villagerType = VillagerType.m_204073_(biomeHolder);
            
            // Get the registry name of the biome for logging purposes
            ResourceLocation biomeLocation = level.m_9598_()
                .m_175515_(Registries.f_256952_)
                .m_7981_(biomeHolder.m_203334_());
                
            LOGGER.debug("Setting villager type to {} for biome {}", villagerType, biomeLocation);
            
            villager.m_34375_(villager.m_7141_().m_35567_(villagerType));
        } catch (Exception e) {
            LOGGER.warn("Failed to set biome-appropriate villager type: {}", e.getMessage());
            
            // Fall back to a random villager type
            try {
                // Both absent cases, a missing registry or no entry picked, are turned into
                // exceptions so that they reach the single last-resort catch below.
                Optional<Registry<VillagerType>> villagerTypeRegistry = 
                    level.m_9598_().m_6632_(Registries.f_257019_);
                
                if (villagerTypeRegistry.isPresent()) {
                    Registry<VillagerType> registry = villagerTypeRegistry.get();
                    Optional<Holder.Reference<VillagerType>> randomHolder = registry.m_213642_(random);
                    
                    if (randomHolder.isPresent()) {
                        VillagerType randomType = randomHolder.get().m_203334_();
                        villager.m_34375_(villager.m_7141_().m_35567_(randomType));
                        LOGGER.debug("Using random villager type from registry: {}", randomType);
                    } else {
                        throw new RuntimeException("No villager types in registry");
                    }
                } else {
                    throw new RuntimeException("VillagerType registry not found");
                }
            } catch (Exception ex) {
                // Last resort fallback - use PLAINS
                villager.m_34375_(villager.m_7141_().m_35567_(VillagerType.f_35821_));
                LOGGER.debug("Using default PLAINS villager type");
            }
        }
    }
    /**
     * Apart from the overworld, a dimension must appear in the list as its exact namespace:path
     * string, for example minecraft:the_nether.
     */
    private boolean isDimensionAllowed(ResourceLocation dimension) {
        List<? extends String> allowedDimensions = Config.ALLOWED_DIMENSIONS.get();
        
        // The overworld is always allowed
        if (dimension.equals(OVERWORLD)) {
            return true;
        }
        
        return allowedDimensions.contains(dimension.toString());
    }
    
    /**
     * Restricts only night spawns: outside day-time values 13000 to 23000, or where light at pos
     * is already 8 or more, it returns true; otherwise it requires a nearby block whose m_60791_()
     * value is above 0.
     */
    private boolean isSafeSpawnLocation(ServerLevel level, BlockPos pos) {
        // Check if it's night time
        long dayTime = level.m_46468_() % 24000L;
        // Day time is taken modulo the 24000-tick day, and both bounds are inclusive, so 13000 and
        // 23000 both count as night.
        boolean isNight = dayTime >= 13000L && dayTime <= 23000L;
        
        if (isNight) {
            // Check light levels for nighttime spawning
            int lightLevel = level.m_46803_(pos);
            // isSuitableSpawnPosition is called first and rejects light below 4 at the same
            // position, so in the only caller shown this branch decides light levels 4 to 7.
            if (lightLevel < 8) {
                // Very dark area, check for light sources
                boolean foundLightSource = false;
        
                // Scans a 7 by 5 by 7 box of 245 positions around pos, including pos itself; the
                // break at each loop level stops the scan at the first match.
                for (int x = -3; x <= 3; x++) {
                    for (int y = -2; y <= 2; y++) {
                        for (int z = -3; z <= 3; z++) {
                            BlockPos checkPos = pos.m_7918_(x, y, z);
                            if (level.m_8055_(checkPos).m_60791_() > 0) {
                                foundLightSource = true;
                                break;
                            }
                        }
                        if (foundLightSource) break;
                    }
                    if (foundLightSource) break;
                }
        
                return foundLightSource;
            }
        }
        
        return true;
    }
    
    /**
     * Tries up to 30 random columns of the chunk, each offset from the chunk origin with a bound
     * of 16, and returns the first surface position that passes both checks, or empty after 30
     * failures.
     */
    private Optional<BlockPos> findSuitableSpawnLocation(ServerLevel level, ChunkPos chunkPos) {
        RandomSource random = level.f_46441_;
        
        // Try up to 30 times to find a suitable location
        for (int i = 0; i < 30; i++) {
            int x = chunkPos.m_45604_() + random.m_188503_(16);
            int z = chunkPos.m_45605_() + random.m_188503_(16);
            
            // Find the surface at this position
            BlockPos topPos = level.m_5452_(Heightmap.Types.WORLD_SURFACE, new BlockPos(x, 0, z));
            
            // Check if this position is suitable for spawning
            if (isSuitableSpawnPosition(level, topPos) && isSafeSpawnLocation(level, topPos)) {
                return Optional.of(topPos);
            }
        }
        
        return Optional.empty();
    }
    
    /**
     * A position must have an acceptable block under it, room at pos and the two blocks above it,
     * no listed hazard in the 3 by 3 by 3 cube around it, and light of at least 4.
     */
    private boolean isSuitableSpawnPosition(ServerLevel level, BlockPos pos) {
        // Check if the block below is solid
        BlockState blockBelow = level.m_8055_(pos.m_7495_());
        
        // Avoid dangerous blocks and spawn on solid, non-leaf blocks
        if (!blockBelow.m_280296_() || 
            blockBelow.m_204336_(BlockTags.f_13076_) || 
            blockBelow.m_60713_(Blocks.f_50128_) || 
            blockBelow.m_60713_(Blocks.f_50450_) || 
            blockBelow.m_60713_(Blocks.f_50685_)) {
            return false;
        }
        
        // Check if there's space for the villager
        if (!level.m_8055_(pos).m_247087_() || 
            !level.m_8055_(pos.m_7494_()).m_247087_() ||
            !level.m_8055_(pos.m_6630_(2)).m_247087_()) {
            return false;
        }
        
        // Check for nearby dangerous blocks
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    BlockState blockState = level.m_8055_(checkPos);
                    
                    if (blockState.m_204336_(BlockTags.f_13076_) ||
                        blockState.m_60713_(Blocks.f_49991_) || 
                        blockState.m_60713_(Blocks.f_50128_) || 
                        blockState.m_60713_(Blocks.f_50450_)) {
                        return false;
                    }
                }
            }
        }
        
        // Check light level for spawning
        int lightLevel = level.m_46803_(pos);
        // This threshold of 4 applies day and night; at night, isSafeSpawnLocation adds its
        // stricter check for levels below 8.
        if (lightLevel < 4) {
            // Too dark, don't spawn
            return false;
        }
        
        return true;
    }
}
