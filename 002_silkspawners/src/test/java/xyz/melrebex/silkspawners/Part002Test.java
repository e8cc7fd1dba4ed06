/*
 * Runs the shared PartTest checks for config version 1.3 and tests what it adds: a charge on a
 * failed break and the cost shown on a left click.
 */
package xyz.melrebex.silkspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.Console;

/** Part 002 (ZPSilkSpawners 1.3), run by 001's SilkSpawners: the jobs of PartTest, and what 1.3 adds. */
class Part002Test extends PartTest {
    @Override
    String version() {
        return "1.3";
    }

    @Test
    void failedBreakIsChargedOnlyAtChanceZeroWhenSet() throws Exception {
        writeConfig("version: '1.3'", "cost-on-break: 10", "charge-money-on-fail: true");
        Console s = start();
        roll(50);
        // With no permission the chance is 0, so the break fails and, with charging on, 10 of the
        // 50 is taken.
        s.act("money 50", "hold DIAMOND_PICKAXE silk", "block MOB_SPAWNER", "break");
        assertEquals(40.0, s.economy.getBalance(s.player));
        // At 50% a draw of 50 still fails, yet nothing is charged.
        s.act("perm SilkSpawners.Silk.50", "block MOB_SPAWNER", "break");
        assertEquals(40.0, s.economy.getBalance(s.player));
        SilkSpawners.c.charge_money_on_fail = false;
        SilkSpawners.c.mode = "hard";
        s.act("block MOB_SPAWNER", "break");
        assertEquals(40.0, s.economy.getBalance(s.player));
        // This config sets no message keys, and each failure is reported as "ERROR".
        assertEquals(Arrays.asList("ERROR", "ERROR", "ERROR"), s.player.messages);
    }

    @Test
    void leftClickOnSpawnerAlsoShowsTheCost() throws Exception {
        Console s = start();
        SilkSpawners.c.cost_on_break = 10;
        s.act("block MOB_SPAWNER", "left");
        assertEquals(Arrays.asList(PREFIX + "§7Your chance to mine this spawner: §e0%", PREFIX + "§7Mining a spawner costs §e10"),
                s.player.messages);
    }
}
