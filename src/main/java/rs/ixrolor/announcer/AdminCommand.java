/*
 * Handles the announcer command for operators: skipping to the next message, reloading the data
 * file, appending a message, removing one by index and listing all. It shares the plugin's message
 * list and running thread with Main and MessageThread, and rewrites the data file so it matches
 * the list.
 */
package rs.ixrolor.announcer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AdminCommand implements CommandExecutor{
	Main plugin;
	public AdminCommand(Main m){
		plugin=m;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmnd, String label,
			String[] args) {
		if(args.length<1){
			sender.sendMessage("§aUsage:");
			showUsage(sender);
		}else{
			if(sender.isOp()){
				if(args[0].equalsIgnoreCase("next")){
					// Interrupting cuts the thread's sleep short, so its loop goes round at once
					// and broadcasts the next message in turn.
					plugin.mt.interrupt();
				}else if(args[0].equalsIgnoreCase("reload")){
					// The flag is cleared before the interrupt so the old thread leaves its loop
					// once woken, and it is waited for so it is gone before the flag is set again.
					MessageThread.running=false;
					plugin.mt.interrupt();
					try {
						plugin.mt.join();
					} catch (InterruptedException e) {}
					plugin.mt = null;
					//we reset the messages list
					plugin.messages.clear();
					//then we reload it again.
					plugin.loadData();
					MessageThread.running=true;
					// A finished Thread cannot be started again, so a fresh MessageThread is made;
					// its index starts at 0, so announcements restart from the first message.
					plugin.mt = new MessageThread(plugin);
					plugin.mt.start();
					if(sender!=null)
						sender.sendMessage("§aAnnouncer successfully reloaded!");
				}else if(args[0].equalsIgnoreCase("add")&&args.length>=2){
					try {
						// The file is opened in append mode, and the newline goes before the text
						// because the file may not end with one; any blank line this leaves is
						// skipped when loading.
						BufferedWriter bw = new BufferedWriter(new FileWriter(plugin.data,true));
						bw.newLine();
						String str="";
						for(int i=1;i<args.length;i++){
							// A space follows each word, so "add Hello &aworld" stores "Hello
							// &aworld " in the file and "Hello §aworld " in the list.
							str+=args[i]+" ";
						}
						bw.write(str);
						plugin.messages.add(str.replace('&', '§'));
						bw.close();
						
						sender.sendMessage("§aYour changes have been saved!");
						
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						sender.sendMessage("§cThere was an error when saving the message: "+e.getMessage());
					}
				}else if(args[0].equalsIgnoreCase("remline")&&args.length>=2){
					try{
						// The index is the one shown by "lines"; a non-number or an index outside
						// the list throws, and the catch below reports it as an invalid line.
						int i = Integer.parseInt(args[1]);
						plugin.messages.remove(i);
						IOException e = saveChanges();
						if(e==null)
							sender.sendMessage("§aYour changes have been saved!");
						else{
							sender.sendMessage("§cThere was an error when removing the message:"+e.getMessage());
						}
					}catch(Exception ex){
						sender.sendMessage("§cInvalid line: "+ex.getMessage());
					}
				}else if(args[0].equalsIgnoreCase("lines")){
					for(int i=0;i<plugin.messages.size();i++){
						sender.sendMessage("§a["+i+"]"+"§f"+plugin.messages.get(i));
					}
					return true;
				}else{
					sender.sendMessage("§cBad command.");
					showUsage(sender);
				}
			}else{
				sender.sendMessage("§cYou do not have access to this command.");
			}
		}	
		return true;
	}
	private void showUsage(CommandSender sender){
		sender.sendMessage("§b'/announcer reload' re-loads announcer");
		sender.sendMessage("§b'/announcer next' shows the next message");
		sender.sendMessage("§b'/announcer lines' shows all messages on the list");
		sender.sendMessage("§b'/announcer add' adds a message to the list");
		sender.sendMessage("§b'/announcer remline' removes a message from list");
	}
	
	/**
	 * Returns null on success, or returns the IOException instead of throwing it, so the caller
	 * can report it to the sender.
	 */
	public IOException saveChanges(){
		//rewrite the whole data file from the current timeout and messages
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(plugin.data));
			bw.write(plugin.timeout+" #How many seconds before next message, Write messages under this line");
			bw.newLine();
			for(String str:plugin.messages){
				bw.write(str);
				bw.newLine();
			}
			bw.close();
			return null;
		} catch (IOException e) {
			return e;
		}
	}
}
