/*
 * Before each test, starts a Console on a new temporary folder and joins Alex and then Steve as an
 * op, both at spawn 0.5, 64, 0.5.
 */
package com.tordelio.echoes;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a server in a new folder with Alex and Steve (an op) online. */
abstract class TwoPlayerTest {
    @TempDir
    Path folder;
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(folder);
        console.run("join Alex", "join Steve op");
    }
}
