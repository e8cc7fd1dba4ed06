// Stand-in for the Bukkit API: the enchantments the plug-in asks about.
package org.bukkit.enchantments;

public enum Enchantment {
    SILK_TOUCH
}
