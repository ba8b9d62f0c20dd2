/*
 * Shows one domain, looked up by the "label" extra, with a training timer for the domain and a
 * second timer for its quest when the database has one. Each timer's tick listener turns the
 * chronometer text into seconds and refreshes the remaining-time text and the progress bar. When a
 * timer reaches its target, the domain levels up with a larger target, or the quest is marked
 * completed. Each pause button starts or stops its timer depending on its current label, and
 * stopping writes the elapsed text back through dbManager, which stays open from onCreate to
 * onDestroy.
 */
package org.syvivik.improviumquest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

public class ActivityDomain extends Activity 
{
	ImproviumChronometer mChrono;
	ImproviumChronometer mChronoQuest;
	DatabaseManager dbManager;
	/**
	 * Target for the next domain level; it is changed in place on level-up, so later ticks compare
	 * against the new target.
	 */
	ImproviumTime mTimeToComplete;
	ImproviumTime mTimeToCompleteQuest;
	Domain domain;
	/**
	 * Set by the tick that levels up the domain; the next tick clears it, resets the clock and
	 * rescales the bar.
	 */
	boolean flagUpdateBar = false;
	boolean hasQuest = false;
	Quest quest;
	Button mPauseBtn;
	Button mPauseBtnQuest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.domain);
	    
	    String label = getIntent().getStringExtra("label");
	    dbManager = new DatabaseManager(this);
	    dbManager.open();
	    
	    domain = dbManager.getDomainWithLabel(label);
	    quest = dbManager.getQuestFromDomain(domain);
	    TextView textViewTimeLeftQuest = findViewById(R.id.textViewTimeLeftQuest);
	    // Looked up even when there is no quest, since onDestroy reads this button's text in every
	    // case.
	    mPauseBtnQuest = findViewById(R.id.pauseQuest);
	    
	    if (quest!=null)
	    {
	    	TextView questLabel = findViewById(R.id.textViewQuest);
	    	questLabel.append(" " + quest.get_label());
	    	hasQuest = true;

	    	mPauseBtnQuest.setOnClickListener(mStopListenerQuest);
		    mChronoQuest = new ImproviumChronometer( findViewById(R.id.chronometerQuest),
		    							quest.get_timeSpent(), 
		    							findViewById(R.id.progressBarQuest),
		    							textViewTimeLeftQuest);
		    
		    mTimeToCompleteQuest = new ImproviumTime(quest.get_timeToComplete());
	    	String timeSpent = quest.get_timeSpent();

		    // The bar's maximum is the quest target in seconds and its position the saved time, so
		    // it fills as the time nears the target.
		    mChronoQuest.mProgressBar.setMax(mTimeToCompleteQuest.totalSeconds());
		    mChronoQuest.mProgressBar.setProgress(ImproviumTime.totalSeconds(timeSpent));
		    // An isCompleted of 0 means the quest is still open, so a tick listener is attached;
		    // any other value shows the completed text and hides the button.
		    if (quest.get_isCompleted()==0)
		    {
		    	textViewTimeLeftQuest.setText(	mTimeToCompleteQuest.timeLeftBefore(timeSpent)+
			    		" "+getString(R.string.remainingTime)
		    			);	    	
		    	mChronoQuest.mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
				{
					@Override
					public void onChronometerTick(Chronometer chronometer) 
					{
						String actualTime = mChronoQuest.mChronometer.getText().toString();
						TextView textViewTimeLeftQuest = findViewById(R.id.textViewTimeLeftQuest);
						textViewTimeLeftQuest.setText(mTimeToCompleteQuest.timeLeftBefore(actualTime)+
			    			" "+getString(R.string.remainingTime)
			    		);	    	
				        int progress = ImproviumTime.totalSeconds(actualTime);
						mChronoQuest.mProgressBar.setProgress(progress);
						
						//On s'occupe du cas Quete terminee ici
						
						if (progress>=mTimeToCompleteQuest.totalSeconds())
						{
							// Completion and the final time are saved and the clock stopped, and
							// the button is hidden so the finished quest can't be restarted.
							quest.set_isCompleted(1);
							quest.set_timeSpent(actualTime);
							dbManager.updateQuest(quest);
							
							textViewTimeLeftQuest.setText(getString(R.string.questComplete));
							mChronoQuest.mChronometer.stop();
							mPauseBtnQuest.setVisibility(View.GONE);
						}
						
						
						
					}
				}
		    
		    );
		    } 
		    else 
		    {
		    	textViewTimeLeftQuest.setText(	getString(R.string.questComplete) );  
		    	mPauseBtnQuest.setVisibility(View.GONE);
		    }
	    }
	    else //no quest
	    {
	    	// With no quest every quest widget is hidden and mChronoQuest is never created, so it
	    	// stays null.
	    	findViewById(R.id.textViewQuest).setVisibility(View.GONE);
	    	textViewTimeLeftQuest.setVisibility(View.GONE);
	    	mPauseBtnQuest.setVisibility(View.GONE);
	    	findViewById(R.id.progressBarQuest).setVisibility(View.GONE);
	    	findViewById(R.id.chronometerQuest).setVisibility(View.GONE);
	    	findViewById(R.id.textViewQuestDescription).setVisibility(View.GONE);
	    }
	    
	    
	    TextView title = findViewById(R.id.titleDomain);
	    title.setText(label);
	    
	    TextView train = findViewById(R.id.textViewSimplytrain);
	    train.setText("Train " + domain.get_label() + " (Lvl "+domain.get_level()+")" );
	    
	    mTimeToComplete = new ImproviumTime(domain.get_timeToComplete());
	    String actualTime = domain.get_timeSpent();
	    
	    TextView textViewTimeLeft = findViewById(R.id.textViewTimeLeft);
	    int nextLvl = domain.get_level()+1;
	    textViewTimeLeft.setText(mTimeToComplete.timeLeftBefore(actualTime)+" before lvl "+nextLvl);
	    
	    mChrono = new ImproviumChronometer( findViewById(R.id.chronometerTrain),
				  domain.get_timeSpent(), 
				  findViewById(R.id.progressBarTrain),
				  textViewTimeLeft);
	    
	    mChrono.mProgressBar.setMax(mTimeToComplete.totalSeconds());
	    mChrono.mProgressBar.setProgress(ImproviumTime.totalSeconds(actualTime));
	    
	    mPauseBtn = findViewById(R.id.pause);
	    mPauseBtn.setOnClickListener(mStopListener);
	    
	    mChrono.mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
			{
				@Override
				public void onChronometerTick(Chronometer chronometer) 
				{
					
					// Deferred reset from a level-up on the previous tick: the clock goes back to
					// 00:00 and the bar restarts against the new target.
					if(flagUpdateBar == true)
					{
						flagUpdateBar=false;
						mChrono.setClock("00:00");
						mChrono.mProgressBar.setMax(mTimeToComplete.totalSeconds());
						mChrono.mProgressBar.setProgress(0);
					}
					
					String actualTime = (String) mChrono.mChronometer.getText();
					TextView textViewTimeLeft = findViewById(R.id.textViewTimeLeft);
					int nextLvl = domain.get_level()+1;
					textViewTimeLeft.setText(mTimeToComplete.timeLeftBefore(actualTime)+" before lvl "+nextLvl);
			        int progress = ImproviumTime.totalSeconds(actualTime);
					mChrono.mProgressBar.setProgress(progress);
					
					if (progress>=mTimeToComplete.totalSeconds())
					{
						// The next target is 15% above the time reached, truncated: reaching 3600
						// seconds gives (int)(3600 × 1.15) = 4140 seconds. Level and target are
						// saved at once.
						mTimeToComplete.setTotalSeconds(  (int) (progress*1.15F)  );
						domain.set_level(nextLvl);
						domain.set_timeToComplete(mTimeToComplete.toTimeString());
						dbManager.updateDomain(domain);
						flagUpdateBar = true;
						
						TextView train = findViewById(R.id.textViewSimplytrain);
						train.setText("Train " + domain.get_label() + " (Lvl "+domain.get_level()+")" ); //this update is a bit cheaty
						textViewTimeLeft.setText("Level up !" + " You are now lvl " + nextLvl + " !");
					}
					
					
					
				}
			}
	    
	    );
	}
	
	/**
	 * Any timer whose button still shows its pause label is running, so it is stopped and saved
	 * before the database is closed.
	 */
	protected void onDestroy() 
	{
		String pause = getString(R.string.pause);
		if (pause.contentEquals(mPauseBtn.getText()))
		{
			stopTraining();
		}
		pause = getString(R.string.pauseQuest);
		if (pause.contentEquals(mPauseBtnQuest.getText()))
		{
			stopQuest();
		}
		dbManager.close();
	    super.onDestroy();
	}
	
	
	//Listener Pause
	View.OnClickListener mStopListener = new View.OnClickListener() 
    {
        // The button label doubles as the timer state: the pause label means running, so a click
        // stops and saves; otherwise the timer starts and the label switches to pause.
        public void onClick(View v) 
        {   
        	String pause = getString(R.string.pause);
        	if (pause.contentEquals(mPauseBtn.getText()))
        	{
        		stopTraining();
        	}
        	else
        	{
        		mChrono.start();
        		mPauseBtn.setText(R.string.pause);
        	}
        	
        }
	};
	
	//Listener Pause
	View.OnClickListener mStopListenerQuest = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {   
        	String pause = getString(R.string.pauseQuest);
        	if (pause.contentEquals(mPauseBtnQuest.getText()))
        	{
        		stopQuest();
        	}
        	else
        	{
        		mChronoQuest.start();
        		mPauseBtnQuest.setText(R.string.pauseQuest);
        	}
        }
	};
	
	/**
	 * The timer is stopped before its text is read, so the saved value matches the frozen display;
	 * the start label then marks it as stopped.
	 */
	void stopTraining()
	{
		mChrono.stop();
		mPauseBtn.setText(R.string.start);
		domain.set_timeSpent((String) mChrono.mChronometer.getText());
		dbManager.updateDomain(domain);
	}
	
	/**
	 * Saves only the elapsed quest time and leaves isCompleted as it is.
	 */
	void stopQuest()
	{
		mChronoQuest.stop();
		mPauseBtnQuest.setText(R.string.startQuest);
		quest.set_timeSpent((String) mChronoQuest.mChronometer.getText());
		dbManager.updateQuest(quest);
	}
}
