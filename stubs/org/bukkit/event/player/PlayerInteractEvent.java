// Stand-in for the Paper server API: a player used a hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public record PlayerInteractEvent(Player getPlayer, EquipmentSlot getHand) {}
