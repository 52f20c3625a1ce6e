// Stand-in of the host.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, ForgeConfigSpec> configs = new HashMap<>();
    private String modId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(modId + "-" + type.name().toLowerCase() + ".toml", spec);
    }

    /** Host side: makes the @Mod class the mod being loaded and constructs it. */
    public void loadMod(Class<?> modClass) throws ReflectiveOperationException {
        modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
    }

    /** Host side: loads each registered config from the folder. */
    public void loadConfigs(Path folder) {
        configs.forEach((file, spec) -> spec.load(folder.resolve(file)));
    }
}
