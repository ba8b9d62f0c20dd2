/*
 * Entry screen: opens the database, creates the tables on first run, and merges quests downloaded
 * by ContainerData into the database by label. It then loads the user with id 1; if there is none,
 * a dialog that can't be dismissed asks for a name, and both of its buttons create and store that
 * profile before the greeting is drawn. updateTextViews shows the name and a global level computed
 * from all domains. It runs again on resume and after a rename from the options menu, and the main
 * button opens the domain list.
 */
package org.syvivik.improviumquest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHome extends Activity
{
	Profile mProfile;
	/**
	 * Static, so each new instance of this activity replaces it, and onDestroy closes it.
	 */
	public static DatabaseManager dbManager;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        dbManager = new DatabaseManager(this);
        dbManager.open();
        
        if(dbManager.checkDataBaseExist()==false)
        	dbManager.createImproviumDatabase();
        else
        	Log.d("BDD", "BDD existante, pas de recreation des tables");

        // getQuests returns an empty list when the stream can't be read or parsed, which ends in
        // the else branch. A quest is inserted only if no stored quest has its label, so
        // relaunching adds only new quests.
        ArrayList<Quest> quests = ContainerData.getQuests();
        if(!quests.isEmpty()){
            for(Quest q : quests)
            {
            	Log.d("Quest", "Traitement de la quete " + q.toString());
            	if(!dbManager.questExistWithLabel(q.get_label()))
            	{
                	Log.d("Quest", "Nouvelle quete a ajouter dans la BDD " + q.get_label());
                	Log.d("Quest", "Ajout de " + q.toString());
            		dbManager.insertQuest(q);
            	}
            }
        }
        else{
        	Log.d("Quest","No quest retrieved.");
        }
        
        // Profile 1 is the player record; mProfile stays null until one of the dialog buttons
        // below sets it.
        mProfile = dbManager.getUser(1);
        if(mProfile==null)
        {
        	final EditText input = new EditText(this); 
    		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    		
    		// The dialog can't be cancelled, and both buttons create profile 1, the cancel button
    		// under the name Player, so a profile exists once it is answered.
    		AlertDialog alert = new AlertDialog.Builder(this)
    		.setTitle(R.string.enterName)
    		.setCancelable(false)
            .setView(input)
            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                   String name = input.getText().toString();
                   mProfile = new Profile(name,1);
                   dbManager.insertUser(mProfile);
                   updateTextViews();
                }
            }) 
            .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                   String name = "Player";
                   mProfile = new Profile(name,1);
                   dbManager.insertUser(mProfile);
                   updateTextViews();
                }
            }).create();
            alert.show();
        }
        else
        {
        	updateTextViews();
        }
        

        // Click event for next
        Button next = findViewById(R.id.Button01);
        next.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {        
                Intent myIntent = new Intent(v.getContext(), ActivityDomainList.class);
                startActivityForResult(myIntent, 0); 
            }
        });
        
        
    }
    
    private void updateTextViews(){
    	dbManager.open();
    	TextView welcomeText = findViewById(R.id.textView2);
        welcomeText.setText(R.string.welcomeback);
        welcomeText.append(" " + mProfile.mName);
        String end =  getString(R.string.welcomebackend);
        welcomeText.append(end);
        
        TextView mainLevel = findViewById(R.id.mainLevel);
        // The level comes from Profile.getGlobalLevel over every stored domain, so it changes when
        // any domain levels up.
        List<Domain> domains = dbManager.getAllDomains();
        mainLevel.setText("Level " + Profile.getGlobalLevel(domains));
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	this.getMenuInflater().inflate(R.layout.menu_home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
     	case R.id.option:
     		final EditText input = new EditText(this); 
     		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
     		// The field starts with the current name; OK overwrites mName and saves it through
     		// updateUser, while cancel leaves the profile as it was.
     		input.setText(mProfile.mName);
     		
     		AlertDialog alert = new AlertDialog.Builder(this)
     		.setTitle(R.string.enterName)
             .setView(input)
             .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() 
             {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 {
                    String name = input.getText().toString();
                    mProfile.mName = name;
                    dbManager.updateUser(mProfile);
                    updateTextViews();
                 }
             }) 
             .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
             {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 {
     
                 }
             }).create();
             alert.show();
        break;
        default:
        	return false;
     }
		
		return true;
	}
	
	protected void onDestroy() 
    {
		dbManager.close();
	    super.onDestroy();
	}
	
	protected void onResume() 
    {
		// On first launch mProfile stays null until the name dialog is answered, and
		// updateTextViews reads mProfile.mName, so the refresh waits until then.
		if(mProfile!=null)
			updateTextViews();
		
	    super.onResume();
	}
}
