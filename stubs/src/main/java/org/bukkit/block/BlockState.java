// Stand-in for the Bukkit API: a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        type = block.type;
    }

    /** Writes the snapshot back to its block. */
    public void update() {
        block.type = type;
    }
}
