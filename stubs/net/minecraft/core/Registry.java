// Stand-in of the host.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /**
     * No frozen check here, unlike the host's registries, which throw on writes after freezing.
     */
    public T register(ResourceLocation location, T value) {
        entries.put(location, value);
        return value;
    }

    public Optional<Holder.Reference<T>> m_213642_(RandomSource random) {
        return entries.keySet().stream().skip(entries.isEmpty() ? 0 : random.m_188503_(entries.size())).findFirst()
                .map(location -> new Holder.Reference<>(new ResourceKey<>(location), entries.get(location)));
    }

    public ResourceLocation m_7981_(T value) {
        return entries.keySet().stream().filter(location -> entries.get(location) == value).findFirst().orElse(null);
    }
}
