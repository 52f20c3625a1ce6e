// Stand-in of the host.
package net.minecraft.world.level;

/**
 * Lacks equals; the game's ChunkPos compares coordinates.
 */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        f_45578_ = x;
        f_45579_ = z;
    }

    public int m_45604_() { return f_45578_ << 4; }

    public int m_45605_() { return f_45579_ << 4; }

    public long m_45588_() { return (f_45578_ & 0xFFFFFFFFL) | ((long) f_45579_ << 32); }

    @Override
    public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
