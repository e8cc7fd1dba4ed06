/*
 * Holds the plugin's settings, read from plugins/ZPSilkSpawners/config.yml, and turns message
 * templates into coloured player messages. setAllMessages must run before the public fields are
 * read, because they all start empty or zero. SilkSpawners calls it on enable and on reload. The
 * listener reads the fields and passes each template through getString, which fills $var
 * placeholders, adds the prefix and turns &-codes into colours.
 */
package xyz.melrebex.silkspawners;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
    
    /**
     * This first load is not read into the fields; setAllMessages loads the file again each time
     * it runs.
     */
    YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File("plugins/ZPSilkSpawners/config.yml"));
    
    //Produces the message in the right color
    public String manageString(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    //Produces the started message with a String [] of different values.
    public String getString(String rawmsg, String... var) {
        String colormsg;
        // A missing or empty template gives the literal text ERROR, with no prefix.
        if (rawmsg == null || rawmsg.isEmpty()) {
            return "ERROR";
        } else {
            colormsg = manageString(rawmsg);
            if (!(var == null || var.length == 0)) {
                // Placeholders are filled from the last value down: with three values, $var2 gets
                // var[2], $var1 gets var[1], and plain $var gets var[0] last. Doing $var first
                // would turn $var1 into var[0] followed by 1.
                int x = var.length - 1;
                for (String s : var) {
                    if (x == 0) {
                        colormsg = colormsg.replace("$var", var[0]);
                    } else {
                        colormsg = colormsg.replace("$var" + x, var[x]);
                    }
                    x--;
                }
            }
            // The prefix is added after substitution, so placeholders in it are not filled; this
            // second colour pass converts the prefix's &-codes.
            return manageString(prefix + colormsg);
        }
    }

    //Sets the started message.
    public String getString(String rawmsg) {
        String colormsg;
        if (rawmsg == null || rawmsg.isEmpty()) {
            return "ERROR";
        } else {
            colormsg = manageString(rawmsg);
            return manageString(prefix + colormsg);
        }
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
    public int tnt_succes = 0;
    public int creeper_succes = 0;
    public boolean lose_mob = false;
    public boolean click_message_only_survival = false;
    public boolean reduce_messages = false;
    
    
    
    
    
     //Sets all the values from the config.
    public void setAllMessages() {
        yaml = YamlConfiguration.loadConfiguration(new File("plugins/ZPSilkSpawners/config.yml"));
        // Only a file whose version key is 1.2 is read; any other value, or a missing key, counts
        // as an old layout.
        if ("1.2".equalsIgnoreCase(yaml.getString("version"))) {
            prefix = yaml.getString("message-prefix");
            message_success = yaml.getString("message-success");
            message_fail = yaml.getString("message-fail");
            message_click = yaml.getString("message-click");
            message_no_silk = yaml.getString("message-no-silk");
            message_cost = yaml.getString("message-cost");
            message_no_money = yaml.getString("message-no-money");
            // Only mode, the numbers and the flags have defaults; a missing message key gives
            // null, which getString turns into ERROR.
            mode = yaml.getString("mode", "easy");
            cost_on_break = yaml.getInt("cost-on-break", 0);
            creeper_succes = yaml.getInt("creeper-succes", 0);
            tnt_succes = yaml.getInt("tnt-succes", 0);
            lose_mob = yaml.getBoolean("lose-mob", false);
            click_message_only_survival = yaml.getBoolean("click-message-only-survival", false);
            reduce_messages = yaml.getBoolean("reduce-messages", false);
        } else {
            //If there is an old config it will make a new config with a different name
            File f = new File("plugins/ZPSilkSpawners/config.yml");
            // The old file is kept under a new name, the bundled default overwrites config.yml,
            // and the method runs again to read the new file.
            f.renameTo(new File("plugins/ZPSilkSpawners/OLD_Config.yml"));
            SilkSpawners.i.saveResource("config.yml", true);
            setAllMessages();
        }
    }
    
    
}
