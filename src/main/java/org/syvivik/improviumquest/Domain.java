/*
 * Holds one skill domain's id, label, level and two times kept as colon-separated text, mapped
 * field for field to a row of the domains table by DatabaseManager. The label-taking constructors
 * start a domain at level 1, with no time spent and five minutes to complete.
 */
package org.syvivik.improviumquest;

public class Domain {
	
	private int _id;
	private String _label;
	private int _level;
	private String _timeToComplete;
	private String _timeSpent;

	/**
	 * Leaves the id at 0 and every string null; DatabaseManager's cursor readers set all five
	 * fields right after calling it.
	 */
	public Domain(){
	}

	public Domain(String label){
		this.set_label(label);
		this.set_level(1);
		this.set_timeSpent("00:00:00");
		this.set_timeToComplete("00:05:00");
	}

	public Domain(int id, String label){
		this.set_id(id);
		this.set_label(label);
		this.set_level(1);
		this.set_timeSpent("00:00:00");
		this.set_timeToComplete("00:05:00");
	}

	@Override
	public String toString(){
		return this._label;
	}

	/// GETTER AND SETTER FOR EVERY DATA 

	public String get_label() {
		return _label;
	}
	public void set_label(String _label) {
		this._label = _label;
	}
	public int get_id() {
		return this._id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int get_level() {
		return _level;
	}
	public void set_level(int _level) {
		this._level = _level;
	}

	public void set_timeSpent(String _timeSpent) {
		this._timeSpent = _timeSpent;
	}

	public String get_timeSpent() {
		return _timeSpent;
	}

	public String get_timeToComplete() {
		return _timeToComplete;
	}

	public void set_timeToComplete(String _timeToComplete) {
		this._timeToComplete = _timeToComplete;
	}


}
