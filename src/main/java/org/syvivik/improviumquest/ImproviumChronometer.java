/*
 * Drives an Android Chronometer from a stored time string, so counting resumes from time already
 * spent rather than from zero. The constructor and start both rebase the widget through setClock,
 * which turns the text into milliseconds behind the elapsed-realtime clock.
 */
package org.syvivik.improviumquest;

import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ImproviumChronometer {

	Chronometer mChronometer;
	String mElapsedTime;
	ProgressBar mProgressBar;
	TextView mTextViewTimeleft;
	
	public ImproviumChronometer(Chronometer chronometer, String timeSpent, ProgressBar progressBar, TextView timeleft) {
		mChronometer = chronometer;	
		mElapsedTime = timeSpent;
		mProgressBar = progressBar;
		mTextViewTimeleft = timeleft;
		
		setClock(mElapsedTime);
	}

	void stop(){
		mChronometer.stop();
	}
	
	void start(){

		// Rereads the widget's shown text, so stop then start resumes at the displayed value, not
		// at the constructor's time.
		mElapsedTime = (String) mChronometer.getText();
		
		setClock(mElapsedTime);

		mChronometer.start();
	} 
	
	void setClock(String time){

		String[] array = time.split(":");
		
		int stoppedMilliseconds = 0;

		// Three parts mean hours, minutes, seconds, otherwise minutes and seconds; "01:30" gives
		// 90, then 90000 ms, so the base sits 90 s in the past.
		if(array.length>=3){
			stoppedMilliseconds = Integer.parseInt(array[0]) * 3600 + Integer.parseInt(array[1]) * 60 + Integer.parseInt(array[2]);
		}
		else{
			stoppedMilliseconds = Integer.parseInt(array[0]) * 60 + Integer.parseInt(array[1]);
		}

		stoppedMilliseconds *= 1000;

		mChronometer.setBase(SystemClock.elapsedRealtime() - stoppedMilliseconds);
	} // set the time to the chrono
}
