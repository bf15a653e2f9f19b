/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    private int expToDrop;
    private boolean cancelled;

    public BlockBreakEvent(Block block, Player player, int expToDrop) {
        this.block = block;
        this.player = player;
        this.expToDrop = expToDrop;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public int getExpToDrop() {
        return expToDrop;
    }

    public void setExpToDrop(int exp) {
        this.expToDrop = exp;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
