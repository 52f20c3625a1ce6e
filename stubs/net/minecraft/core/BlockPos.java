// Stand-in of the host.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_ + dx, m_123342_ + dy, m_123343_ + dz);
    }

    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    public BlockPos m_7494_() { return m_6630_(1); }

    public BlockPos m_7495_() { return m_6630_(-1); }

    /**
     * Prints (x, y, z), unlike the host's BlockPos{x=.., y=.., z=..} form.
     */
    @Override
    public String toString() { return "(" + m_123341_ + ", " + m_123342_ + ", " + m_123343_ + ")"; }
}
