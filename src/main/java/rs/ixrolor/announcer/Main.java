/*
 * Loads the interval and the messages from a text file in the plugin folder, writing a default
 * file when it is absent or unreadable, and starts the thread that broadcasts the messages in
 * turn. The command handler and the thread read and change this object's fields directly.
 */
package rs.ixrolor.announcer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	MessageThread mt = new MessageThread(this);
	public static final String PLUGIN_FOLDER="./plugins/Announcer";
	File pluginFolder = new File(PLUGIN_FOLDER);
	File data = new File(pluginFolder, "Data.txt");
	int timeout = 60;
	/**
	 * Vector's methods are synchronized, which matters because the command handler changes the
	 * list while the message thread reads it.
	 */
	Vector<String> messages = new Vector<String>();
	Logger logger;
	@Override
	public void onEnable(){
		logger = this.getServer().getLogger();
		logger.info("[Announcer] Enabling announcer...");
		loadData();
		// The flag is static and may have been cleared by an earlier disable, so it is set again
		// before starting.
		MessageThread.running=true;
		mt.start();
		getCommand("announcer").setExecutor(new AdminCommand(this));
		logger.warning("[Announcer] Successfully started!");
	}
	
	@Override
	public void onDisable(){
		MessageThread.running=false;
		// The thread ends once its sleep is interrupted and it sees the cleared flag; nothing here
		// waits for it.
		mt.interrupt();
		logger.warning("[Announcer] Successfully stopped!");
	}
	
	public void broadcast(String string) {
		Bukkit.getServer().broadcastMessage(string);
	}
	/**
	 * Appends to messages without clearing them, so a caller that reloads must clear the list
	 * first.
	 */
	public void loadData(){
		if(!pluginFolder.isDirectory()||!pluginFolder.exists()){
			pluginFolder.mkdirs();
		}
		if(!data.exists()){
			logger.warning("[Announcer] Data file doesn't exist! Creating default file...");
			try {
				data.createNewFile();
				BufferedWriter dataWriter = new BufferedWriter(new FileWriter(data));
				dataWriter.write("60 #How many seconds before next message, Write messages under this line");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the first line!");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the second line!");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the third line! it can go on from here as long as you want!");
				dataWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(data))) {
			// The first line holds the interval in seconds before any '#': "60 #How many..."
			// splits to "60 ", which is trimmed and parsed to 60. An empty file gives a null line,
			// and the catch below turns that into a rewrite.
			timeout=Integer.parseInt(reader.readLine().split("#")[0].trim());
			String read;
			while((read = reader.readLine())!=null){
				if(!read.trim().isEmpty()){
					// Blank lines are dropped, and '&' becomes the '§' colour sign used in chat.
					messages.add(read.replace("&", "§"));
				}
			}
			logger.warning("[Announcer] Data successfully loaded!");
		} catch (Exception e) {
			//Seems the file is corrupt!
			e.printStackTrace();
			logger.severe("[Announcer] Corrupted data file! Making new data file.");
			try {
				data.createNewFile();
				BufferedWriter dataWriter = new BufferedWriter(new FileWriter(data));
				dataWriter.write("60 #How many seconds before next message, Write messages under this line");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the first line!");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the second line!");
				dataWriter.newLine();
				dataWriter.write("[Announcer]This is the third line! it can go on from here as long as you want!");
				dataWriter.close();
				// The new file is read back, so the defaults are in use at once.
				messages.clear();
				loadData();
			} catch (IOException er) {
				er.printStackTrace();
			}
		}
	}
}
