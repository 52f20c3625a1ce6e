/*
 * Runs the mod outside the game: it loads the mod and reads its config from the run folder, builds
 * a flat plains overworld and nether whose data lives under the world folder, puts two players in
 * the overworld and one in the nether, and ticks the server as often as asked. It then saves both
 * levels' data and prints the position, type and profession of each overworld villager.
 */
import java.nio.file.Path;

import com.example.reemergentvillages.ReemergentVillages;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.fml.ModLoadingContext;

/** Does the host's part: loads the mod and its config, then runs a small server for TICKS ticks. */
public class ExampleServer {
    public static void main(String[] args) throws Exception {
        // Both arguments are optional, and a first argument that is not a whole number makes
        // parseLong throw; the default of 400000 ticks is about 5.5 hours at 20 ticks a second.
        long ticks = args.length > 0 ? Long.parseLong(args[0]) : 400000;
        Path dir = Path.of(args.length > 1 ? args[1] : "run");
        // The mod's constructor registers its config spec, so the mod is loaded before the config
        // folder is read.
        ModLoadingContext.get().loadMod(ReemergentVillages.class);
        ModLoadingContext.get().loadConfigs(dir.resolve("config"));

        ServerLevel overworld = level("overworld", dir.resolve("world/data"));
        // DIM-1 is the folder the game uses for the nether's data.
        ServerLevel nether = level("the_nether", dir.resolve("world/DIM-1/data"));
        MinecraftServer server = new MinecraftServer(overworld, nether);
        server.m_6846_().m_11314_().add(new ServerPlayer(overworld, 0, 0));
        // ServerPlayer shifts with >> 4, which floors, so block (3000, -3000) lands in chunk (187,
        // -188), far from the first player's chunk (0, 0).
        server.m_6846_().m_11314_().add(new ServerPlayer(overworld, 3000, -3000));
        server.m_6846_().m_11314_().add(new ServerPlayer(nether, 0, 0));
        for (long i = 0; i < ticks; i++) {
            server.tick();
        }
        overworld.m_8895_().save();
        nether.m_8895_().save();

        System.out.println(overworld.entities.size() + " villager(s) in the overworld after " + ticks + " ticks:");
        for (Villager v : overworld.entities) {
            System.out.printf("  at (%.1f, %.1f, %.1f), type %s, profession %s%n",
                    v.x, v.y, v.z, v.m_7141_().m_35560_(), v.m_7141_().profession());
        }
    }

    /** Flat ground up to y = 63 in the plains, light 15, regional difficulty 0.9. */
    private static ServerLevel level(String name, Path data) {
        // The name's hash seeds each dimension with its own random sequence, and that sequence is
        // the same on every run.
        ServerLevel level = new ServerLevel(new ResourceKey<>(new ResourceLocation("minecraft", name)), name.hashCode(),
                new DimensionDataStorage(data));
        ResourceLocation plains = new ResourceLocation("minecraft", "plains");
        Biome biome = level.registries.put(Registries.f_256952_, new Registry<>()).register(plains, new Biome());
        level.biome = new Holder.Reference<>(new ResourceKey<>(plains), biome);
        level.difficulty = 0.9f;
        Registry<VillagerType> types = level.registries.put(Registries.f_257019_, new Registry<>());
        types.register(plains, VillagerType.f_35821_);
        types.register(new ResourceLocation("minecraft", "desert"), new VillagerType("desert"));
        Registry<VillagerProfession> professions = level.registries.put(Registries.f_256749_, new Registry<>());
        for (String profession : new String[] {"farmer", "librarian", "toolsmith"}) {
            professions.register(new ResourceLocation("minecraft", profession), new VillagerProfession(profession));
        }
        return level;
    }
}
