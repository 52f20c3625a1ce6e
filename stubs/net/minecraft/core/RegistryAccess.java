// Stand-in of the host.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public <T> Registry<T> put(ResourceKey<Registry<T>> key, Registry<T> registry) {
        registries.put(key, registry);
        return registry;
    }

    public <T> Registry<T> m_175515_(ResourceKey<Registry<T>> key) {
        return m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry"));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> m_6632_(ResourceKey<Registry<T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key));
    }
}
