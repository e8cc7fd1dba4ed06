// Stand-in for the Bukkit API: a player has placed the item in their hand as a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
    public BlockPlaceEvent(Block placed, Player player) {
        super(placed, player);
    }
}
