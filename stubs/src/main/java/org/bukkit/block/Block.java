// Stand-in for the Bukkit API: a block in a world; a MOB_SPAWNER block keeps the mob it spawns.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

public class Block {
    private final World world;
    Material type = Material.AIR;
    EntityType spawnedType = EntityType.PIG;

    public Block(World world) {
        this.world = world;
    }

    public Material getType() {
        return type;
    }

    /** A block set to MOB_SPAWNER starts as a pig spawner. */
    public void setType(Material type) {
        this.type = type;
        spawnedType = EntityType.PIG;
    }

    /** A snapshot of the block, which update() writes back. */
    public BlockState getState() {
        return type == Material.MOB_SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
    }

    public Location getLocation() {
        return new Location();
    }

    public World getWorld() {
        return world;
    }
}
