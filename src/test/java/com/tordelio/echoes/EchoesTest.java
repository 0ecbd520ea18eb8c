/*
 * Checks a first start on an empty folder: the enable line reports no saved echoes, config.yml is
 * written with the default settings, and the echoes command exists but tells the console that only
 * players can open the GUI.
 */
package com.tordelio.echoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EchoesTest {
    @TempDir
    Path folder;

    @Test
    void enableWritesDefaultsAndRegistersTheCommand() throws Exception {
        // Built here by hand, since this class does not extend TwoPlayerTest and so has no Alex or
        // Steve.
        Console console = new Console(folder);
        assertEquals("[Echoes] Echoes enabled! Loaded 0 saved echoes.\n", console.startup);
        String config = Files.readString(console.dataFolder.resolve("config.yml"));
        assertTrue(config.contains("replay-duration-seconds: 5") && config.contains("ghost-style: FULL_ARMOR")
                && config.contains("color-code-pvp: true") && config.contains("expiry-minutes: 60"), config);
        assertEquals("console gets message: Only players can open the Echoes GUI.\n", console.run("cmd console echoes"));
    }
}
