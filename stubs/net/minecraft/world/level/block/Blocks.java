// Stand-in of the host.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(false, true, 0);
    public static final Block f_49991_ = new Block(false, true, 0);
    public static final Block f_50128_ = new Block(true, false, 0);
    public static final Block f_50450_ = new Block(true, false, 0);
    public static final Block f_50685_ = new Block(true, false, 0);
}
