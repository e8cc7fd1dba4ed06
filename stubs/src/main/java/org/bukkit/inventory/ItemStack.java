// Stand-in for the Bukkit API: an item, with its enchantments and its meta (the lore).
package org.bukkit.inventory;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Set<Enchantment> enchantments = EnumSet.noneOf(Enchantment.class);
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void addEnchantment(Enchantment enchantment) {
        enchantments.add(enchantment);
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.contains(enchantment);
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy, which setItemMeta stores. */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    /**
     * Bukkit takes null to clear the meta; here null throws on clone().
     */
    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }
}
