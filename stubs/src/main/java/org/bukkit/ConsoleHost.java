// Stand-in for the Minecraft server that loads the plug-in: it reads plugin.yml, enables the
// plug-in, runs console lines as commands of an operator and prints every broadcast.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost implements Server {
	public JavaPlugin plugin;
	private final Logger logger = Logger.getLogger("Minecraft");
	@Override
	public Logger getLogger(){
		return logger;
	}
	@Override
	public void broadcastMessage(String message){
		// Prints to standard output, while Bukkit sends the message to every player online with
		// the broadcast permission.
		System.out.println(message);
	}
	public void enable() throws Exception{
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		for(Object name:((Map<?, ?>) yml.get("commands")).keySet()){
			plugin.commands.put((String) name, new PluginCommand());
		}
		Bukkit.setServer(this);
		plugin.onEnable();
	}
	public void dispatch(CommandSender sender, String line){
		String[] words = line.trim().split("\\s+");
		PluginCommand command = plugin.getCommand(words[0]);
		if(command==null)
			sender.sendMessage("Unknown command: "+words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	public static void main(String[] args) throws Exception{
		ConsoleHost host = new ConsoleHost();
		host.enable();
		CommandSender console = new CommandSender(){
			public void sendMessage(String message){
				System.out.println(message);
			}
			public boolean isOp(){
				return true;
			}
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine())!=null&&!line.trim().equals("stop")){
			if(!line.isBlank())
				host.dispatch(console, line);
		}
		host.plugin.onDisable();
	}
}
