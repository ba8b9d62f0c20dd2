/*
 * Runs the quest server script in a separate JVM for the whole class, and routes the app's HTTP
 * through it with the JVM proxy properties, which are set before each test and cleared after it.
 * Launching the app fetches the quest list and stores the quests; the tests check what was stored,
 * and then the quest timer on a domain screen. That timer counts down, stores its time on pause
 * and marks the quest complete. The domain screens are reached through DomainTest's helpers.
 */
package org.syvivik.improviumquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Quests from the quest server's stand-in, and the domain's quest. */
@RunWith(RobolectricTestRunner.class)
public class QuestTest {

	/**
	 * Started once in startServer and destroyed in stopServer; port holds the number the server
	 * printed.
	 */
	static Process server;
	static String port;

	/** Starts stubs/QuestServer.java as the README does, on a free port that it names. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port "0" lets the server take any free port.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/QuestServer.java", "stubs/quests.xml", "0").start();
		// readLine blocks until the server prints its first line, which comes after it starts
		// listening; the port is the text after the last space.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		port = line.substring(line.lastIndexOf(' ') + 1);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void pointTheAppAtTheServer() {
		// The JVM-wide default HTTP proxy properties send the app's request to the local server,
		// which answers by path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@After
	public void clearTheSetting() {
		// Cleared so no later test inherits the proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Counts rows in table_quests directly, whatever their domain.
	 */
	static long storedQuests() {
		return DatabaseUtils.queryNumEntries(ActivityHome.dbManager.get_BDD(), "table_quests");
	}

	static Quest questOf(String domainLabel) {
		return ActivityHome.dbManager.getQuestFromDomain(ActivityHome.dbManager.getDomainWithLabel(domainLabel));
	}

	/**
	 * Changes the quest's time spent before the screen opens, as DomainTest does for domains.
	 */
	static void storeTimeSpent(String domainLabel, String timeSpent) {
		Quest q = questOf(domainLabel);
		q.set_timeSpent(timeSpent);
		ActivityHome.dbManager.updateQuest(q);
	}

	@Test
	public void questsFromTheServerAreStoredOnce() throws Exception {
		ActivityController<? extends Activity> first = Host.launch();
		// Three quests are stored, and Cooking's starts at zero of ten minutes.
		assertEquals(3, storedQuests());
		Quest bread = questOf("Cooking");
		assertEquals("Bake a loaf of bread", bread.get_label());
		assertEquals("00:10:00", bread.get_timeToComplete());
		assertEquals("00:00:00", bread.get_timeSpent());
		assertEquals("Learn a new scale", questOf("Music").get_label());

		first.pause().stop().destroy();
		Host.launch();
		// A second launch stores no duplicates.
		assertEquals(3, storedQuests());
	}

	@Test
	public void withTheServerDownTheAppStartsAndStoresNoQuest() throws Exception {
		// Binding a free port and then closing it leaves a proxy port that refuses connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Host.launch();
		assertEquals(0, storedQuests());
		// The failed fetch doesn't stop the launch: the name dialog still shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theDomainsQuestRunsUntilCompleteAndStaysComplete() throws Exception {
		ActivityController<? extends Activity> list = DomainTest.openList();
		// 598 of 600 s, two seconds before completion.
		storeTimeSpent("Cooking", "00:09:58");
		ActivityController<? extends Activity> cooking = DomainTest.openDomain(list, 0);
		Activity screen = cooking.get();
		ProgressBar bar = screen.findViewById(R.id.progressBarQuest);
		assertEquals("Quest: Bake a loaf of bread", Host.text(screen, R.id.textViewQuest));
		// 600 - 598 = 2 s remaining; the bar's max is 600 and its progress is 598.
		assertEquals("2s remaining", Host.text(screen, R.id.textViewTimeLeftQuest));
		assertEquals(600, bar.getMax());
		assertEquals(598, bar.getProgress());

		Host.click(screen, R.id.pauseQuest);
		assertEquals("Pause quest", Host.text(screen, R.id.pauseQuest));
		Host.seconds(1);
		assertEquals("1s remaining", Host.text(screen, R.id.textViewTimeLeftQuest));
		// Pausing after one second stores 599 s as "09:59".
		Host.click(screen, R.id.pauseQuest);
		assertEquals("Start quest", Host.text(screen, R.id.pauseQuest));
		assertEquals("09:59", questOf("Cooking").get_timeSpent());

		// The third tap resumes the quest, and the last second completes it: the button is hidden
		// and isCompleted becomes 1.
		Host.click(screen, R.id.pauseQuest);
		Host.seconds(1);
		assertEquals("Quest complete!", Host.text(screen, R.id.textViewTimeLeftQuest));
		assertEquals(View.GONE, screen.findViewById(R.id.pauseQuest).getVisibility());
		assertEquals(1, questOf("Cooking").get_isCompleted());

		cooking.pause().stop().destroy();
		// Reopening the screen reads the stored completion, so the quest stays complete with no
		// timer running.
		list.restart().resume();
		Activity again = DomainTest.openDomain(list, 0).get();
		assertEquals("Quest complete!", Host.text(again, R.id.textViewTimeLeftQuest));
		assertEquals(View.GONE, again.findViewById(R.id.pauseQuest).getVisibility());
	}

	@Test
	public void aDomainWithoutQuestHidesEveryQuestView() throws Exception {
		// Position 3 is Sport, which gets no quest from the served list.
		Activity sport = DomainTest.openDomain(DomainTest.openList(), 3).get();
		for (int id : new int[] {R.id.textViewQuest, R.id.textViewQuestDescription, R.id.chronometerQuest, R.id.progressBarQuest,
				R.id.textViewTimeLeftQuest, R.id.pauseQuest})
			assertEquals(View.GONE, sport.findViewById(id).getVisibility());
	}

	@Test
	public void returningAfterTheQuestsTimeStillCompletesIt() throws Exception {
		ActivityController<? extends Activity> list = DomainTest.openList();
		storeTimeSpent("Cooking", "00:09:58");
		ActivityController<? extends Activity> cooking = DomainTest.openDomain(list, 0);
		Host.click(cooking.get(), R.id.pauseQuest);
		// The 5 s that pass while the screen is stopped exceed the 2 s left, so the tick after
		// resume completes the quest.
		cooking.pause().stop();
		Host.seconds(5);
		cooking.restart().resume();
		Host.seconds(1);
		assertEquals("Quest complete!", Host.text(cooking.get(), R.id.textViewTimeLeftQuest));
		assertEquals(1, questOf("Cooking").get_isCompleted());
	}
}
