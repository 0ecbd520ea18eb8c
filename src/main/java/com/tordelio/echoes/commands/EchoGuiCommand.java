/*
 * Builds and drives a paged chest inventory that lists the listener's death echoes, newest first,
 * and handles clicks inside it. The command opens page 1, or reloads the config for holders of
 * echoes.admin. openGui lays out up to 45 player heads plus a bottom navigation row. onGuiClick
 * recognises the view by its title prefix and reads persistent data tags written by openGui and
 * createNavItem: arrows carry a target page number and heads carry an echo id, so a click either
 * reopens the GUI at another page or, for admins, teleports to the matching echo.
 */
package com.tordelio.echoes.commands;

import com.tordelio.echoes.listeners.EchoListener;
import com.tordelio.echoes.model.DeathEcho;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class EchoGuiCommand implements CommandExecutor, Listener {

    private final JavaPlugin plugin;
    private final EchoListener echoListener;
    /**
     * Tags each head with its echo's UUID string so that a click can be matched back to an echo in
     * the listener's list.
     */
    private final NamespacedKey echoIdKey;
    /**
     * Tags only the arrow buttons with the page they lead to; filler panes and the info book lack
     * it, so clicking them does nothing.
     */
    private final NamespacedKey pageTargetKey;

    /**
     * The title is the only thing that marks a view as this GUI, so onGuiClick matches on this
     * prefix; clicks in any view whose title starts with it are cancelled.
     */
    private static final String GUI_PREFIX = "Active Death Echoes - Page ";
    /**
     * Slots 0-44 (five rows) hold echoes, and slots 45-53 form the navigation row of the 54-slot
     * inventory.
     */
    private static final int ITEMS_PER_PAGE = 45;
    private static final int PREV_SLOT = 45;
    private static final int INFO_SLOT = 49;
    private static final int NEXT_SLOT = 53;

    public EchoGuiCommand(JavaPlugin plugin, EchoListener echoListener) {
        this.plugin = plugin;
        this.echoListener = echoListener;
        this.echoIdKey = new NamespacedKey(plugin, "echo_id");
        this.pageTargetKey = new NamespacedKey(plugin, "page_target");
    }

    /**
     * Any argument other than "reload" is ignored and page 1 opens. Reload is checked before the
     * Player test, so the console can reload too.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Check for reload arguments
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("echoes.admin")) {
                sender.sendMessage(Component.text("No permission.", NamedTextColor.RED));
                return true;
            }
            plugin.reloadConfig();
            sender.sendMessage(Component.text("Echoes config reloaded!", NamedTextColor.GREEN));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can open the Echoes GUI.");
            return true;
        }

        openGui(player, 1);
        return true;
    }

    public void openGui(Player player, int page) {
        // Sorts a copy, so the listener's shared list keeps its own order and paging works on one
        // fixed snapshot.
        List<DeathEcho> echoes = new ArrayList<>(echoListener.getActiveEchoes());
        // Sort descending so that the most recent echoes are placed on Page 1
        echoes.sort(Comparator.comparingLong(DeathEcho::getCreatedAt).reversed());

        // For example, 46 echoes give ceil(46/45) = 2 pages, while zero echoes still give one
        // empty page.
        int maxPage = Math.max(1, (int) Math.ceil(echoes.size() / (double) ITEMS_PER_PAGE));
        // Clamps the request into 1..maxPage, so a stale arrow clicked after echoes expired still
        // opens a valid page.
        int targetPage = Math.max(1, Math.min(page, maxPage));

        Inventory gui = Bukkit.createInventory(null, 54, Component.text(GUI_PREFIX + targetPage));

        // Page 2 with 46 echoes gives startIndex 45 and endIndex 46, so one head lands in slot 0
        // via i - startIndex.
        int startIndex = (targetPage - 1) * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, echoes.size());

        for (int i = startIndex; i < endIndex; i++) {
            DeathEcho echo = echoes.get(i);
            ItemStack item = new ItemStack(Material.PLAYER_HEAD);
            // If the meta is not skull meta, a bare head with no name, lore or id tag is placed,
            // and clicking it does nothing.
            if (item.getItemMeta() instanceof SkullMeta skullMeta) {
                skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(echo.getVictimUuid()));
                skullMeta.displayName(Component.text(echo.getVictimName(), echo.isPvp() ? NamedTextColor.RED : NamedTextColor.AQUA));

                // Clamping at zero keeps a creation time slightly ahead of the current clock from
                // showing negative minutes.
                long timeAgoMillis = System.currentTimeMillis() - echo.getCreatedAt();
                long minsAgo = Math.max(0L, timeAgoMillis / 60000);

                Location dLoc = echo.getDeathLocation();
                // Distance is computed only within the same world and rounded to whole blocks, so
                // 12.6 shows as "13m away".
                String distanceText = dLoc.getWorld().equals(player.getWorld())
                        ? Math.round(dLoc.distance(player.getLocation())) + "m away"
                        : "Different dimension";

                List<Component> lore = new ArrayList<>();
                lore.add(Component.text(echo.getDeathCause(), NamedTextColor.GRAY));
                lore.add(Component.text("Time: " + minsAgo + "m ago", NamedTextColor.DARK_GRAY));
                lore.add(Component.text("Distance: " + distanceText, NamedTextColor.YELLOW));
                lore.add(Component.text(String.format("Coords: %d, %d, %d", dLoc.getBlockX(), dLoc.getBlockY(), dLoc.getBlockZ()), NamedTextColor.DARK_AQUA));

                // The hint is shown only to admins, matching the permission check in onGuiClick.
                if (player.hasPermission("echoes.admin")) {
                    lore.add(Component.empty());
                    lore.add(Component.text("Click to Teleport (Admin)", NamedTextColor.GREEN));
                }

                skullMeta.lore(lore);
                // The stored id lets the click handler look the echo up in the current list, even
                // if the list changed after the GUI opened.
                skullMeta.getPersistentDataContainer().set(echoIdKey, PersistentDataType.STRING, echo.getId().toString());
                item.setItemMeta(skullMeta);
            }
            gui.setItem(i - startIndex, item);
        }

        // Fill bottom navigation bar row
        ItemStack filler = createNavItem(Material.GRAY_STAINED_GLASS_PANE, " ", null);
        // Fills slots 45-53 first. The arrows and book then overwrite slots 45, 49 and 53, so
        // panes stay where there is no previous or next page.
        for (int i = ITEMS_PER_PAGE; i < 54; i++) {
            gui.setItem(i, filler);
        }

        // Setup Navigation Buttons
        if (targetPage > 1) {
            gui.setItem(PREV_SLOT, createNavItem(Material.ARROW, "Previous Page (" + (targetPage - 1) + ")", targetPage - 1));
        }

        gui.setItem(INFO_SLOT, createNavItem(Material.BOOK, "Page " + targetPage + " of " + maxPage, null));

        if (targetPage < maxPage) {
            gui.setItem(NEXT_SLOT, createNavItem(Material.ARROW, "Next Page (" + (targetPage + 1) + ")", targetPage + 1));
        }

        player.openInventory(gui);
    }

    /**
     * A non-null targetPage makes the item a yellow, clickable button; null gives an inert gray
     * label.
     */
    private ItemStack createNavItem(Material material, String name, Integer targetPage) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(Component.text(name, targetPage != null ? NamedTextColor.YELLOW : NamedTextColor.GRAY));
            if (targetPage != null) {
                meta.getPersistentDataContainer().set(pageTargetKey, PersistentDataType.INTEGER, targetPage);
            }
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onGuiClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // The title is compared as plain text because the inventory was created with a component
        // title.
        String guiTitle = PlainTextComponentSerializer.plainText().serialize(event.getView().title());
        if (!guiTitle.startsWith(GUI_PREFIX)) return;

        // Cancels every click in this view, including empty slots and the player's own inventory
        // area, so no item can be taken out or put in.
        event.setCancelled(true);

        ItemStack item = event.getCurrentItem();
        if (item == null || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();

        // Handle Pagination Clicks
        Integer pageTarget = meta.getPersistentDataContainer().get(pageTargetKey, PersistentDataType.INTEGER);
        // Page buttons are checked first. Heads never carry the page key, so the two branches
        // cannot both apply.
        if (pageTarget != null) {
            openGui(player, pageTarget);
            return;
        }

        // Handle Teleport Clicks
        String rawUuid = meta.getPersistentDataContainer().get(echoIdKey, PersistentDataType.STRING);
        // Non-admins can click heads, but nothing happens for them.
        if (rawUuid != null && player.hasPermission("echoes.admin")) {
            UUID echoId = UUID.fromString(rawUuid);
            // Searches the live list. If the echo expired after the GUI was opened, nothing
            // matches and the click does nothing.
            for (DeathEcho echo : echoListener.getActiveEchoes()) {
                if (echo.getId().equals(echoId)) {
                    player.closeInventory();
                    player.teleportAsync(echo.getDeathLocation());
                    player.sendMessage(Component.text("Teleported to " + echo.getVictimName() + "'s Echo.", NamedTextColor.AQUA));
                    break;
                }
            }
        }
    }
}
