/*
 * Lists every stored domain with an icon chosen by position and its level, and opens the domain
 * screen for a tapped row. updateView reloads the domains from dbManager and rebuilds the adapter.
 * It runs on create, on every resume and after a domain is added through the options-menu dialog,
 * so the list picks up changes saved on the domain screen. The row's label is the only value
 * passed to ActivityDomain, which looks the domain up by it.
 */
package org.syvivik.improviumquest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDomainList extends Activity {

    private ListView maListViewPerso;
    /**
     * Domains from the last updateView; rows are built from them in the same order.
     */
    List<Domain> values;
    DatabaseManager dbManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.domain_list);       
        
        dbManager = new DatabaseManager(this);
        dbManager.open();
       
        updateView();
        
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
    	this.getMenuInflater().inflate(R.layout.menu_domain_list, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Returns true once the add-domain item is handled and false for any other item, leaving
		// it to the framework.
		switch (item.getItemId()) 
		{
	    	case R.id.addDomain:
	    		final EditText input = new EditText(this); 
	    		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	    		
	    		AlertDialog alert = new AlertDialog.Builder(this)
	    		.setTitle(R.string.enterDomainLabel)
	            .setView(input)
	            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int whichButton) 
	                {
	                   // The typed text becomes the new domain's label as entered, and the list is
	                   // reloaded so the row appears at once.
	                   String name = input.getText().toString();
	                   
	                   Domain d = new Domain(name);
	                   dbManager.insertDomain(d);
	                   updateView();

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
    
    protected void onResume() 
    {
    	// Reloading here shows level changes saved by the domain screen when the user comes back.
    	updateView();
	    super.onResume();
	}
    
    protected void onDestroy() 
    {
		dbManager.close();
	    super.onDestroy();
	}
    
    /*
     * Provides a default icon for a domain from its position in the list
     * */
    String basicDomainIconSelector(int number)
    {
    	// Positions 0 to 5 get cat01 to cat06, and every later position shares cat07; index 7, the
    	// eighth row, shows cat07. The id is returned as a string because SimpleAdapter binds map
    	// values as strings and, for an ImageView, reads a numeric string as a drawable resource
    	// id.
    	String s;
    	switch (number)
    	{
    		case 0:
    			s= String.valueOf(R.drawable.cat01);
    			break;
    		case 1:
    			s= String.valueOf(R.drawable.cat02);
    			break;
    		case 2:
    			s= String.valueOf(R.drawable.cat03);
    			break;
    		case 3:
    			s= String.valueOf(R.drawable.cat04);
    			break;
    		case 4:
    			s= String.valueOf(R.drawable.cat05);
    			break;
    		case 5:
    			s= String.valueOf(R.drawable.cat06);
    			break;
    		default:
    			s= String.valueOf(R.drawable.cat07);
    			break;
    	}
    	return s;
    }
    
    void updateView()
    {
        maListViewPerso = findViewById(R.id.listviewperso);

        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        
        values = dbManager.getAllDomains();
        
        for(int it = 0; it<values.size(); it++)
        {
        	HashMap<String, String> map = new HashMap<String, String>();
        	Domain d = values.get(it);
        	
            map.put("titre", d.get_label()); 
            map.put("level", "Level "+d.get_level());
            // The icon follows list position, not the domain, so a domain's icon can change when
            // others are added.
            map.put("img", basicDomainIconSelector(it));
            listItem.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter (this.getBaseContext(), 
        		listItem,
        		R.layout.domain_list_item,
               new String[]{"img", "titre", "level"},
               new int[]{R.id.img, R.id.titre, R.id.level});


        maListViewPerso.setAdapter(adapter);
        
        maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) 
            {               
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>)maListViewPerso.getItemAtPosition(position);

                Intent i = new Intent(ActivityDomainList.this, ActivityDomain.class);
                i.putExtra("label", map.get("titre"));
                startActivity(i);
              
            }
        });
    }
    
}
