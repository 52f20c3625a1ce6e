/*
 * Tests villager spawning through the host's tick loop. start writes a config that fills in any
 * BASE lines a test leaves out, reads it, and builds a server with a desert overworld, a desert
 * nether and one overworld player. Each test changes a level, ticks whole 6000-tick intervals, and
 * checks the villagers added to a level or the counts kept in VillagerWorldData. The last test
 * reloads those counts after a save and from a hand-built tag.
 */
package com.example.reemergentvillages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each server runs whole spawn intervals, so the handler's tick counter starts every test at 0. */
class ReemergentVillagesTest {
    static final VillagerType DESERT = new VillagerType("desert");
    static final VillagerType TAIGA = new VillagerType("taiga");
    /**
     * Chance 1.0 and minimum game time 0 keep those two rules from refusing a spawn, and radius 1
     * keeps spawns within one chunk of the player, so each test switches on only the rule it
     * checks.
     */
    static final String BASE = "spawnInterval = 300\nspawnChance = 1.0\nminGameTime = 0\nspawnRadius = 1";
    @TempDir
    Path dir;
    ServerLevel overworld;
    ServerLevel nether;
    MinecraftServer server;

    @BeforeAll
    static void loadMod() throws Exception {
        ModLoadingContext.get().loadMod(ReemergentVillages.class);
    }

    /** Loads a config of these lines and the BASE lines they leave out; one player stands in the overworld. */
    void start(String... lines) throws IOException {
        String toml = "[\"Reemergent Villages Configuration\"]\n" + String.join("\n", lines) + "\n";
        // A BASE line is appended only if its key followed by a space is not already in the text:
        // start("minGameTime = 10") keeps 10 and drops minGameTime = 0.
        for (String line : BASE.split("\n")) {
            toml += toml.contains(line.split(" ")[0] + " ") ? "" : line + "\n";
        }
        Path config = Files.createDirectories(dir.resolve("config"));
        Files.writeString(config.resolve("reemergentvillages-common.toml"), toml);
        ModLoadingContext.get().loadConfigs(config);
        overworld = level("overworld", dir);
        nether = level("the_nether", dir.resolve("nether"));
        server = new MinecraftServer(overworld, nether);
        // Block (8, 8) is in chunk (0, 0), the centre of the radius-1 square.
        server.m_6846_().m_11314_().add(new ServerPlayer(overworld, 8, 8));
    }

    /** Flat ground up to y = 63 in a desert, light 15, regional difficulty 1. */
    static ServerLevel level(String name, Path data) {
        ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", name)), 7, new DimensionDataStorage(data));
        ResourceLocation desert = new ResourceLocation("minecraft", "desert");
        Biome biome = level.registries.put(Registries.f_256952_, new Registry<>()).register(desert, new Biome());
        level.biome = new Holder.Reference<>(new ResourceKey<>(desert), biome);
        level.registries.put(Registries.f_257019_, new Registry<>()).register(desert, DESERT);
        level.difficulty = 1;
        return level;
    }

    void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * The setup runs before the first tick, and 6000 ticks give one spawn attempt.
     */
    int spawnsWith(Consumer<ServerLevel> setup, String... config) throws IOException {
        start(config);
        setup.accept(overworld);
        run(6000);
        return overworld.entities.size();
    }

    @Test
    void spawnsOnePersistentVillagerAfterEachInterval() throws IOException {
        start();
        // With spawnInterval = 300 nothing appears by tick 5999 and one villager appears at tick
        // 6000, so the interval counts seconds of 20 ticks.
        run(5999);
        assertEquals(0, overworld.entities.size());
        run(1);
        assertEquals(1, overworld.entities.size());
        Villager villager = overworld.entities.get(0);
        // Flooring before the shift puts x = -0.5 in block -1 and chunk -1; a plain cast would
        // give block 0 and chunk 0.
        ChunkPos chunk = new ChunkPos((int) Math.floor(villager.x) >> 4, (int) Math.floor(villager.z) >> 4);
        assertTrue(Math.abs(chunk.f_45578_) <= 1 && Math.abs(chunk.f_45579_) <= 1, chunk::toString);
        // The ground tops out at y = 63, so 64 is the first air block above it.
        assertEquals(64, villager.y);
        assertTrue(villager.persistent);
        assertEquals(DESERT, villager.m_7141_().m_35560_());
        VillagerWorldData data = VillagerWorldData.get(overworld);
        assertEquals(1, data.getVillagerCountInChunk(chunk));
        assertTrue(data.isDirty());
    }

    @Test
    void invalidOrMissingConfigValuesFallBackToDefaults() throws IOException {
        Path config = Files.createDirectories(dir.resolve("config"));
        Files.writeString(config.resolve("reemergentvillages-common.toml"),
                "[\"Reemergent Villages Configuration\"]\nspawnRadius = 500\nallowedDimensions = [1]\n");
        ModLoadingContext.get().loadConfigs(config);
        assertEquals(16, Config.SPAWN_RADIUS.get());
        assertEquals(List.of("minecraft:overworld"), Config.ALLOWED_DIMENSIONS.get());
        assertEquals(0.15, Config.SPAWN_CHANCE.get());
    }

    @Test
    void waitsForTheMinimumGameTime() throws IOException {
        // A minimum of 10 blocks the attempt at tick 6000 but not the one at tick 12000.
        start("minGameTime = 10");
        run(6000);
        assertEquals(0, overworld.entities.size());
        run(6000);
        assertEquals(1, overworld.entities.size());
    }

    @Test
    void spawnsOnlyInAllowedDimensionsAndTheOverworld() throws IOException {
        start();
        // Moving the only player into the nether leaves the overworld without players, and by
        // default only the overworld is allowed.
        server.m_6846_().m_11314_().set(0, new ServerPlayer(nether, 8, 8));
        run(6000);
        assertEquals(0, nether.entities.size());
        start("allowedDimensions = [\"minecraft:the_nether\"]");
        server.m_6846_().m_11314_().add(new ServerPlayer(nether, 8, 8));
        run(6000);
        assertEquals(1, nether.entities.size());
        // The overworld still gets a villager even though the list names only the nether.
        assertEquals(1, overworld.entities.size());
    }

    @Test
    void refusesFullChunksAndLowRegionalDifficulty() throws IOException {
        // One villager in each of the nine chunks within radius 1 of chunk (0, 0) fills them all
        // when the maximum is 1.
        assertEquals(0, spawnsWith(level -> {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    VillagerWorldData.get(level).incrementVillagerCount(new ChunkPos(x, z));
                }
            }
        }, "maxVillagersPerChunk = 1"));
        // At an early game time, regional difficulty 0.15 is refused and 0.25 is accepted.
        assertEquals(0, spawnsWith(level -> level.difficulty = 0.15f));
        assertEquals(1, spawnsWith(level -> level.difficulty = 0.25f));
        // 0.45 is refused once game time starts at 240000, so game time changes which difficulty
        // is enough.
        assertEquals(0, spawnsWith(level -> {
            level.difficulty = 0.45f;
            level.gameTime = 240000;
        }));
    }

    @Test
    void refusesUnsafeSpots() throws IOException {
        assertEquals(0, spawnsWith(level -> level.ground = new Block(false, false, 0)));
        assertEquals(0, spawnsWith(level -> level.ground = new Block(true, false, 0, Set.of(BlockTags.f_13076_))));
        for (Block avoided : List.of(Blocks.f_50128_, Blocks.f_50450_, Blocks.f_50685_)) {
            assertEquals(0, spawnsWith(level -> level.ground = avoided));
        }
        assertEquals(0, spawnsWith(level -> {
            // Cells with an even x + z become Blocks.f_49991_ (an odd negative sum gives -1 under
            // %, which is still not 0). The square from -17 to 32 covers the nine nearby chunks
            // with a block to spare, so every ground cell either is that block or borders one.
            for (int x = -17; x <= 32; x++) {
                for (int z = -17; z <= 32; z++) {
                    level.blocks.put(new BlockPos(x, 63, z), (x + z) % 2 == 0 ? Blocks.f_49991_ : level.ground);
                }
            }
        }));
        assertEquals(0, spawnsWith(level -> level.light = 3));
        // At day time 10000, light 5 is refused, yet ground that emits light 15 lets the same
        // night spawn, so a block's own light counts.
        Consumer<ServerLevel> darkNight = level -> {
            level.dayTime = 10000;
            level.light = 5;
        };
        assertEquals(0, spawnsWith(darkNight));
        assertEquals(1, spawnsWith(darkNight.andThen(level -> level.ground = new Block(true, false, 15))));
    }

    @Test
    void fallsBackToARegistryTypeThenToPlains() throws IOException {
        spawnsWith(level -> {
            // The biome stays desert, but the only registered villager type is taiga, and the
            // villager takes that type.
            level.registries = new RegistryAccess();
            level.registries.put(Registries.f_257019_, new Registry<>()).register(new ResourceLocation("minecraft", "taiga"), TAIGA);
        });
        assertEquals(TAIGA, overworld.entities.get(0).m_7141_().m_35560_());
        spawnsWith(level -> level.registries = new RegistryAccess());
        assertEquals(VillagerType.f_35821_, overworld.entities.get(0).m_7141_().m_35560_());
    }

    @Test
    void savedCountsSurviveARestart() throws IOException {
        // This level has no server or config; it only exercises VillagerWorldData and its storage.
        ServerLevel level = level("overworld", dir);
        VillagerWorldData.get(level).incrementVillagerCount(new ChunkPos(3, -4));
        VillagerWorldData.get(level).incrementVillagerCount(new ChunkPos(3, -4));
        level.m_8895_().save();
        // A new level has a new storage with nothing open, so the counts are read back from the
        // saved file.
        VillagerWorldData loaded = VillagerWorldData.get(level("overworld", dir));
        assertEquals(2, loaded.getVillagerCountInChunk(new ChunkPos(3, -4)));
        assertTrue(loaded.hasSpawnedInChunk(new ChunkPos(3, -4)));
        assertFalse(loaded.hasSpawnedInChunk(new ChunkPos(-4, 3)));

        CompoundTag counts = new CompoundTag();
        // A key that is not a chunk number does not stop the load.
        counts.m_128405_("not a chunk", 5);
        // Keys are the chunk's packed long in decimal: (1, 2) packs to 1 + (2 << 32) = 8589934593.
        counts.m_128405_(Long.toString(new ChunkPos(1, 2).m_45588_()), 3);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("chunkVillagerCount", counts);
        assertEquals(3, VillagerWorldData.load(tag).getVillagerCountInChunk(new ChunkPos(1, 2)));
    }
}
