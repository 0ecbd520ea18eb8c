// Stand-in for the Paper server API: a player died; the message is null when there is none.
package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public record PlayerDeathEvent(Player getEntity, Component deathMessage) {}
