// Stand-in of the host.
package net.minecraft.world.entity.npc;

public class Villager {
    public double x;
    public double y;
    public double z;
    public boolean persistent;
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.NONE);

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_21530_() { persistent = true; }

    public VillagerData m_7141_() { return data; }

    /**
     * Stores only; the host also resets trade offers when the profession changes.
     */
    public void m_34375_(VillagerData data) { this.data = data; }
}
