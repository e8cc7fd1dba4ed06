/*
 * Runs the shared PartTest checks for config version 1.2 and tests the /silkspawners command: its
 * help text, its version line, and who may reload.
 */
package xyz.melrebex.silkspawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.Console;

/** Part 001 (ZPSilkSpawners 1.2): the jobs of PartTest, and SilkSpawners' commands. */
class Part001Test extends PartTest {
    @Override
    String version() {
        return "1.2";
    }

    @Test
    void helpListsTheCommandsWithTheLabel() throws Exception {
        Console s = start();
        // The bare label and the help argument print the same four lines, so eight messages
        // arrive, the second four repeating the first.
        s.act("/silkspawners", "/silkspawners help");
        assertEquals(8, s.player.messages.size());
        assertEquals(s.player.messages.subList(0, 4), s.player.messages.subList(4, 8));
        assertEquals("§6/silkspawners reload - Reload the config.", s.player.messages.get(3));
    }

    @Test
    void versionComesFromPluginYml() throws Exception {
        Console s = start();
        s.act("/silkspawners version");
        assertEquals(Arrays.asList("§3(ZPSilkSpawner): §7version 1.2 made by authorname_ & authorname"),
                s.player.messages);
    }

    @Test
    void reloadNeedsOpOrPermission() throws Exception {
        Console s = start();
        writeConfig("version: '1.2'", "message-success: edited");
        // The file is written after start, so the default success message stays until a permitted
        // reload reads it; without op or permission the command gets no reply.
        s.act("/silkspawners reload");
        assertTrue(s.player.messages.isEmpty());
        assertEquals("&aYou mined the spawner.", SilkSpawners.c.message_success);
        s.act("perm SilkSpawners.Reload", "/silkspawners reload");
        assertEquals("edited", SilkSpawners.c.message_success);
        s.player.permissions.clear();
        // With the permission removed, op alone is enough; each reload that ran sends one
        // confirmation.
        s.act("op true", "/silkspawners reload");
        assertEquals(Arrays.asList("§6Config reloaded!", "§6Config reloaded!"), s.player.messages);
    }
}
