/*
 * Checks, by console lines and the printed world output, that the plug-in records Alex's moves,
 * leaves an echo where he dies, draws orbs there while a player is near, replays a ghost when
 * Steve interacts beside it, and forgets the recording when Alex quits. Dying sends Alex back to
 * spawn, so Steve is moved next to the death spot.
 */
package com.tordelio.echoes;

import static com.tordelio.echoes.Console.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 6: recording, death echoes, orbs and expiry, ghost replay, quit. */
class WorldJobsTest extends TwoPlayerTest {
    @Test
    void recordingKeepsPathSneakingAndHeldItem() {
        // Twenty ticks at each spot, at one frame every two ticks, give ten frames at 1, 64, 1 and
        // ten at 2, 64, 2, the second ten with the sneak and the arrow.
        console.run("tp Alex 1 64 1", "tick 20", "sneak Alex", "hold Alex ARROW", "tp Alex 2 64 2", "tick 20", "die Alex",
                "tp Steve 2 64 3", "interact Steve");
        String out = console.run("tick 50");
        assertEquals(10, count(out, " teleported to world 1.0 64.0 1.0"), out);
        assertEquals(10, count(out, " teleported to world 2.0 64.0 2.0"), out);
        assertTrue(out.contains(" sneaking true") && out.contains(" main hand ARROW"), out);
    }

    @Test
    void bufferKeepsTenFramesASecondAndAtLeastTen() throws Exception {
        // With 2 seconds the buffer keeps 2 × 10 = 20 of the 40 frames from 80 ticks; with 0 it
        // still keeps 10; each round uses its own x.
        for (int[] setting : new int[][] {{2, 20}, {0, 10}}) {
            console.config("replay-duration-seconds: " + setting[0] + "\n");
            int x = setting[0] * 10;
            console.run("tp Alex " + x + " 64 1", "tick 80", "die Alex", "tp Steve " + x + " 64 2", "interact Steve");
            assertEquals(setting[1], count(console.run("tick 100"), " teleported to world " + x + ".0 64.0 1.0"));
        }
    }

    @Test
    void deathWithKillerKeepsPvpEchoAtTheSpot() {
        console.run("tp Alex 12 64 10", "tick 4", "die Alex Steve", "tp Steve 11 64 11");
        String out = console.run("tick 5", "interact Steve", "tick 1");
        // Steve's kill gives the red PvP orb, 18 dust at 235,15,50 plus crimson spores, drawn 1.1
        // above the death spot.
        assertTrue(out.contains("particle DUST x18 at world 12.0 65.1 10.0 color 235,15,50"), out);
        assertTrue(out.contains("particle CRIMSON_SPORE x6 at world 12.0 65.1 10.0"), out);
        assertTrue(out.contains("Steve gets action bar: Alex — Alex was slain by Steve"), out);
    }

    @Test
    void deathWithoutKillerOrColourCodingIsAqua() throws Exception {
        console.run("tp Alex 12 64 10", "tick 4", "die Alex", "tp Steve 11 64 11");
        String out = console.run("tick 5", "interact Steve", "tick 1");
        assertTrue(out.contains("Steve gets action bar: Alex — Alex died"), out);
        assertTrue(out.contains("particle DUST x14 at world 12.0 65.1 10.0 color 0,230,255") && out.contains("SCULK_SOUL x8")
                && out.contains("SOUL_FIRE_FLAME x6") && !out.contains("CRIMSON"), out);
        // With colour coding off, even a kill by Steve draws the aqua orb.
        console.config("color-code-pvp: false\n");
        console.run("tp Alex 40 64 40", "die Alex Steve");
        out = console.run("tick 5");
        assertTrue(out.contains("particle DUST x14 at world 40.0 65.1 40.0 color 0,230,255") && !out.contains("CRIMSON"), out);
    }

    @Test
    void orbsAreDrawnEveryFiveTicks() {
        console.run("tp Alex 12 64 10", "die Alex");
        assertEquals(2, count(console.run("tick 10"), "particle SCULK_SOUL x8 at world 12.0 65.1 10.0"));
    }

    @Test
    void orbsNeedAPlayerNearbyAndStopAtExpiry() throws Exception {
        console.run("tp Alex 1000 64 1000", "die Alex");
        assertFalse(console.run("tick 10").contains("particle"));
        // Players at spawn are far from the echo's chunk 62 (1000 >> 4); at 850 Steve is in chunk
        // 53, nine chunks away, within the ten that World.isChunkLoaded allows.
        console.run("tp Steve 850 64 850");
        assertTrue(console.run("tick 10").contains("particle DUST x14 at world 1000.0 65.1 1000.0"));
        Thread.sleep(2);
        console.config("expiry-minutes: 0\n");
        assertFalse(console.run("tick 10").contains("particle"));
    }

    @Test
    void interactNearEchoReplaysGhost() {
        console.run("tp Alex 12 64 10", "tick 4", "die Alex", "tp Steve 11 64 11", "interact Steve");
        // Steve at 11, 64, 11 is about 1.4 blocks from the echo; within twelve ticks the two-frame
        // ghost spawns, plays and is removed.
        String out = console.run("tick 12");
        for (String line : new String[] {" spawned at world 12.0 64.0 10.0", " glowing true", " marker true", " helmet PLAYER_HEAD",
                " boots LEATHER_BOOTS dyed 60,200,220", "Steve hears ENTITY_ALLAY_AMBIENT_WITHOUT_ITEM at world 12.0 64.0 10.0",
                "Steve gets action bar: Alex — Alex died", "particle SOUL_FIRE_FLAME x2 at world 12.0 65.0 10.0", " removed\nparticle SOUL x15"}) {
            assertTrue(out.contains(line), line + " in " + out);
        }
    }

    @Test
    void offHandFarOrRepeatedInteractStartsNoGhost() {
        console.run("tp Alex 12 64 10", "tick 4", "die Alex", "tp Steve 16 64 11");
        // At 16, 64, 11 Steve is √17 ≈ 4.12 from the echo, too far; at 16, 64, 10 he is 4.0, where
        // the off hand still starts nothing.
        assertFalse(console.run("interact Steve", "tick 2").contains("spawned"));
        console.run("tp Steve 16 64 10");
        assertFalse(console.run("interact Steve OFF_HAND", "tick 2").contains("spawned"));
        // The second interact comes while the first ghost plays and starts none; ten ticks later
        // the third starts another.
        String out = console.run("interact Steve", "tick 2", "interact Steve", "tick 10", "interact Steve", "tick 2");
        assertEquals(2, count(out, "spawned"), out);
    }

    @Test
    void quitDropsTheRecording() {
        console.run("tp Alex 1 64 1", "tick 20", "quit Alex", "join Alex", "tp Alex 3 64 3", "tick 4", "die Alex", "tp Steve 3 64 4",
                "interact Steve");
        String out = console.run("tick 20");
        assertEquals(0, count(out, " 1.0 64.0 1.0"), out);
        assertEquals(2, count(out, " teleported to world 3.0 64.0 3.0"), out);
    }
}
