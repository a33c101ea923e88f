/*
 * Runs the Announcer plug-in through ConsoleHost with a fresh Data.txt for each test. enable
 * writes the given lines to the file, or writes nothing so that the plug-in makes its default
 * file, and then loads the plug-in. Broadcasts land in a blocking queue that broadcast() polls
 * with a five-second limit. run dispatches one command line as an operator or a non-operator and
 * returns the replies. After each test, disable stops the plug-in and waits for its message
 * thread.
 */
package rs.ixrolor.announcer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.ConsoleHost;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the host stand-in, with the working directory in target/. */
class AnnouncerTest {
	static final String FIRST="[Announcer]This is the first line!", SECOND="[Announcer]This is the second line!";
	final File data = new File("plugins/Announcer/Data.txt");
	/**
	 * The plug-in's message thread fills this queue while the test thread polls it, so it must be
	 * thread-safe. JUnit makes a new test instance for each test, so no queue outlives its test.
	 */
	final BlockingQueue<String> broadcasts = new LinkedBlockingQueue<String>();
	final ConsoleHost host = new ConsoleHost(){
		@Override
		public void broadcastMessage(String message){
			broadcasts.add(message);
		}
	};
	/**
	 * Only enable sets this, and disable dereferences it, so every test must call enable.
	 */
	Main main;

	@BeforeEach
	void freshData(){
		// Without this, a file left by an earlier test would take the place of the default file in
		// tests that call enable() with no lines.
		data.delete();
	}
	@AfterEach
	void disable() throws Exception{
		main.onDisable();
		// The join is bounded so that a thread that never ends cannot hang the suite.
		main.mt.join(5000);
	}
	void enable(String... lines) throws Exception{
		if(lines.length>0){
			data.getParentFile().mkdirs();
			Files.write(data.toPath(), List.of(lines));
		}
		host.enable();
		main=(Main) host.plugin;
	}
	String broadcast() throws InterruptedException{
		// Gives null after five seconds with nothing broadcast, so a missing broadcast fails an
		// assertion instead of blocking.
		return broadcasts.poll(5, TimeUnit.SECONDS);
	}
	List<String> run(boolean op, String line){
		List<String> replies = new ArrayList<String>();
		// The stub's dispatch calls the executor directly, so every reply is already in the list
		// when run returns.
		host.dispatch(new CommandSender(){
			public void sendMessage(String message){
				replies.add(message);
			}
			public boolean isOp(){
				return op;
			}
		}, line);
		return replies;
	}
	List<String> file() throws Exception{
		return Files.readAllLines(data.toPath());
	}

	@Test
	void enableWritesDefaultFileAndBroadcastsFirstLine() throws Exception{
		enable();
		// The default file has a timeout line followed by three message lines.
		assertEquals(4, file().size());
		assertTrue(file().get(0).startsWith("60 #"));
		assertEquals(60, main.timeout);
		assertEquals(3, main.messages.size());
		assertEquals(FIRST, broadcast());
	}
	@Test
	void timeoutRotatesAndWraps() throws Exception{
		// The timeout is one second and there are two messages, so the third broadcast wraps back
		// to index 0 ("a").
		enable("1 #seconds", "a", "b");
		assertEquals(List.of("a", "b", "a"), List.of(broadcast(), broadcast(), broadcast()));
	}
	@Test
	void nextBroadcastsAtOnce() throws Exception{
		enable();
		broadcast();
		run(true, "announcer next");
		assertEquals(SECOND, broadcast());
	}
	@Test
	void linesShowsIndexedMessages() throws Exception{
		enable("60", "one &ahi", "", "two");
		// The blank line is skipped, so "two" gets index 1, and &a shows as §a.
		assertEquals(List.of("§a[0]§fone §ahi", "§a[1]§ftwo"), run(true, "announcer lines"));
	}
	@Test
	void addSavesMessage() throws Exception{
		enable();
		assertEquals(List.of("§aYour changes have been saved!"), run(true, "announcer add Hello &aworld"));
		// The new message follows the three defaults at index 3, and each word is followed by a
		// space. The file keeps the & code.
		assertEquals("§a[3]§fHello §aworld ", run(true, "announcer lines").get(3));
		assertEquals("Hello &aworld ", file().get(file().size()-1));
	}
	@Test
	void addToEmptyListIsBroadcast() throws Exception{
		enable("60");
		// The thread first meets the empty list, and then sleeps.
		while(main.mt.getState()==Thread.State.RUNNABLE) Thread.sleep(10);
		run(true, "announcer add Hello");
		run(true, "announcer next");
		assertEquals("Hello ", broadcast());
	}
	@Test
	void remlineOfNextMessageKeepsRotating() throws Exception{
		enable();
		broadcast();
		run(true, "announcer next");
		broadcast();
		// The last broadcast was index 1, so removing index 2 leaves the message that would come
		// next out of range. The next two broadcasts show that the rotation wraps to index 0.
		assertEquals(List.of("§aYour changes have been saved!"), run(true, "announcer remline 2"));
		assertEquals(2, run(true, "announcer lines").size());
		assertEquals(3, file().size());
		run(true, "announcer next");
		assertEquals(FIRST, broadcast());
		run(true, "announcer next");
		assertEquals(SECOND, broadcast());
	}
	@Test
	void reloadReadsChangedFile() throws Exception{
		enable();
		Files.write(data.toPath(), List.of("5 #seconds", "new"));
		// The old thread must be gone when reload returns; one try alone often misses a lingering one.
		for(int i=0;i<20;i++){
			MessageThread old = main.mt;
			assertEquals(List.of("§aAnnouncer successfully reloaded!"), run(true, "announcer reload"));
			assertFalse(old.isAlive());
		}
		assertEquals(5, main.timeout);
		assertEquals(List.of("§a[0]§fnew"), run(true, "announcer lines"));
	}
	@Test
	void disableEndsRotation() throws Exception{
		enable();
		broadcast();
		main.onDisable();
		main.mt.join(5000);
		assertFalse(main.mt.isAlive());
		// Checks that nothing was broadcast between the first message and the end of the thread.
		assertTrue(broadcasts.isEmpty());
	}
	@Test
	void badCommandsChangeNothing() throws Exception{
		enable();
		List<String> before = file();
		List<String> usage = run(false, "announcer");
		assertEquals("§aUsage:", usage.get(0));
		// The header is followed by five usage lines.
		assertEquals(6, usage.size());
		assertEquals(List.of("§cYou do not have access to this command."), run(false, "announcer add x"));
		List<String> bad = run(true, "announcer foo");
		assertEquals("§cBad command.", bad.get(0));
		// An unknown subcommand replies with its own header followed by the same five usage lines.
		assertEquals(usage.subList(1, 6), bad.subList(1, 6));
		assertEquals(bad, run(true, "announcer add"));
		assertTrue(run(true, "announcer remline x").get(0).startsWith("§cInvalid line"));
		// Only indices 0 to 2 exist.
		assertTrue(run(true, "announcer remline 3").get(0).startsWith("§cInvalid line"));
		assertEquals(3, main.messages.size());
		assertEquals(before, file());
	}
	@Test
	void corruptedFileIsRewritten() throws Exception{
		// "sixty" is not a number, so the test expects the plug-in to replace the file with the
		// four-line default.
		enable("sixty", "a");
		assertEquals(4, file().size());
		assertEquals(FIRST, file().get(1));
		assertEquals(FIRST, broadcast());
	}
}
