// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;
	public void setExecutor(CommandExecutor e){
		executor=e;
	}
	public boolean execute(CommandSender sender, String label, String[] args){
		return executor.onCommand(sender, this, label, args);
	}
}
