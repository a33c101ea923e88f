package rs.ixrolor.announcer;

/**
 * Broadcasts the messages in turn and wraps back to the first.
 */
public class MessageThread extends Thread{
	Main server;
	int index = 0;
	/**
	 * Static, so it is shared by every instance.
	 */
	static boolean running=true;
	public MessageThread(Main ser){
		server=ser;
	}
	@Override
	public void run(){
		while(running){
			if(index>=server.messages.size())
				index=0;
			if(!server.messages.isEmpty()){
				server.logger.info("[Announcer] Sent announcement number "+index);
				server.broadcast(server.messages.get(index));
				index++;
			}
			try {
				// The timeout is in seconds. For example, 60 gives 60000 ms. An interrupt cuts the
				// sleep short.
				Thread.sleep(server.timeout*1000);
			} catch (InterruptedException e) {}
		}
	}
}
