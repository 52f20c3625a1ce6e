// Stand-in of the host.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean m_280296_() { return block.solid(); }

    public boolean m_204336_(TagKey<Block> tag) { return block.tags().contains(tag); }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_247087_() { return block.replaceable(); }

    public int m_60791_() { return block.lightEmission(); }
}
