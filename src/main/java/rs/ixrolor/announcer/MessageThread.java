/*
 * Broadcasts the messages one at a time, sleeping timeout seconds between them, until the static
 * flag is cleared.
 */
package rs.ixrolor.announcer;

public class MessageThread extends Thread{
	Main plugin;
	int index = 0;
	static boolean running=true;
	public MessageThread(Main m){
		plugin=m;
	}
	@Override
	public void run(){
		while(running){
			// Wraps to the start after the last message or when the list has shrunk.
			if(index>=plugin.messages.size())
				index=0;
			if(!plugin.messages.isEmpty()){
				plugin.logger.info("[Announcer] Sent announcement number "+index);
				plugin.broadcast(plugin.messages.get(index));
				index++;
			}
			try {
				Thread.sleep(plugin.timeout*1000);
			} catch (InterruptedException e) {}
		}
	}
}
