// Stand-in for the Paper server API: the host that loads the plug-in from plugin.yml and turns console lines into game events.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { print("console gets message: " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
    };

    /** Loads and enables the plug-in that plugin.yml on the class path names. */
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) worlds.put(name, new World(name));
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, new File(folder, "plugins/" + name), commands.keySet().stream().map(String::valueOf).toList());
        plugin.onEnable();
    }

    /** Runs a server in the working folder on standard input and output; end of input stops it. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) server.console(line);
        server.console("stop");
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public World getWorld(String name) { return worlds.get(name); }
    /**
     * A fresh modifiable copy; Bukkit gives an unmodifiable view.
     */
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public void print(String line) { out.println(line); }
    public void schedule(ScheduledTask task) { tasks.add(task); }

    /** Runs one console verb; a bad line prints its error. */
    public void console(String line) {
        String[] a = line.strip().split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> {
                    // No PlayerJoinEvent fires here, unlike a real join.
                    players.put(a[1], new Player(a[1], spawn(), a.length > 2 && a[2].equals("op")));
                    print(a[1] + " joined");
                }
                case "tp" -> player(a[1]).teleportAsync(new Location(a.length > 5 ? Objects.requireNonNull(worlds.get(a[5]), "No world " + a[5]) : player(a[1]).getWorld(),
                        Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                case "sneak" -> player(a[1]).setSneaking(!player(a[1]).isSneaking());
                case "hold" -> player(a[1]).getEquipment().setItemInMainHand(new ItemStack(Material.valueOf(a[2])));
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
                }
                case "die" -> die(player(a[1]), a.length > 2 ? player(a[2]) : null);
                case "interact" -> pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), EquipmentSlot.valueOf(a.length > 2 ? a[2] : "HAND")));
                case "click" -> {
                    InventoryClickEvent event = new InventoryClickEvent(player(a[1]), Integer.parseInt(a[2]));
                    pluginManager.callEvent(event);
                    print("click " + (event.isCancelled() ? "cancelled" : "allowed"));
                }
                case "cmd" -> {
                    Command command = plugin.getCommand(a[2]);
                    if (command == null) throw new IllegalArgumentException("Unknown command " + a[2]);
                    command.execute(a[1].equals("console") ? console : player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player(a[1])));
                    players.remove(a[1]).remove();
                }
                case "stop" -> {
                    plugin.onDisable();
                    print("Server stopped");
                }
                case "" -> { }
                default -> throw new IllegalArgumentException("Unknown verb " + a[0]);
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
    }

    /** One tick; work scheduled during a tick runs from the next one. */
    private void tick() {
        for (ScheduledTask task : new ArrayList<>(tasks)) task.tick();
        tasks.removeIf(ScheduledTask::isCancelled);
    }

    private void die(Player victim, Player killer) {
        victim.setKiller(killer);
        // Without a killer the death message is null here, where a real death carries one.
        pluginManager.callEvent(new PlayerDeathEvent(victim, killer == null ? null
                : Component.text(victim.getName() + " was slain by " + killer.getName())));
        victim.setKiller(null);
        // An instant move to spawn; no PlayerRespawnEvent fires, unlike a real respawn.
        victim.teleportAsync(spawn());
    }

    private Location spawn() { return new Location(worlds.get("world"), 0.5, 64, 0.5); }

    private Player player(String name) { return Objects.requireNonNull(players.get(name), name + " is not online"); }
}
