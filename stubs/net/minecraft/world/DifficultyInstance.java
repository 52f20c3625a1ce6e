// Stand-in of the host.
package net.minecraft.world;

/** m_19056_ is the regional difficulty that the host set. */
public record DifficultyInstance(float m_19056_) {
}
