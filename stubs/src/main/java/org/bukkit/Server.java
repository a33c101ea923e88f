// Stand-in for the Minecraft server's Bukkit API: only the members the plug-in calls.
package org.bukkit;

import java.util.logging.Logger;

public interface Server {
	Logger getLogger();
	void broadcastMessage(String message);
}
