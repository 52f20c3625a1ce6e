/*
 * Mod entry point: constructing it registers the common config spec with the loading context and
 * subscribes a new VillagerSpawningHandler to the Forge event bus.
 */
package com.example.reemergentvillages;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(ReemergentVillages.MODID)
public class ReemergentVillages {
    public static final String MODID = "reemergentvillages";

    public ReemergentVillages() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        MinecraftForge.EVENT_BUS.register(new VillagerSpawningHandler());
    }
}
