// Stand-in of the host.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13076_ = new TagKey<>();
}
