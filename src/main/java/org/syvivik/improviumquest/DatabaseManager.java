package org.syvivik.improviumquest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps SQLite access for users, domains and quests. Every query method uses the handle that
 * open() sets, so call open() first; close() releases that handle.
 */
public class DatabaseManager {

	/**
	 * The helper receives this as the schema version. Raising it makes the helper run onUpgrade on
	 * a database that already exists.
	 */
	private static final int VERSION_BDD = 1;
	private static final String NOM_BDD = "improvium.db";

	/**
	 * These table and column names must match the ones SQLiteImproviumBase uses to create the
	 * schema.
	 */
	private static final String TABLE_USER = "table_users";		
	private static final String TABLE_DOMAIN = "table_domains";
	private static final String TABLE_QUEST = "table_quests";

	// Table user
	private static final String UCOL_ID = "ID";
	private static final String UCOL_NAME = "Name";

	// Table Domain
	static final String DCOL_ID = "ID";
	static final String DCOL_LABEL = "Label";
	static final String DCOL_LEVEL = "Level";
	static final String DCOL_TIMESPENT = "TimeSpent";
	static final String DCOL_TIME_TO_COMPLETE = "TimeToComplete";

	// Table Quest
	private static final String COL_ID = "ID";
	private static final String COL_LABEL = "Label";
	private static final String COL_TIME_TO_COMPLETE = "TimeToComplete";
	private static final String COL_TIME_SPENT = "TimeSpent";
	private static final String COL_DOMAIN_ID = "DomainID";
	private static final String COL_IS_COMPLETED = "isCompleted";

	// Table User
	private static final int UNUM_COL_ID = 0;
	private static final int UNUM_COL_NAME = 1;
	// Table Domain
	private static final int DNUM_COL_ID = 0;
	/**
	 * These are positions in the domain query projections (ID, Label, Level, TimeToComplete,
	 * TimeSpent), not column names. Reordering a projection means changing these indexes.
	 */
	static final int DNUM_DCOL_LABEL = 1;
	static final int DNUM_DCOL_LEVEL = 2;
	static final int DNUM_DCOL_TIME_TO_COMPLETE = 3;
	static final int DNUM_DCOL_TIMESPENT = 4;
	// Table Quest
	private static final int NUM_COL_ID = 0;
	/**
	 * These positions follow the column list in getQuestFromDomain, which cursorToQuest reads by
	 * index.
	 */
	private static final int NUM_COL_LABEL = 1;
	private static final int NUM_COL_TIME_TO_COMPLETE = 2;
	private static final int NUM_COL_TIME_SPENT = 3;
	private static final int NUM_COL_DOMAIN_ID = 4;
	private static final int NUM_COL_IS_COMPLETED = 5;


	/**
	 * Null until open() runs. No method checks it before use.
	 */
	private SQLiteDatabase bdd; 

	private SQLiteImproviumBase improviumBase;

	/**
	 * This only builds the helper. The database file is created or opened when open() first calls
	 * getWritableDatabase.
	 */
	public DatabaseManager(Context context){
		//On créer la BDD et sa table
		improviumBase = new SQLiteImproviumBase(context, NOM_BDD, null, VERSION_BDD);
	}

	public void open(){
		//on ouvre la BDD en écriture
		bdd = improviumBase.getWritableDatabase();
	}

	/**
	 * Throws a NullPointerException if open() was never called, because bdd is still null.
	 */
	public void close(){
		//on ferme l'accès à la BDD
		bdd.close();
	}

	public SQLiteDatabase get_BDD(){
		return bdd;
	}

	/**
	 * Seeds six default domains, each at level 1 with "00:05:00" to complete. It opens the
	 * database itself and leaves it open. Nothing checks for existing labels, so a second call
	 * inserts the domains again.
	 */
	public void createImproviumDatabase(){
		ArrayList<Domain> domainsList = new ArrayList<Domain>();

		domainsList.add(new Domain("Cooking"));
		domainsList.add(new Domain("Drawing"));
		domainsList.add(new Domain("Music"));
		domainsList.add(new Domain("Sport"));
		domainsList.add(new Domain("Cleaning"));
		domainsList.add(new Domain("Homework"));

		this.open();
		// on insère chaque domaine dans la BDD
		for(Domain d: domainsList){
			Log.d("BDD", "Insertion de " + d.get_label());
			this.insertDomain(d);
		}
	}

	/**
	 * The seeded "Cooking" domain marks that seeding has run. If that row is renamed or deleted,
	 * this returns false even when other domains exist.
	 */
	public boolean checkDataBaseExist(){
		Domain d_test = this.getDomainWithLabel("Cooking");
		if(d_test!=null)
			return true;
		else
			return false;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. ID autoincrements, so profile.mId is not
	 * written.
	 */
	public long insertUser(Profile profile) {
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(UCOL_NAME, profile.mName);

		//on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_USER, null, values);
	}

	//Mise à jour d'un utilisateur grâce à son id
	public long updateUser(Profile profile) {
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(UCOL_NAME, profile.mName);
		//on met à jour l'objet dans la BDD via le ContentValues
		return bdd.update(TABLE_USER, values, UCOL_ID +" = "+profile.mId, null);
	}

	/**
	 * Returns null when no user has this id.
	 */
	public Profile getUser(int id){
		//Récuperer dans un Cursor les valeurs correspondant à l'utilisateur (sélectionné grâce à son id)
		Cursor c = bdd.query(TABLE_USER, new String[] {UCOL_ID, UCOL_NAME}, UCOL_ID + " = \"" + id + "\"", null, null, null, null);

		return cursorToUser(c);
	}

	//Cette méthode permet de convertir un cursor en un profil
	private Profile cursorToUser(Cursor c){
		//si aucun élément ne correspond à la requête dans la BDD, on retourne null
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// Reads by position, so the projection must keep ID first and Name second.
		Profile profile = new Profile(c.getString(UNUM_COL_NAME),c.getInt(UNUM_COL_ID));
		//on ferme le cursor
		c.close();

		//on retourne le profil
		return profile;
	}

	// Gestion de la table Quest //

	// Creer une quête
	public long insertQuest(Quest quest) {
		// A new quest always starts with "00:00:00" spent and not completed. Any time spent or
		// completion state held by the Quest object is ignored.
		ContentValues values = new ContentValues();
		values.put(COL_LABEL, quest.get_label());
		values.put(COL_TIME_TO_COMPLETE, quest.get_timeToComplete());
		values.put(COL_TIME_SPENT, "00:00:00");
		values.put(COL_DOMAIN_ID, quest.get_domainId());
		values.put(COL_IS_COMPLETED, 0);
		
		// Returns the new row id, or -1 if the insert fails.
		return bdd.insert(TABLE_QUEST, null, values);
	}

	//Mise à jour d'une quête grâce à son id
	public long updateQuest(Quest quest) {
		// Overwrites every stored field of the row whose ID equals quest.get_id(). Returns the
		// number of rows changed.
		ContentValues values = new ContentValues();

		values.put(COL_LABEL, quest.get_label());
		values.put(COL_TIME_SPENT, quest.get_timeSpent());
		values.put(COL_TIME_TO_COMPLETE, quest.get_timeToComplete());
		values.put(COL_DOMAIN_ID, quest.get_domainId());
		values.put(COL_IS_COMPLETED, quest.get_isCompleted());

		Log.d("ImproviumQuest","Update ! "+quest.get_timeSpent());

		//on met à jour l'objet dans la BDD via le ContentValues
		return bdd.update(TABLE_QUEST, values, COL_ID +" = "+quest.get_id(), null);
	}
	
	/**
	 * Returns the number of rows deleted, or 0 if no quest has this id.
	 */
	public int deleteQuest(int id) {
		return bdd.delete(TABLE_QUEST, COL_ID +" = "+id, null);
	}

	/**
	 * Returns only the first quest found for the domain id, or null if the domain has none. With
	 * no wildcard in the pattern, LIKE acts here as an equality test.
	 */
	public Quest getQuestFromDomain(Domain domain){
		Cursor c = bdd.query(TABLE_QUEST, new String[] {COL_ID, COL_LABEL, COL_TIME_TO_COMPLETE,
				COL_TIME_SPENT, COL_DOMAIN_ID, COL_IS_COMPLETED }, COL_DOMAIN_ID + " LIKE \"" + domain.get_id() +"\"", null, null, null, null);

		return cursorToQuest(c);
	}
	
	/**
	 * This overload tests whether any quest has the domain's id.
	 */
	public boolean questExistWithLabel(Domain domain){
		Cursor quest = bdd.rawQuery("SELECT * FROM "+TABLE_QUEST+" WHERE "+COL_DOMAIN_ID+" = '"+domain.get_id()+"'", null);
		
		quest.moveToFirst();
		int count = quest.getCount();
		quest.close();
		
		if (count > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * True when at least one quest has exactly this label. The label is bound as an argument, so
	 * quotes inside it need no escaping.
	 */
	public boolean questExistWithLabel(String label){
		Cursor quest = bdd.rawQuery("SELECT * FROM "+TABLE_QUEST+" WHERE "+COL_LABEL+" = ?", new String[] {String.valueOf(label)});
		
		quest.moveToFirst();
		int count = quest.getCount();
		quest.close();
		
		if (count > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Reads only the first row and ignores any others. Values are read by position, so the
	 * projection order must match the NUM_COL_ indexes.
	 */
	private Quest cursorToQuest(Cursor c){
		//si aucun élément ne correspond à la requête dans la BDD, on retourne null
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// The defaults set by the no-argument constructor are all overwritten below.
		Quest quest = new Quest();

		quest.set_id(c.getInt(NUM_COL_ID)); 
		quest.set_label(c.getString(NUM_COL_LABEL));
		quest.set_timeSpent(c.getString(NUM_COL_TIME_SPENT)); 
		quest.set_timeToComplete(c.getString(NUM_COL_TIME_TO_COMPLETE));
		quest.set_domainId(c.getInt(NUM_COL_DOMAIN_ID));
		quest.set_isCompleted(c.getInt(NUM_COL_IS_COMPLETED));

		//on ferme le cursor
		c.close();

		return quest;
	}

	// Gestion des domaines

	//Insertion d'un domaine dans la BDD
	public long insertDomain(Domain domain) {
		//Création d'un ContentValues (fonctionne comme une HashMap)
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		values.put(DCOL_LABEL, domain.get_label());
		values.put(DCOL_LEVEL, domain.get_level());
		// All four columns are NOT NULL, so a Domain with a null label or time makes the insert
		// return -1.
		values.put(DCOL_TIME_TO_COMPLETE, domain.get_timeToComplete());
		values.put(DCOL_TIMESPENT, domain.get_timeSpent());

		//on insère l'objet dans la BDD via le ContentValues
		return bdd.insert(TABLE_DOMAIN, null, values);
	}

	//Mise à jour d'un domaine grâce à son id
	public long updateDomain(Domain domain) {
		//La mise à jour nécessite un ContentValues
		ContentValues values = new ContentValues();
		//on lui ajoute une valeur associé à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
		int id = domain.get_id();
		// Updates the row whose ID equals domain.get_id(). An unset id of 0 matches no row,
		// because AUTOINCREMENT ids start at 1.
		values.put(DCOL_LABEL, domain.get_label());
		values.put(DCOL_LEVEL, domain.get_level());
		values.put(DCOL_TIME_TO_COMPLETE, domain.get_timeToComplete());
		values.put(DCOL_TIMESPENT, domain.get_timeSpent());
		//on met à jour l'objet dans la BDD via le ContentValues
		return bdd.update(TABLE_DOMAIN, values, DCOL_ID +" = "+id, null);
	}

	/**
	 * Returns the number of rows deleted. Quests that hold this domain id are left in the quest
	 * table.
	 */
	public int deleteDomain(int id){

		return bdd.delete(TABLE_DOMAIN, DCOL_ID + " = "+id, null);
	}

	//Retourne le domaine correspondant au libellé donné
	public Domain getDomainWithLabel(String label){
		//Récuperer dans un Cursor les valeurs correspondant au domaine (sélectionné grâce à son libellé)
		Cursor c = bdd.query(TABLE_DOMAIN, new String[] {DCOL_ID, DCOL_LABEL, DCOL_LEVEL, DCOL_TIME_TO_COMPLETE,
				DCOL_TIMESPENT}, DCOL_LABEL + " LIKE ?", new String[] {String.valueOf(label)}, null, null, null);

		// LIKE ignores case for ASCII letters, so "cooking" also finds "Cooking". A % or _ in the
		// label acts as a wildcard. Only the first match is returned, or null when there is none.
		return cursorToDomain(c);
	}

	/**
	 * Returns every domain in the order SQLite yields them. An empty table gives an empty list,
	 * because isAfterLast is true at once.
	 */
	public ArrayList<Domain> getAllDomains(){

		ArrayList<Domain> domains = new ArrayList<Domain>();

		Cursor cursor = bdd.query(TABLE_DOMAIN, new String[] {DCOL_ID, DCOL_LABEL, DCOL_LEVEL, DCOL_TIME_TO_COMPLETE,
				DCOL_TIMESPENT}, null,null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Domain domain = new Domain();

			domain.set_id  (cursor.getInt(DNUM_COL_ID)); 
			domain.set_label (cursor.getString(DNUM_DCOL_LABEL));
			domain.set_level(cursor.getInt(DNUM_DCOL_LEVEL));
			domain.set_timeToComplete   (cursor.getString(DNUM_DCOL_TIME_TO_COMPLETE));
			domain.set_timeSpent   (cursor.getString(DNUM_DCOL_TIMESPENT));

			domains.add(domain);
			cursor.moveToNext();
		}

		cursor.close();
		return domains;
	}


	//Cette méthode permet de convertir un cursor en un domaine
	private Domain cursorToDomain(Cursor c){
		//si aucun élément ne correspond à la requête dans la BDD, on retourne null
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// Same positional reads as getAllDomains; both rely on the DNUM_ indexes.
		Domain domain = new Domain();
		domain.set_id  (c.getInt(DNUM_COL_ID)); 
		domain.set_label (c.getString(DNUM_DCOL_LABEL));
		domain.set_level(c.getInt(DNUM_DCOL_LEVEL));
		domain.set_timeToComplete   (c.getString(DNUM_DCOL_TIME_TO_COMPLETE));
		domain.set_timeSpent(c.getString(DNUM_DCOL_TIMESPENT));
		//on ferme le cursor
		c.close();

		//on retourne le domaine
		return domain;
	}
}
