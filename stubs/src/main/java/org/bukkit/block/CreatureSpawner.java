// Stand-in for the Bukkit API: a snapshot of a spawner block and the mob it spawns.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;

    CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.spawnedType;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType type) {
        spawnedType = type;
    }

    @Override
    public void update() {
        super.update();
        block.spawnedType = spawnedType;
    }
}
