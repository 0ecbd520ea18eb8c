/*
 * Drives the echoes GUI and saved echoes by console lines: Alex, not an op, dies to leave echoes;
 * Steve, an op, opens the GUI and clicks slots; saving is checked by stop and then a new Console
 * on the same folder.
 */
package com.tordelio.echoes;

import static com.tordelio.echoes.Console.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Jobs 7 to 11: the /echoes GUI, paging, admin teleport, reload and echoes.yml. */
class GuiAndStorageTest extends TwoPlayerTest {
    /**
     * Each death is at x = 1 to n, y 64, z 0; the 2 ms pause gives each death its own millisecond,
     * so the newest-first order is fixed.
     */
    private void deaths(int n) throws InterruptedException {
        for (int x = 1; x <= n; x++) {
            console.run("tp Alex " + x + " 64 0", "die Alex");
            Thread.sleep(2);
        }
    }

    @Test
    void echoesCommandOpensTheGui() {
        console.run("tp Alex 40 70 -5", "die Alex");
        String out = console.run("cmd Steve echoes");
        // Steve is at spawn 0.5, 64, 0.5, so the distance is √(39.5² + 6² + 5.5²) = √1626.5 ≈
        // 40.3, shown as 40m; as an op he also gets the teleport hint.
        assertTrue(out.startsWith("Steve opened Active Death Echoes - Page 1\nSteve slot 0: PLAYER_HEAD Alex [Alex died, Time: 0m ago, "
                + "Distance: 40m away, Coords: 40, 70, -5, , Click to Teleport (Admin)]\n"), out);
        assertTrue(out.contains("Steve slot 49: BOOK Page 1 of 1\n"), out);
        assertEquals(10, count(out, "Steve slot "), out);
    }

    @Test
    void nonAdminsGetNoHintAndNoTeleport() {
        // Alex respawns in world after dying in the nether, so his echo reads Different dimension;
        // as a non-op he gets no hint and his click is only cancelled.
        console.run("tp Alex 5 64 5 world_nether", "die Alex");
        assertTrue(console.run("cmd Alex echoes").contains("Alex slot 0: PLAYER_HEAD Alex [Alex died, Time: 0m ago, "
                + "Distance: Different dimension, Coords: 5, 64, 5]\n"));
        assertEquals("click cancelled\n", console.run("click Alex 0"));
    }

    @Test
    void arrowsTurnPagesNewestFirst() throws Exception {
        deaths(46);
        String out = console.run("cmd Steve echoes");
        // At 45 heads a page, newest first, the 46 echoes put x = 46 down to 2 in slots 0 to 44
        // and leave x = 1 alone on page 2.
        assertTrue(out.matches("(?s).*slot 0: [^\n]*Coords: 46, 64, 0.*slot 44: [^\n]*Coords: 2, 64, 0.*slot 53: ARROW Next Page \\(2\\)\n"), out);
        out = console.run("click Steve 53");
        assertTrue(out.matches("(?s).*Page 2\n[^\n]*slot 0: [^\n]*Coords: 1, 64, 0.*slot 45: ARROW Previous Page \\(1\\).*click cancelled\n"), out);
        assertEquals(1, count(out, "PLAYER_HEAD"));
        assertTrue(console.run("click Steve 45").contains("Page 1\n"));
    }

    @Test
    void pageCountAndClamping() throws Exception {
        assertTrue(console.run("cmd Steve echoes").contains("BOOK Page 1 of 1"));
        deaths(45);
        String out = console.run("cmd Steve echoes");
        assertTrue(out.contains("BOOK Page 1 of 1") && !out.contains("Next"), out);
        deaths(1);
        console.run("cmd Steve echoes");
        // After expiry 0 and ten ticks, a click on slot 53, where Next was on Steve's two-page
        // view, must still show page 1.
        console.config("expiry-minutes: 0\n");
        console.run("tick 10");
        assertTrue(console.run("click Steve 53").contains("Page 1\n"));
    }

    @Test
    void adminClickTeleportsToTheEcho() {
        console.run("tp Alex 40 70 -5", "die Alex", "cmd Steve echoes");
        assertEquals("Steve closed the inventory\nSteve teleported to world 40.0 70.0 -5.0\nSteve gets message: Teleported to Alex's Echo.\n"
                + "click cancelled\n", console.run("click Steve 0"));
    }

    @Test
    void reloadNeedsPermission() throws Exception {
        console.run("tp Alex 3 64 3", "die Alex", "tick 5");
        // Written without a reload, expiry 0 applies only once a reload goes through; the 2 ms
        // pause makes the echo older than zero minutes.
        Files.writeString(console.dataFolder.resolve("config.yml"), "expiry-minutes: 0\n");
        Thread.sleep(2);
        assertEquals("Alex gets message: No permission.\n", console.run("cmd Alex echoes reload"));
        assertTrue(console.run("tick 5").contains("particle"));
        assertEquals("Steve gets message: Echoes config reloaded!\n", console.run("cmd Steve echoes reload"));
        assertFalse(console.run("tick 5").contains("particle"));
    }

    @Test
    void stopSavesEchoesAndStartLoadsThem() throws Exception {
        // Four ticks at one frame every two ticks record two frames, and stop saves the echo;
        // Steve joining at spawn is about 3.5 blocks from 3, 64, 3, close enough to replay it.
        console.run("tp Alex 3 64 3", "sneak Alex", "hold Alex ARROW", "tick 4", "die Alex", "stop");
        console = new Console(folder);
        assertEquals("[Echoes] Echoes enabled! Loaded 1 saved echoes.\n", console.startup);
        String out = console.run("join Steve", "interact Steve", "tick 12");
        assertEquals(2, count(out, " teleported to world 3.0 64.0 3.0"), out);
        assertTrue(out.contains(" sneaking true") && out.contains(" main hand ARROW"), out);
    }

    @Test
    void echoInAMissingWorldIsLeftOut() throws Exception {
        console.run("tp Alex 3 64 3", "die Alex", "tp Alex 3 64 3 world_nether", "die Alex", "stop");
        Path saved = console.dataFolder.resolve("echoes.yml");
        Files.writeString(saved, Files.readString(saved).replace("world_nether", "gone"));
        assertEquals("[Echoes] Echoes enabled! Loaded 1 saved echoes.\n", new Console(folder).startup);
    }
}
