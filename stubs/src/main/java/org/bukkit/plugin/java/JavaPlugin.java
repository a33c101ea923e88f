// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
	/** The commands of plugin.yml, filled by the server that loads the plug-in. */
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	public Server getServer(){
		return Bukkit.getServer();
	}
	public PluginCommand getCommand(String name){
		return commands.get(name);
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
}
