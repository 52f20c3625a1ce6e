// Stand-in of the host.
package net.minecraft.resources;

/** Compared by identity; a registry's key has no location. */
public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation m_135782_() { return location; }
}
