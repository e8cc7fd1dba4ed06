// Stand-in for the economy plug-in that Vault hands out: each player's balance, kept in memory, 0 at
// the start.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {
    public final Map<Player, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player, 0.0);
    }

    @Override
    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player, getBalance(player) - amount);
    }
}
