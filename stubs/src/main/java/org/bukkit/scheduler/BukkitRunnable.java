// Stand-in for the Bukkit API: a task that a plug-in hands to the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs the task on the server's next tick. */
    public void runTask(JavaPlugin plugin) {
        plugin.getServer().runTask(this);
    }
}
