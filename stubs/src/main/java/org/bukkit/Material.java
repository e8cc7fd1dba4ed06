// Stand-in for the Bukkit API: the block and item types the stand-in server deals in.
package org.bukkit;

public enum Material {
    AIR, STONE, MOB_SPAWNER, DIAMOND_PICKAXE
}
