// Stand-in for the Bukkit API: a player breaks a block, which drops some experience.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {
    private int exp;

    public BlockBreakEvent(Block block, Player player, int exp) {
        super(block, player);
        this.exp = exp;
    }

    public int getExpToDrop() {
        return exp;
    }

    public void setExpToDrop(int exp) {
        this.exp = exp;
    }
}
