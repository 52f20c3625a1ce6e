// Stand-in of the host.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");

    @Override
    public String toString() { return name; }
}
