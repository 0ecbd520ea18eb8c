// Stand-in for the Paper server API: a command declared in plugin.yml.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No executor gives false; Bukkit calls the plugin.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
