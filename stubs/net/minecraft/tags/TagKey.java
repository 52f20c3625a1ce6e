// Stand-in of the host.
package net.minecraft.tags;

public final class TagKey<T> {
}
