// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit.command;

public class Command {
}
