// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args);
}
