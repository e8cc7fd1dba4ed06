/*
 * Plugin entry point. On enable it stores itself in the static i, requires a Vault economy
 * provider, writes the default config if none exists, loads the settings into the static Config c
 * and registers SilktouchListener. Config and the listener reach the plugin, the economy and the
 * settings only through these statics, so economy and c must be set before any event is handled.
 * onCommand serves the help, version and reload subcommands.
 */
package xyz.melrebex.silkspawners;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SilkSpawners extends JavaPlugin {

    public static Config c;
    public static Economy economy = null;
    public static SilkSpawners i;

    @Override
    public void onEnable() {
        // Set first, because Config.setAllMessages calls saveResource through i.
        i = this;
        // Without a provider the plugin disables itself and returns before the config or the
        // listener exist.
        if (!setupEconomy()) {
        	System.out.println("§cVault not found.");
			setEnabled(false);
			return;
        }
        // checkFile only tests whether the file exists; an outdated file is caught later by the
        // version check in setAllMessages.
        if (!checkFile("config")) {
            saveResource("config.yml", true);
        }
        c = new Config();
        c.setAllMessages();
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new SilktouchListener(), this);
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider =
          getServer().getServicesManager().getRegistration(
                  net.milkbowl.vault.economy.Economy.class);
         if (economyProvider != null) {
             economy = economyProvider.getProvider();
         }
         // True only when a provider is registered and returns a non-null Economy.
         return (economy != null);
      }
    public static boolean checkFile(String NameOfConfigFile) {
        String fileName = "plugins/ZPSilkSpawners/" + NameOfConfigFile + ".yml";
        File f = new File(fileName);
        return f.exists();
    }
    
    @Override
    public boolean onCommand(CommandSender cs, org.bukkit.command.Command command, String label, String[] args) {
        // No arguments or help lists the commands; an unknown subcommand sends nothing but still
        // returns true, so Bukkit shows no usage text.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
			cs.sendMessage(ChatColor.YELLOW + "" + "============[ " + ChatColor.GREEN + "ZPSilkSpawners Helper" + ChatColor.GRAY + " (" + 1 + "/" + 1 + ") " + ChatColor.YELLOW + "]" + "============");
			cs.sendMessage("§6" + "/" + label + " " + "help" + " - " + "Show help.");
			cs.sendMessage("§6" + "/" + label + " " + "version" + " - " + "Get the version.");
			cs.sendMessage("§6" + "/" + label + " " + "reload" + " - " + "Reload the config.");
		} else if (args[0].equalsIgnoreCase("version")) {
			cs.sendMessage("§3(ZPSilkSpawner): §7" + "version " + this.getDescription().getVersion() + " made by authorname_ & authorname");
		} else if (args[0].equalsIgnoreCase("reload")) {
			// A sender who is neither op nor holds the reload permission gets no reply at all.
			if (cs.isOp() || cs.hasPermission("SilkSpawners.Reload")) {
				c.setAllMessages();
				cs.sendMessage("§6" + "Config reloaded!");
			}
		}
		
		return true;
	}
}
