// Stand-in of the host.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

/** A player standing at block x, z of its level. */
public record ServerPlayer(ServerLevel m_284548_, int x, int z) {
    public ChunkPos m_146902_() { return new ChunkPos(x >> 4, z >> 4); }
}
