// Stand-in for the Bukkit API: a metadata value, of which only the plug-in that set it is kept.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    private final JavaPlugin owningPlugin;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
    }

    public JavaPlugin getOwningPlugin() {
        return owningPlugin;
    }
}
