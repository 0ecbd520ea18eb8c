/*
 * Starts a Server on a folder with its output captured in a UTF-8 buffer, so the enable messages
 * become startup; run clears the buffer first, so each call returns only what its own lines
 * printed.
 */
package com.tordelio.echoes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/**
 * Starts the plug-in on the stand-in server in a folder, as the console start does, and feeds it
 * console lines.
 */
class Console {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Server server;
    final Path dataFolder;
    /** What enabling the plug-in printed. */
    final String startup;

    Console(Path folder) throws ReflectiveOperationException {
        server = new Server(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        dataFolder = folder.resolve("plugins/Echoes");
        startup = out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.console(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Replaces config.yml and reloads it from the console. */
    void config(String yaml) throws IOException {
        Files.writeString(dataFolder.resolve("config.yml"), yaml);
        run("cmd console echoes reload");
    }

    static int count(String text, String part) {
        // Pattern.quote makes part literal, and the limit -1 keeps trailing empty pieces, so
        // pieces minus one counts non-overlapping matches: "xax" split on "x" gives three pieces,
        // so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
