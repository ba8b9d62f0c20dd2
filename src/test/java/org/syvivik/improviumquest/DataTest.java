/*
 * Exercises the database layer against a fresh Robolectric application, then the plain time and
 * level arithmetic that the screens build on. Each test gets a newly opened DatabaseManager; tests
 * that need the six seeded domains call createImproviumDatabase first, because opening alone
 * leaves checkDataBaseExist false. The domain and quest tests follow the same insert, find, update
 * and delete path and check the returned row counts. The upgrade test closes the manager and
 * reopens the same file at version 2.
 */
package org.syvivik.improviumquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer, and the rules of time and level that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Reassigned before every test, so each test starts from its own opened manager.
	 */
	DatabaseManager db;

	@Before
	public void openTheDatabase() {
		db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.open();
	}

	@Test
	public void domainsAreSeededFoundUpdatedAndDeleted() {
		assertFalse(db.checkDataBaseExist());
		db.createImproviumDatabase();
		assertTrue(db.checkDataBaseExist());
		// A Domain with no fields set is refused, and -1 comes back instead of a row id.
		assertEquals(-1, db.insertDomain(new Domain()));

		// Domain lookup ignores case, so "music" finds the seeded "Music".
		Domain music = db.getDomainWithLabel("music");
		assertEquals("Music", music.get_label());
		music.set_level(3);
		music.set_timeSpent("00:02:10");
		// updateDomain and deleteDomain return the number of rows changed, 1 for one matching id.
		assertEquals(1, db.updateDomain(music));
		Domain stored = db.getDomainWithLabel("Music");
		assertEquals(3, stored.get_level());
		assertEquals("00:02:10", stored.get_timeSpent());

		assertEquals(1, db.deleteDomain(music.get_id()));
		assertNull(db.getDomainWithLabel("Music"));
		// The six seeded domains minus Music leave 5.
		assertEquals(5, db.getAllDomains().size());
	}

	@Test
	public void questsAreInsertedFoundUpdatedAndDeleted() {
		db.createImproviumDatabase();
		Domain drawing = db.getDomainWithLabel("Drawing");
		Quest sketch = new Quest();
		sketch.set_label("Sketch");
		sketch.set_timeToComplete("00:15:00");
		sketch.set_domainId(drawing.get_id());
		sketch.set_timeSpent("00:07:00");
		db.insertQuest(sketch);
		// Cooking has no quest, so the lookup gives null and the existence check gives false.
		assertNull(db.getQuestFromDomain(db.getDomainWithLabel("Cooking")));
		assertFalse(db.questExistWithLabel(db.getDomainWithLabel("Cooking")));
		assertTrue(db.questExistWithLabel(drawing));
		assertTrue(db.questExistWithLabel("Sketch"));
		// Quest label matching is case-sensitive, unlike the domain lookup above.
		assertFalse(db.questExistWithLabel("sketch"));

		Quest stored = db.getQuestFromDomain(drawing);
		// The stored quest starts at "00:00:00" and not completed, even though "00:07:00" was set
		// before insertQuest.
		assertEquals("Sketch 00:15:00 00:00:00 0", stored.get_label() + " " + stored.get_timeToComplete() + " " + stored.get_timeSpent() + " " + stored.get_isCompleted());
		stored.set_timeSpent("15:00");
		stored.set_isCompleted(1);
		assertEquals(1, db.updateQuest(stored));
		assertEquals("15:00 1", db.getQuestFromDomain(drawing).get_timeSpent() + " " + db.getQuestFromDomain(drawing).get_isCompleted());

		assertEquals(1, db.deleteQuest(stored.get_id()));
		assertNull(db.getQuestFromDomain(drawing));
	}

	@Test
	public void aNewSchemaVersionEmptiesTheQuestsAndKeepsUsersAndDomains() {
		db.createImproviumDatabase();
		db.insertUser(new Profile("Alice", 1));
		Quest sketch = new Quest();
		sketch.set_label("Sketch");
		sketch.set_timeToComplete("00:15:00");
		db.insertQuest(sketch);
		db.close();
		// Opening "improvium.db" at version 2 makes SQLiteOpenHelper run the upgrade, which must
		// leave 1 user, 6 domains and 0 quests.
		SQLiteDatabase upgraded = new SQLiteImproviumBase(RuntimeEnvironment.getApplication(), "improvium.db", null, 2).getWritableDatabase();
		assertEquals("1 6 0", DatabaseUtils.queryNumEntries(upgraded, "table_users") + " " + DatabaseUtils.queryNumEntries(upgraded, "table_domains")
				+ " " + DatabaseUtils.queryNumEntries(upgraded, "table_quests"));
		upgraded.close();
	}

	@Test
	public void timesAreParsedSubtractedAndWritten() {
		ImproviumTime longTime = new ImproviumTime("50:10:05");
		// 50 hours is 2 days 2 hours, while toTimeString keeps the hours whole and drops the
		// seconds' leading zero.
		assertEquals("2d 2h 10m 5s", longTime.toString());
		assertEquals("50:10:5", longTime.toTimeString());
		// Two fields read as minutes:seconds: 90 * 60 + 30 = 5430.
		assertEquals(90 * 60 + 30, ImproviumTime.totalSeconds("90:30"));

		ImproviumTime fiveMinutes = new ImproviumTime("00:05:00");
		// 300 s minus 90 s is 210 s, or 3m 30s, whether the spent time has two fields or three.
		assertEquals("3m 30s", fiveMinutes.timeLeftBefore("00:01:30"));
		assertEquals("3m 30s", fiveMinutes.timeLeftBefore("01:30"));
		// 300 - 390 = -90 s, and each part carries the sign.
		assertEquals("-1m -30s", fiveMinutes.timeLeftBefore("06:30"));
		// A zero difference gives an empty string.
		assertEquals("", fiveMinutes.timeLeftBefore("05:00"));

		fiveMinutes.setTotalSeconds(90061);
		// 90061 = 86400 + 3600 + 60 + 1.
		assertEquals("1d 1h 1m 1s", fiveMinutes.toString());
	}

	@Test
	public void globalLevelAddsEachDomainsExtraLevels() {
		List<Domain> domains = new ArrayList<Domain>();
		// With no domains the global level is 1.
		assertEquals(1, Profile.getGlobalLevel(domains));
		for (int level : new int[] {3, 1, 2}) {
			Domain d = new Domain("D" + level);
			d.set_level(level);
			domains.add(d);
		}
		// 1 + (3 - 1) + (1 - 1) + (2 - 1) = 4.
		assertEquals(4, Profile.getGlobalLevel(domains));
	}
}
