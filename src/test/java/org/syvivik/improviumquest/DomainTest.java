/*
 * Drives the domain list and domain screen through Host the way a user would: launch, cancel the
 * name dialog, tap the home button, then tap a row. The helpers build a row's view from the list
 * adapter, write a domain's time spent through ActivityHome.dbManager before a screen opens, and
 * fetch the training bar. Time passes only when Host.seconds advances the main looper, so the
 * timer readings are exact. QuestTest reuses openList and openDomain.
 */
package org.syvivik.improviumquest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The domain list, adding a domain, the domain screen, training and level up. */
@RunWith(RobolectricTestRunner.class)
public class DomainTest {

	/** Starts the app, names the player and opens the domain list with the home screen's button. */
	static ActivityController<? extends Activity> openList() throws Exception {
		ActivityController<? extends Activity> home = Host.launch();
		// Cancel stores the default name and dismisses the dialog; null leaves the field
		// untouched.
		Host.answer(null, AlertDialog.BUTTON_NEGATIVE);
		Host.click(home.get(), R.id.Button01);
		return Host.follow(home);
	}

	/** Taps the list's row at position and opens the domain screen that it starts. */
	static ActivityController<? extends Activity> openDomain(ActivityController<? extends Activity> list, int position) throws Exception {
		ListView rows = list.get().findViewById(R.id.listviewperso);
		// The position is passed both as position and as id, with no row view.
		rows.performItemClick(null, position, position);
		return Host.follow(list);
	}

	static String row(Activity list, int position) {
		ListView rows = list.findViewById(R.id.listviewperso);
		// A fresh row view from the adapter gives what it produces for that position: "label,
		// level text, icon resource id".
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(R.id.titre)).getText() + ", " + ((TextView) row.findViewById(R.id.level)).getText()
				+ ", " + shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * This must run before openDomain, because the screen shows the stored time as it was when it
	 * opened.
	 */
	static void storeTimeSpent(String label, String timeSpent) {
		Domain d = ActivityHome.dbManager.getDomainWithLabel(label);
		d.set_timeSpent(timeSpent);
		ActivityHome.dbManager.updateDomain(d);
	}

	static ProgressBar trainingBar(Activity domain) {
		return domain.findViewById(R.id.progressBarTrain);
	}

	@Test
	public void listShowsEveryDomainWithItsIconLabelAndLevel() throws Exception {
		Activity list = openList().get();
		String[] labels = {"Cooking", "Drawing", "Music", "Sport", "Cleaning", "Homework"};
		int[] icons = {R.drawable.cat01, R.drawable.cat02, R.drawable.cat03, R.drawable.cat04, R.drawable.cat05, R.drawable.cat06};
		assertEquals(6, ((ListView) list.findViewById(R.id.listviewperso)).getCount());
		// Rows keep the seed order, and the icons cat01 to cat06 follow that order.
		for (int i = 0; i < 6; i++)
			assertEquals(labels[i] + ", Level 1, " + icons[i], row(list, i));
	}

	@Test
	public void addDomainStoresALevelOneDomainOnOkOnly() throws Exception {
		Activity list = openList().get();
		Host.menu(list, R.id.addDomain);
		Host.answer("Chess", AlertDialog.BUTTON_POSITIVE);
		// The seventh domain gets cat07, level 1 and a five-minute time to complete.
		assertEquals("Chess, Level 1, " + R.drawable.cat07, row(list, 6));
		assertEquals("00:05:00", ActivityHome.dbManager.getDomainWithLabel("Chess").get_timeToComplete());

		Host.menu(list, R.id.addDomain);
		// Cancel stores nothing, so both the table and the list still hold 7.
		Host.answer("Chess", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(7, ActivityHome.dbManager.getAllDomains().size());
		assertEquals(7, ((ListView) list.findViewById(R.id.listviewperso)).getCount());
	}

	@Test
	public void tappingARowOpensThatDomainFromItsStoredTime() throws Exception {
		ActivityController<? extends Activity> list = openList();
		storeTimeSpent("Music", "00:01:30");
		// Position 2 is Music in the seed order.
		Activity domain = openDomain(list, 2).get();
		assertEquals("Music", Host.text(domain, R.id.titleDomain));
		assertEquals("Train Music (Lvl 1)", Host.text(domain, R.id.textViewSimplytrain));
		// 300 s to complete minus 90 s spent gives 3m 30s; the bar's max is 300 and its progress
		// is 90.
		assertEquals("3m 30s before lvl 2", Host.text(domain, R.id.textViewTimeLeft));
		assertEquals(300, trainingBar(domain).getMax());
		assertEquals(90, trainingBar(domain).getProgress());
	}

	@Test
	public void trainingRunsFromTheStoredTimeAndIsStoredOnPauseAndOnLeaving() throws Exception {
		ActivityController<? extends Activity> list = openList();
		storeTimeSpent("Music", "00:01:30");
		ActivityController<? extends Activity> domain = openDomain(list, 2);
		// The first tap starts the timer, and the button then reads Pause.
		Host.click(domain.get(), R.id.pause);
		assertEquals("Pause", Host.text(domain.get(), R.id.pause));
		Host.seconds(3);
		// Three seconds later: 210 - 3 = 207 s, or 3m 27s, and progress 93.
		assertEquals("3m 27s before lvl 2", Host.text(domain.get(), R.id.textViewTimeLeft));
		assertEquals(93, trainingBar(domain.get()).getProgress());

		Host.click(domain.get(), R.id.pause);
		assertEquals("Start", Host.text(domain.get(), R.id.pause));
		// Pausing stores the time spent as minutes:seconds, 90 + 3 = 93 s.
		assertEquals("01:33", ActivityHome.dbManager.getDomainWithLabel("Music").get_timeSpent());

		// Five paused seconds don't count; the two running seconds after the next tap are stored
		// on destroy, 93 + 2 = 95 s, or "01:35".
		Host.seconds(5);
		Host.click(domain.get(), R.id.pause);
		Host.seconds(2);
		domain.pause().stop().destroy();
		assertEquals("01:35", ActivityHome.dbManager.getDomainWithLabel("Music").get_timeSpent());
	}

	@Test
	public void reachingTheTimeToCompleteRaisesTheLevel() throws Exception {
		ActivityController<? extends Activity> list = openList();
		// 298 of 300 s, so two seconds of training reach the level up.
		storeTimeSpent("Music", "00:04:58");
		Activity domain = openDomain(list, 2).get();
		Host.click(domain, R.id.pause);
		Host.seconds(2);
		assertEquals("Level up ! You are now lvl 2 !", Host.text(domain, R.id.textViewTimeLeft));
		assertEquals("Train Music (Lvl 2)", Host.text(domain, R.id.textViewSimplytrain));
		Domain music = ActivityHome.dbManager.getDomainWithLabel("Music");
		assertEquals(2, music.get_level());
		// The level 2 target, 345 s, is stored in place of 300 s.
		assertEquals(345, ImproviumTime.totalSeconds(music.get_timeToComplete()));

		Host.seconds(1);
		// One tick after the level up the screen counts toward level 3 from zero: 345 s is 5m 45s.
		assertEquals("5m 45s before lvl 3", Host.text(domain, R.id.textViewTimeLeft));
		assertEquals(345, trainingBar(domain).getMax());
		assertEquals(0, trainingBar(domain).getProgress());
	}

	@Test
	public void returningAfterTheTimeToCompleteStillRaisesTheLevel() throws Exception {
		ActivityController<? extends Activity> list = openList();
		storeTimeSpent("Music", "00:04:58");
		ActivityController<? extends Activity> domain = openDomain(list, 2);
		Host.click(domain.get(), R.id.pause);
		// The activity is stopped while running, and the 5 s that pass exceed the 2 s left, so the
		// tick after resume still raises the level.
		domain.pause().stop();
		Host.seconds(5);
		domain.restart().resume();
		Host.seconds(1);
		assertEquals(2, ActivityHome.dbManager.getDomainWithLabel("Music").get_level());
	}
}
