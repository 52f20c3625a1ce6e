// Stand-in of the host.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerType m_35560_, VillagerProfession profession) {
    public VillagerData m_35565_(VillagerProfession profession) { return new VillagerData(m_35560_, profession); }

    public VillagerData m_35567_(VillagerType type) { return new VillagerData(type, profession); }
}
