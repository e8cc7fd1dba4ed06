/*
 * Shared checks that every config version must pass, each subclass naming its version through
 * version(). Each test starts with the plugins folder deleted; start() then enables the plug-in in
 * a new Console, which writes a default config.yml unless one of this version was written first.
 * Tests drive a player through act() commands, fix random draws with roll(), set options straight
 * on the static SilkSpawners.c, and check messages, drops, balance, experience and the spawner's
 * mob.
 */
package xyz.melrebex.silkspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;

/** The jobs of both parts' own Config and SilktouchListener, run in the stand-in server. */
abstract class PartTest {
    /**
     * The default prefix "&8[&aSilkSpawners&8] " once its '&' codes become '§'; every prefixed
     * message starts with it.
     */
    static final String PREFIX = "§8[§aSilkSpawners§8] ";
    static final String FAIL = PREFIX + "§cThe spawner broke.";
    static final File CONFIG = new File("plugins/ZPSilkSpawners/config.yml");

    /** The config version of the part under test. */
    abstract String version();

    @BeforeEach
    void clearPluginsFolder() throws IOException {
        Path plugins = Paths.get("plugins");
        if (Files.exists(plugins)) {
            try (Stream<Path> files = Files.walk(plugins)) {
                // In reverse order a path inside a folder sorts before the folder, so files are
                // deleted before the folders holding them, as File.delete fails on a folder that
                // is not empty.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    Console start() throws Exception {
        return new Console(getClass().getClassLoader(), true);
    }

    static void writeConfig(String... lines) throws IOException {
        // Written before start(), the file is what the plug-in reads on enable; written after,
        // only a reload reads it.
        CONFIG.getParentFile().mkdirs();
        Files.write(CONFIG.toPath(), Arrays.asList(lines));
    }

    /** Makes every roll of the listener come out as value. */
    static void roll(int value) {
        ((SilktouchListener) Bukkit.getPluginManager().listeners.get(0)).r = new Random() {
            // Patches the first registered listener, so start() must run first. The bound is
            // ignored, so roll(49) makes every draw 49; a draw succeeds when it is below the
            // chance, so 49 passes at 50% and 50 fails.
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    static ItemStack spawnerItem(String mob) {
        ItemStack item = new ItemStack(Material.MOB_SPAWNER);
        ItemMeta meta = item.getItemMeta();
        meta.setLore(Arrays.asList(mob));
        item.setItemMeta(meta);
        return item;
    }

    static EntityType spawnedType(Console s) {
        return ((CreatureSpawner) s.block.getState()).getSpawnedType();
    }

    @Test
    void enableWritesDefaultConfigAndRegistersListener() throws Exception {
        start();
        assertTrue(Files.readAllLines(CONFIG.toPath()).contains("version: '" + version() + "'"));
        assertEquals("&aYou mined the spawner.", SilkSpawners.c.message_success);
        assertTrue(Bukkit.getPluginManager().listeners.get(0) instanceof SilktouchListener);
    }

    @Test
    void enableWithoutVaultDisablesThePlugin() throws Exception {
        // Left over from an earlier start in this JVM: a real server loads the class afresh.
        SilkSpawners.economy = null;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new Console(getClass().getClassLoader(), false);
        } finally {
            System.setOut(out);
        }
        assertEquals("§cVault not found.", printed.toString().trim());
        assertFalse(SilkSpawners.i.isEnabled());
        assertTrue(Bukkit.getPluginManager().listeners.isEmpty());
    }

    @Test
    void configOfThisVersionLoadsEveryKey() throws Exception {
        // Every value differs from its default, so the line below matches only if each key was
        // read.
        writeConfig("version: '" + version() + "'", "message-prefix: p", "message-success: s", "message-fail: f",
                "message-click: c", "message-no-silk: n", "message-cost: o", "message-no-money: m", "mode: hard",
                "cost-on-break: 5", "creeper-succes: 6", "tnt-succes: 7", "lose-mob: true",
                "click-message-only-survival: true", "reduce-messages: true");
        start();
        Config c = SilkSpawners.c;
        assertEquals("p s f c n o m hard 5 6 7 true true true",
                String.join(" ", c.prefix, c.message_success, c.message_fail, c.message_click, c.message_no_silk,
                        c.message_cost, c.message_no_money, c.mode) + " " + c.cost_on_break + " " + c.creeper_succes
                        + " " + c.tnt_succes + " " + c.lose_mob + " " + c.click_message_only_survival + " "
                        + c.reduce_messages);
    }

    @Test
    void configOfTheOtherPartIsKeptAsOldAndReplaced() throws Exception {
        String other = "version: '" + (version().equals("1.2") ? "1.3" : "1.2") + "'";
        writeConfig(other, "message-prefix: old");
        start();
        // The foreign file survives as OLD_Config.yml and config.yml is rewritten for this
        // version, so the prefix is the default, not "old".
        assertEquals(Arrays.asList(other, "message-prefix: old"),
                Files.readAllLines(Paths.get("plugins/ZPSilkSpawners/OLD_Config.yml")));
        assertTrue(Files.readAllLines(CONFIG.toPath()).contains("version: '" + version() + "'"));
        assertEquals("&8[&aSilkSpawners&8] ", SilkSpawners.c.prefix);
        // A file with no version line is not taken either: the prefix stays the default, not
        // "none".
        writeConfig("message-prefix: none");
        start();
        assertEquals("&8[&aSilkSpawners&8] ", SilkSpawners.c.prefix);
    }

    @Test
    void silkBreakDropsSpawnerWithItsMobForTheCost() throws Exception {
        Console s = start();
        SilkSpawners.c.cost_on_break = 10;
        roll(49);
        // With Silk.20 and Silk.50 the higher one counts: a draw of 49 is below 50 but not below
        // 20. The cost of 10 takes 15 down to 5, and the silk drop gives no experience.
        s.act("perm SilkSpawners.Silk.20", "perm SilkSpawners.Silk.50", "money 15", "hold DIAMOND_PICKAXE silk",
                "block MOB_SPAWNER ZOMBIE", "break");
        assertEquals(Arrays.asList(PREFIX + "§aYou mined the spawner."), s.player.messages);
        assertEquals(Arrays.asList("Zombie"), s.world.drops.get(0).getItemMeta().getLore());
        assertEquals(0, s.exp);
        assertEquals(5.0, s.economy.getBalance(s.player));
    }

    @Test
    void silkBreakFailsOnTheRollInAnotherModeAndWithoutMoney() throws Exception {
        Console s = start();
        roll(50);
        s.act("perm SilkSpawners.Silk.50", "hold DIAMOND_PICKAXE silk", "block MOB_SPAWNER", "break");
        // A draw of 50 failed at 50% above; in hard mode even a draw of 0 fails.
        SilkSpawners.c.mode = "hard";
        roll(0);
        s.act("block MOB_SPAWNER", "break");
        assertEquals(Arrays.asList(FAIL, FAIL), s.player.messages);
        SilkSpawners.c.mode = "easy";
        SilkSpawners.c.cost_on_break = 10;
        // With 9 against a cost of 10 the player is told the price and the break fails with
        // nothing taken; failed breaks keep their 29 experience.
        s.act("money 9", "block MOB_SPAWNER", "break");
        assertEquals(Arrays.asList(FAIL, FAIL, PREFIX + "§cYou need 10 to mine a spawner.", FAIL), s.player.messages);
        assertTrue(s.world.drops.isEmpty());
        assertEquals(9.0, s.economy.getBalance(s.player));
        assertEquals(29, s.exp);
    }

    @Test
    void cancelledBreakIsIgnored() throws Exception {
        Console s = start();
        s.act("perm SilkSpawners.Silk.100", "hold DIAMOND_PICKAXE silk", "block MOB_SPAWNER");
        BlockBreakEvent event = new BlockBreakEvent(s.block, s.player, 29);
        event.setCancelled(true);
        Bukkit.getPluginManager().callEvent(event);
        assertTrue(s.player.messages.isEmpty());
        assertTrue(s.world.drops.isEmpty());
    }

    @Test
    void leftClickOnSpawnerShowsTheChance() throws Exception {
        Console s = start();
        // Only the left click on the spawner reports, with 30 from Silk.30; the right click and
        // the click on stone add nothing.
        s.act("perm SilkSpawners.Silk.30", "block MOB_SPAWNER", "left", "right", "block STONE", "left");
        assertEquals(Arrays.asList(PREFIX + "§7Your chance to mine this spawner: §e30%"), s.player.messages);
    }

    @Test
    void reducedClickMessagesUntilFlagIsCleared() throws Exception {
        Console s = start();
        SilkSpawners.c.reduce_messages = true;
        s.act("block MOB_SPAWNER", "left", "left");
        assertEquals(1, s.player.messages.size());
        // The right click clears the flag, so the next left click reports (2); the stone click
        // says nothing, yet the spawner click after it reports again (3).
        s.act("right", "left", "block STONE", "left", "block MOB_SPAWNER", "left");
        assertEquals(3, s.player.messages.size());
        // Breaking clears the flag too, so the new spawner's click reports (4).
        s.act("hold DIAMOND_PICKAXE", "break", "block MOB_SPAWNER", "left");
        assertEquals(4, s.player.messages.size());
        SilkSpawners.c.click_message_only_survival = true;
        // With only-survival set the creative click is silent and the survival one gives the
        // fifth.
        s.act("right", "mode CREATIVE", "left", "mode SURVIVAL", "left");
        assertEquals(5, s.player.messages.size());
    }

    @Test
    void placedSpawnerTakesTheMobInItsLore() throws Exception {
        Console s = start();
        s.player.itemInHand = spawnerItem("Skeleton");
        s.act("place");
        assertEquals(EntityType.SKELETON, spawnedType(s));
    }

    @Test
    void placedSpawnerWithoutKnownMobIsAPig() throws Exception {
        Console s = start();
        SilkSpawners.c.lose_mob = true;
        roll(0);
        // Chance 1 with a draw of 0 succeeds and "hold drop" takes the dropped spawner; with
        // lose_mob set it places as a pig, like a lore naming no known mob.
        s.act("perm SilkSpawners.Silk.1", "hold DIAMOND_PICKAXE silk", "block MOB_SPAWNER ZOMBIE", "break", "hold drop");
        for (ItemStack held : Arrays.asList(s.player.itemInHand, spawnerItem("Nobody"))) {
            s.player.itemInHand = held;
            s.act("block MOB_SPAWNER ZOMBIE");
            Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(s.block, s.player));
            assertEquals(EntityType.ZOMBIE, spawnedType(s));
            s.server.tick();
            // The mob is still Zombie during the event and Pig after one tick(), so the change
            // runs as a queued task.
            assertEquals(EntityType.PIG, spawnedType(s));
        }
    }

    @Test
    void creeperAndTntExplosionsDropTheSpawnerAtTheirChance() throws Exception {
        Console s = start();
        SilkSpawners.c.creeper_succes = 50;
        SilkSpawners.c.tnt_succes = 40;
        roll(45);
        // Draw 45: the creeper blast drops at 50, the TNT one does not at 40, so the one drop
        // keeps "Spider".
        s.act("block MOB_SPAWNER SPIDER", "explode CREEPER", "block MOB_SPAWNER SPIDER", "explode PRIMED_TNT");
        assertEquals(1, s.world.drops.size());
        assertEquals(Arrays.asList("Spider"), s.world.drops.get(0).getItemMeta().getLore());
        SilkSpawners.c.lose_mob = true;
        roll(0);
        // Draw 0: the TNT blast drops a spawner without item meta, as lose_mob is set, and the
        // zombie's blast drops nothing.
        s.act("block MOB_SPAWNER SPIDER", "explode PRIMED_TNT", "block MOB_SPAWNER", "explode ZOMBIE");
        assertEquals(2, s.world.drops.size());
        assertFalse(s.world.drops.get(1).hasItemMeta());
    }

    @Test
    void messagesAreColouredFilledFromTheTopAndPrefixed() throws Exception {
        start();
        Config c = SilkSpawners.c;
        c.prefix = "&7[P] ";
        // $var is the first argument, $var1 the second, $var2 the third; $var1 becomes y, not x
        // then 1, so the numbered placeholders are filled before $var, and '&' codes in prefix and
        // text become '§'.
        assertEquals("§7[P] §ay z x", c.getString("&a$var1 $var2 $var", "x", "y", "z"));
        assertEquals("§7[P] §ahi", c.getString("&ahi"));
        // Empty or null text gives "ERROR", without the prefix.
        assertEquals("ERROR", c.getString(""));
        assertEquals("ERROR", c.getString(null, "x"));
    }
}
