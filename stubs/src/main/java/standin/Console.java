// The stand-in server's console, the start for a person: loads a plug-in jar into the stand-in server,
// then reads one action a line for one player facing one block, and prints what the player receives
// and sees. Tests drive it too, through act().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    static final int SPAWNER_EXP = 29;

    public final Server server = new Server();
    public final World world = new World();
    public final Player player = new Player(world);
    public final Block block = new Block(world);
    public final MemoryEconomy economy = new MemoryEconomy();
    public final JavaPlugin plugin;
    /** The experience the last break dropped. */
    public int exp;

    /** Starts the server, with Vault's economy or without it, and enables the plug-in. */
    public Console(ClassLoader loader, boolean vault) throws Exception {
        if (vault) {
            server.getServicesManager().register(Economy.class, economy);
        }
        plugin = server.load(loader);
    }

    /** The start: java -jar standin-server.jar PLUGIN.jar [--no-vault]; the README lists the actions. */
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        Console console = new Console(loader, !(args.length > 1 && args[1].equals("--no-vault")));
        System.out.println(console.plugin.getDescription().getName() + (console.plugin.isEnabled() ? " enabled" : " disabled"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            int drops = console.world.drops.size();
            try {
                console.act(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("unknown action: " + line);
            }
            console.player.messages.forEach(m -> System.out.println("message: " + m));
            console.player.messages.clear();
            for (ItemStack item : console.world.drops.subList(drops, console.world.drops.size())) {
                System.out.println("dropped: " + item.getType() + (item.hasItemMeta() ? " " + item.getItemMeta().getLore() : ""));
            }
            BlockState state = console.block.getState();
            System.out.println("block: " + console.block.getType()
                    + (state instanceof CreatureSpawner ? " " + ((CreatureSpawner) state).getSpawnedType().getName() : "")
                    + ", balance: " + console.economy.getBalance(console.player) + ", last break's exp: " + console.exp);
        }
    }

    /** Runs each action, then the tasks queued for the next tick. */
    public void act(String... lines) {
        for (String line : lines) {
            String[] w = line.trim().split(" +");
            if (w[0].startsWith("/")) {
                server.dispatchCommand(player, line);
            } else if (w[0].equals("op")) {
                player.op = Boolean.parseBoolean(w[1]);
            } else if (w[0].equals("perm")) {
                player.permissions.add(w[1]);
            } else if (w[0].equals("mode")) {
                player.gameMode = GameMode.valueOf(w[1]);
            } else if (w[0].equals("money")) {
                economy.balances.put(player, Double.parseDouble(w[1]));
            } else if (w[0].equals("hold")) {
                player.itemInHand = hold(w);
            } else if (w[0].equals("block")) {
                block.setType(Material.valueOf(w[1]));
                if (w.length > 2) {
                    CreatureSpawner spawner = (CreatureSpawner) block.getState();
                    spawner.setSpawnedType(EntityType.valueOf(w[2]));
                    spawner.update();
                }
            } else if (w[0].equals("left") || w[0].equals("right")) {
                call(new PlayerInteractEvent(player, w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block));
            } else if (w[0].equals("break")) {
                BlockBreakEvent event = new BlockBreakEvent(block, player, block.getType() == Material.MOB_SPAWNER ? SPAWNER_EXP : 0);
                if (!call(event)) {
                    exp = event.getExpToDrop();
                    block.setType(Material.AIR);
                }
            } else if (w[0].equals("place")) {
                block.setType(player.itemInHand.getType());
                call(new BlockPlaceEvent(block, player));
            } else if (w[0].equals("explode")) {
                // The block turns to air whenever the event ends uncancelled, and the block list
                // is not read again afterwards, unlike Bukkit, where only the blocks still left in
                // the event's list are destroyed.
                if (!call(new EntityExplodeEvent(new Entity(EntityType.valueOf(w[1])), Collections.singletonList(block)))) {
                    block.setType(Material.AIR);
                }
            } else {
                throw new IllegalArgumentException(line);
            }
            server.tick();
        }
    }

    private ItemStack hold(String[] w) {
        if (w[1].equals("none")) {
            return null;
        }
        if (w[1].equals("drop")) {
            return world.drops.get(world.drops.size() - 1);
        }
        ItemStack item = new ItemStack(Material.valueOf(w[1]));
        if (w.length > 2 && w[2].equals("silk")) {
            item.addEnchantment(Enchantment.SILK_TOUCH);
        }
        return item;
    }

    /** Hands the event to the listeners; true when it ends cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }
}
