/*
 * Defines the schema behind DatabaseManager: users, domains and quests tables, each with an
 * autoincrementing ID, with times stored as text. SQLiteOpenHelper calls onCreate when the
 * database file is first created and onUpgrade when the version passed in exceeds the stored one.
 * Table and column names here must match DatabaseManager's own copies, which build its queries.
 */
package org.syvivik.improviumquest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteImproviumBase extends SQLiteOpenHelper {
	
	private static final String TABLE_USER = "table_users";
	private static final String COL_ID = "ID";
	private static final String UCOL_NAME = "Name";
	
	private static final String TABLE_DOMAIN = "table_domains";
	private static final String COL_LABEL = "Label";
	private static final String COL_LEVEL = "Level";
	
	private static final String TABLE_QUEST = "table_quests";
	private static final String TIME_TO_COMPLETE = "TimeToComplete";
	private static final String TIME_SPENT = "TimeSpent";
	private static final String DOMAIN_ID = "DomainID";
	private static final String IS_COMPLETED = "isCompleted";
	

	
	
	
	private static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + " ("+
			COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			UCOL_NAME + " TEXT NOT NULL );";
	
	/**
	 * Every column is NOT NULL, so an insert lacking a label or either time string returns -1
	 * instead of a row id.
	 */
	private static final String CREATE_TABLE_DOMAIN = "CREATE TABLE " + TABLE_DOMAIN + " ("+
			COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			COL_LABEL + " TEXT NOT NULL, " + COL_LEVEL + " INTEGER NOT NULL, "+
			TIME_TO_COMPLETE + " TEXT NOT NULL, "+
			TIME_SPENT + " TEXT NOT NULL );";

	/**
	 * DomainID is a plain integer with no constraint tying it to the domains table, so deleting a
	 * domain leaves its quests in place.
	 */
	private static final String CREATE_TABLE_QUEST = "CREATE TABLE " + TABLE_QUEST + " ("+
			COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			COL_LABEL + " TEXT NOT NULL, " +
			TIME_TO_COMPLETE + " TEXT NOT NULL, "+
			TIME_SPENT + " TEXT NOT NULL, "+
			DOMAIN_ID + " INTEGER NOT NULL, "+
			IS_COMPLETED + " INTEGER NOT NULL );";

	public SQLiteImproviumBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//on crée les tables utilisateurs, domaines et quêtes
		db.execSQL(CREATE_TABLE_USER);
		db.execSQL(CREATE_TABLE_DOMAIN);
		db.execSQL(CREATE_TABLE_QUEST);
		Log.d("BDD", CREATE_TABLE_DOMAIN);
		Log.d("BDD", CREATE_TABLE_QUEST);
		Log.d("BDD", "Create table finished");
	}

	/**
	 * Only the quests table is dropped and rebuilt, so users and domains survive an upgrade while
	 * every quest row is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//On supprime la table des quêtes puis on la recrée
		db.execSQL("DROP TABLE "+TABLE_QUEST+";");                                    
		db.execSQL(CREATE_TABLE_QUEST);
	}

}
