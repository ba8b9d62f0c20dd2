/*
 * Covers the home screen through Host.launch: first-start table creation and seeding, the name
 * dialog shown on launch, renaming from the options menu, and the global level text. Stored state
 * is read through ActivityHome.dbManager, which the launched activity sets up. A second launch in
 * the same test reuses the database that the first created.
 */
package org.syvivik.improviumquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The first start, the player's name and the global level on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void firstStartCreatesTablesAndSixDomainsOnce() throws Exception {
		ActivityController<? extends Activity> first = Host.launch();
		// Three tables whose names start with table_ exist after the first launch.
		assertEquals(3, DatabaseUtils.queryNumEntries(ActivityHome.dbManager.get_BDD(), "sqlite_master", "type = 'table' AND name LIKE 'table_%'"));
		List<String> labels = new ArrayList<String>();
		for (Domain d : ActivityHome.dbManager.getAllDomains()) {
			labels.add(d.get_label());
			assertEquals(1, d.get_level());
			assertEquals("00:05:00", d.get_timeToComplete());
		}
		assertEquals(List.of("Cooking", "Drawing", "Music", "Sport", "Cleaning", "Homework"), labels);

		// A second launch after destroying the first finds the data and seeds no more, still 6.
		first.pause().stop().destroy();
		Host.launch();
		assertEquals(6, ActivityHome.dbManager.getAllDomains().size());
	}

	@Test
	public void nameDialogOkStoresTheTypedName() throws Exception {
		Activity home = Host.launch().get();
		Host.answer("Alice", AlertDialog.BUTTON_POSITIVE);
		// The name is stored on user id 1.
		assertEquals("Alice", ActivityHome.dbManager.getUser(1).mName);
		assertEquals("Welcome back, Alice!", Host.text(home, R.id.textView2));
		assertEquals("Level 1", Host.text(home, R.id.mainLevel));
	}

	@Test
	public void nameDialogCancelStoresPlayer() throws Exception {
		Activity home = Host.launch().get();
		Host.answer("Alice", AlertDialog.BUTTON_NEGATIVE);
		// Cancel ignores the typed text and stores "Player".
		assertEquals("Player", ActivityHome.dbManager.getUser(1).mName);
		assertEquals("Welcome back, Player!", Host.text(home, R.id.textView2));
	}

	@Test
	public void backOnTheNameDialogLeavesItOpen() throws Exception {
		Host.launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back doesn't dismiss the name dialog; it is still showing a second later.
		dialog.onBackPressed();
		Host.seconds(1);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void optionMenuRenamesOnOkOnly() throws Exception {
		Activity home = Host.launch().get();
		Host.answer("Alice", AlertDialog.BUTTON_POSITIVE);

		Host.menu(home, R.id.option);
		// The rename dialog's field holds the current name.
		assertEquals("Alice", ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString());
		Host.answer("Bob", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bob", ActivityHome.dbManager.getUser(1).mName);
		assertEquals("Welcome back, Bob!", Host.text(home, R.id.textView2));

		Host.menu(home, R.id.option);
		// Cancel keeps the previous name in the database and on screen.
		Host.answer("Carol", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Bob", ActivityHome.dbManager.getUser(1).mName);
		assertEquals("Welcome back, Bob!", Host.text(home, R.id.textView2));
	}

	@Test
	public void globalLevelFollowsTheDomainsOnResume() throws Exception {
		ActivityController<? extends Activity> home = Host.launch();
		Host.answer(null, AlertDialog.BUTTON_NEGATIVE);
		for (String[] labelAndLevel : new String[][] {{"Cooking", "3"}, {"Music", "2"}}) {
			Domain d = ActivityHome.dbManager.getDomainWithLabel(labelAndLevel[0]);
			d.set_level(Integer.parseInt(labelAndLevel[1]));
			ActivityHome.dbManager.updateDomain(d);
		}
		// Pause and resume refresh the level from the domains: 1 + (3 - 1) + (2 - 1) = 4.
		home.pause().resume();
		assertEquals("Level 4", Host.text(home.get(), R.id.mainLevel));
	}
}
