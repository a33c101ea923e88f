// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit;

public class Bukkit {
	private static Server server;
	public static Server getServer(){
		return server;
	}
	public static void setServer(Server s){
		server=s;
	}
}
