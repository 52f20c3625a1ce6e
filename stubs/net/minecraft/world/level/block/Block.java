// Stand-in of the host.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record Block(boolean solid, boolean replaceable, int lightEmission, Set<TagKey<Block>> tags) {
    public Block(boolean solid, boolean replaceable, int lightEmission) {
        this(solid, replaceable, lightEmission, Set.of());
    }
}
