/*
 * Parses "H:MM:SS" or "MM:SS" text into days, hours, minutes and seconds, and converts between
 * that split form and a plain second count. timeLeftBefore copies this value, subtracts another
 * time's seconds and re-splits the difference with setTotalSeconds, returning the short "4m 30s"
 * style built by toString.
 */
package org.syvivik.improviumquest;

public class ImproviumTime {

	private int _seconds;
	private int _minutes;
	private int _hours;
	private int _days;

	public ImproviumTime(String time){
		
		String[] array = time.split(":");	

		_days = 0;
		_hours = 0;
		
		// Hours of 24 or more fold into days: "25:00:10" becomes 1 day, 1 hour, 0 minutes, 10
		// seconds. Text without a colon throws at array[1].
		if(array.length>=3){
		_hours = Integer.parseInt(array[0]);
		_minutes = Integer.parseInt(array[1]);
		_seconds = Integer.parseInt(array[2]);
		_days = _hours/24;
		_hours -= _days*24;
		}
		else{
			_minutes = Integer.parseInt(array[0]);
			_seconds = Integer.parseInt(array[1]);
		}
	}

	public ImproviumTime(ImproviumTime improviumTime){
		_days =	improviumTime.get_days();
		_hours = improviumTime.get_hours();
		_minutes = improviumTime.get_minutes();
		_seconds = improviumTime.get_seconds();
	}
	
	public String toTimeString(){
		// Folds days back into hours with no zero padding, so the example above prints "25:0:10".
		int hours = 24*_days+_hours;
		return hours+":"+_minutes+":"+_seconds;
	}
	
	public String timeLeftBefore(String time){

		ImproviumTime iTime = new ImproviumTime(time);

		ImproviumTime timeLeft = new ImproviumTime(this);
		
		// E.g. "00:05:00" minus "00:00:30" is 270 seconds, split into "4m 30s".
		int secondsLeft = timeLeft.totalSeconds() - iTime.totalSeconds();
	
		timeLeft.setTotalSeconds(secondsLeft);
		
		return timeLeft.toString();
	}

	public String toString(){
		String s = new String();
		// Zero parts are skipped, so a zero total gives an empty string.
		if(this._days!=0){
			s+=_days+"d ";
		}
		if(this._hours!=0){
			s+=_hours+"h ";
		}
		if(this._minutes!=0){
			s+=_minutes+"m ";
		}
		if(this._seconds!=0){
			s+=_seconds+"s";
		}

		return s;
	}

	public int totalSeconds(){
		return _days*86400+_hours*3600+_minutes*60+_seconds;
	}

	public static int totalSeconds(String time){
		ImproviumTime iTime = new ImproviumTime(time);

		return iTime.totalSeconds();
	}

	public void setTotalSeconds(int totalSeconds){
		// Division truncates toward zero, so -90 yields -1 minute and -30 seconds.
		_days = totalSeconds/86400;
		totalSeconds -= _days*86400;

		_hours = totalSeconds/3600;
		totalSeconds -= _hours*3600;

		_minutes = totalSeconds/60;
		totalSeconds -= _minutes*60;

		_seconds = totalSeconds;
	}

	public int get_days() {
		return _days;
	}

	public void set_days(int _days) {
		this._days = _days;
	}

	public int get_hours() {
		return _hours;
	}

	public void set_hours(int _hours) {
		this._hours = _hours;
	}

	public int get_minutes() {
		return _minutes;
	}

	public void set_minutes(int _minutes) {
		this._minutes = _minutes;
	}

	public int get_seconds() {
		return _seconds;
	}

	public void set_seconds(int _seconds) {
		this._seconds = _seconds;
	}
}
