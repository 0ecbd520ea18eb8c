// Stand-in for the Paper server API: a player known by id, online or not.
package org.bukkit;

import java.util.UUID;

public record OfflinePlayer(UUID getUniqueId) {}
