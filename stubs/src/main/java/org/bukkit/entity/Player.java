// Stand-in for the Bukkit API: a player, who holds an item, has permissions and metadata, and keeps
// the messages sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;
    public ItemStack itemInHand;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private final World world;

    public Player(World world) {
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only names in the set count here; in Bukkit an op also has every permission that is not
        // registered, whose default is op.
        return permissions.contains(name);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public World getWorld() {
        return world;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    /** Removes the value only when owningPlugin set it. */
    public void removeMetadata(String key, JavaPlugin owningPlugin) {
        FixedMetadataValue value = metadata.get(key);
        if (value != null && value.getOwningPlugin() == owningPlugin) {
            metadata.remove(key);
        }
    }
}
