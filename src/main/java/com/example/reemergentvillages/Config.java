/*
 * Declares the villager-spawning settings that VillagerSpawningHandler reads, as ranged Forge
 * config values grouped under one pushed section, and builds them into SPEC. Each value carries a
 * default plus lower and upper bounds, and the handler converts the time values from seconds or
 * minutes into ticks.
 */
package com.example.reemergentvillages;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    
    // Spawning settings
    public static final ForgeConfigSpec.IntValue SPAWN_RADIUS;
    public static final ForgeConfigSpec.IntValue MAX_VILLAGERS_PER_CHUNK;
    public static final ForgeConfigSpec.DoubleValue DIFFICULTY_THRESHOLD;
    public static final ForgeConfigSpec.IntValue SPAWN_INTERVAL;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_DIMENSIONS;
    
    // Minimum required game time before spawning starts
    public static final ForgeConfigSpec.IntValue MIN_GAME_TIME;
    public static final ForgeConfigSpec.DoubleValue SPAWN_CHANCE;
    
    static {
        BUILDER.push("Reemergent Villages Configuration");
        
        // The handler draws each chunk offset with a bound of radius * 2 + 1 and then subtracts
        // radius, so the default 16 passes a bound of 33 and the sampled area is centred on the
        // player's chunk.
        SPAWN_RADIUS = BUILDER
                .comment("Radius in chunks around player to check for villager spawning")
                .defineInRange("spawnRadius", 16, 1, 64);
                
        // Compared with the per-chunk count kept by VillagerWorldData, so once a chunk's recorded
        // count reaches this cap, no more villagers are placed there.
        MAX_VILLAGERS_PER_CHUNK = BUILDER
                .comment("Maximum villagers that can spawn per chunk")
                .defineInRange("maxVillagersPerChunk", 2, 1, 10);
                
        // Used by the handler as the end point of a threshold that starts at 0.2 and reaches this
        // value by day 10, so a setting below 0.2 makes the requirement fall over time instead of
        // rise.
        DIFFICULTY_THRESHOLD = BUILDER
                .comment("Minimum regional difficulty required for spawning (0.0 to 1.0)")
                .defineInRange("difficultyThreshold", 0.5, 0.0, 1.0);
                
        // Multiplied by 20 in the handler to get ticks: the default 1800 seconds becomes 36000
        // ticks, and the 300-second floor becomes 6000 ticks.
        SPAWN_INTERVAL = BUILDER
                .comment("Time in seconds between spawn checks (default 30 minutes)")
                .defineInRange("spawnInterval", 1800, 300, 7200);
                
        // The predicate accepts only String elements, and entries are matched against the
        // dimension id's full namespace:path string; the handler accepts the overworld whether or
        // not it is listed here.
        ALLOWED_DIMENSIONS = BUILDER
                .comment("List of dimensions where villagers can spawn. By default, only the overworld.")
                .defineList("allowedDimensions", 
                        Arrays.asList("minecraft:overworld"),
                        obj -> obj instanceof String);
                
        // Minimum game time setting (in minutes)
        MIN_GAME_TIME = BUILDER
                .comment("Minimum game time (in minutes) before villagers can start spawning")
                .defineInRange("minGameTime", 60, 0, 10080); // 60 minutes by default
                
        // The handler skips a player whenever its random roll exceeds this value, and this roll
        // runs before the chunk cap, difficulty and location checks.
        SPAWN_CHANCE = BUILDER
                .comment("Base chance for a villager to spawn when conditions are met (0.0 to 1.0)")
                .defineInRange("spawnChance", 0.15, 0.0, 1.0);
                
        BUILDER.pop();
    }
    
    /**
     * Static initializers run in textual order, so this spec is built only after the static block
     * has defined and popped every value; moving this line above the block would build a spec
     * missing all of them.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
