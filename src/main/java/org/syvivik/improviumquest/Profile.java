package org.syvivik.improviumquest;

import java.util.Iterator;
import java.util.List;

public class Profile {

	String mName;
	int mId;

	public Profile(String name, int id){
		mName = name;
		mId= id;
	}
	
	/**
	 * Each domain above level 1 adds its extra levels to a base of 1. Levels 3, 1 and 2 give 1 + 2
	 * + 1 = 4.
	 */
	public static int getGlobalLevel(List<Domain> domains){

		int globalLevel = 1;
		// Start on level 1 if there is no domain
		
		Iterator<Domain> itr = domains.iterator();
		
		while(itr.hasNext()){
			Domain d = itr.next();
			
			int level = d.get_level();
			
			if(level>1) // Keep the global level.
				globalLevel = level + (globalLevel - 1);
		}
		
		return globalLevel;
	}

}
