// Stand-in for Vault's economy API: the calls the plug-in makes.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    boolean has(Player player, double amount);

    void withdrawPlayer(Player player, double amount);
}
