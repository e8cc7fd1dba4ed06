/*
 * Loads the plugin's YAML config into public fields and turns raw message templates into coloured
 * chat text with the prefix in front. setAllMessages must run before the fields are read, because
 * until then every message is empty, the mode is empty and the numbers are zero. getString
 * translates '&' colour codes and fills in the $var placeholders from its arguments.
 */
package xyz.melrebex.silkspawners;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	/**
	 * Reassigned by setAllMessages, so the file is read again each time that method runs.
	 */
	YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File("plugins/ZPSilkSpawners/config.yml"));
	public String manageString(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	/**
	 * Colours the message, fills in the $var placeholders and adds the prefix.
	 */
	public String getString(String rawmsg, String... values) {
		if(rawmsg == null || rawmsg.isEmpty()) return "ERROR";
		String colormsg = manageString(rawmsg);
		if(values != null && values.length != 0) {
			// Walks the values from last to first, so each numbered "$varN" is replaced before the
			// bare "$var". With values {"5","10"}, "$var1" becomes "10" first; replacing "$var"
			// first would turn "$var1" into "51".
			int x = values.length - 1;
			for(@SuppressWarnings("unused") String s : values) {
				if(x == 0) {
					colormsg = colormsg.replace("$var", values[0]);
				} else colormsg = colormsg.replace("$var" + x, values[x]);
				x--;
			}
		}		
		// The prefix has not been coloured yet, so the whole string is translated again to colour
		// it.
		return manageString(prefix + colormsg);
	}	
	
	/**
	 * Same as the varargs overload but with no placeholder substitution.
	 */
	public String getString(String rawmsg) {
		if(rawmsg == null || rawmsg.isEmpty()) return "ERROR";
		String colormsg = manageString(rawmsg);
		return manageString(prefix + colormsg);
	}
	
	public String prefix = "";
	public String message_success = "";
	public String message_fail = "";
	public String message_click = "";
	public String message_no_silk = "";
	public String message_cost = "";
	public String message_no_money = "";
	public String mode = "";
	public int cost_on_break = 0;
	public boolean charge_money_on_fail = false;
	/**
	 * Percent chances (0 to 100) that a spawner drops when caught in a TNT or creeper blast; see
	 * canDrop.
	 */
	public int tnt_succes = 0;
	public int creeper_succes = 0;
	public boolean lose_mob = false;
	public boolean click_message_only_survival = false;
	public boolean reduce_messages = false;
	
	
	public void setAllMessages() {
		yaml = YamlConfiguration.loadConfiguration(new File("plugins/ZPSilkSpawners/config.yml"));
		// Only a file whose version key equals "1.3" is read into the fields.
		if("1.3".equalsIgnoreCase(yaml.getString("version"))) {
			prefix = yaml.getString("message-prefix");
			message_success = yaml.getString("message-success");
			message_fail = yaml.getString("message-fail");
			message_click = yaml.getString("message-click");
			message_no_silk = yaml.getString("message-no-silk");
			message_cost = yaml.getString("message-cost");
			message_no_money = yaml.getString("message-no-money");
			mode = yaml.getString("mode", "easy");
			cost_on_break = yaml.getInt("cost-on-break", 0);
			charge_money_on_fail = yaml.getBoolean("charge-money-on-fail", false);
			creeper_succes = yaml.getInt("creeper-succes", 0);
			tnt_succes = yaml.getInt("tnt-succes", 0);
			lose_mob = yaml.getBoolean("lose-mob", false);
			click_message_only_survival = yaml.getBoolean("click-message-only-survival", false);
			reduce_messages = yaml.getBoolean("reduce-messages", false);
			
		} else {
			// Otherwise the file is kept as OLD_Config.yml, the bundled default is written over
			// config.yml, and this method runs again to read that default.
			File f = new File("plugins/ZPSilkSpawners/config.yml");
			f.renameTo(new File("plugins/ZPSilkSpawners/OLD_Config.yml"));
			SilkSpawners.i.saveResource("config.yml", true);
			setAllMessages();
		}
	}
}
