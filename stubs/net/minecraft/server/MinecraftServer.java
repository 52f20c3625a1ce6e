// Stand-in of the host.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel[] levels;
    private final PlayerList players = new PlayerList();

    /** The first level is the overworld. */
    public MinecraftServer(ServerLevel... levels) {
        this.levels = levels;
    }

    public ServerLevel m_129783_() { return levels[0]; }

    public PlayerList m_6846_() { return players; }

    /**
     * Only advances level clocks between the events; the game's tick also runs every level.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) {
            level.gameTime++;
            level.dayTime++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
