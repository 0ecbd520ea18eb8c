// Stand-in for the Paper server API: who runs a command; messages arrive as plain text.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    @Override
    default void sendMessage(Component message) {
        // Colour and style are dropped; Paper keeps them.
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
