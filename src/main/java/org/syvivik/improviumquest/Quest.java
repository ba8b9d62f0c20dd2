/*
 * Holds one quest: label, description, time budget and time spent as text, a completion flag kept
 * as an int, and its domain both as an object and as a numeric id. DatabaseManager reads and
 * writes the id, label, both times, domain id and flag; the Domain object and description never
 * reach the table.
 */
package org.syvivik.improviumquest;

public class Quest {

	private int _id;
	private Domain _domain;
	/**
	 * Changed only by set_domainId; set_domain leaves it alone, so a quest built from a Domain
	 * keeps 0 here until the id is set.
	 */
	private int _domainId;
	private String _timeToComplete;
	private int _isCompleted;
	private String _description;
	private String _label;
	private String _timeSpent;

	public Quest(){
		this._isCompleted=0;
		// Minutes-and-seconds form, which ImproviumTime and the chronometer both parse; the other
		// constructors leave time spent null.
		this._timeSpent="00:00"; 
	}

	public Quest(Domain domain, String timeToComplete, String label, String description){

		this.set_domain(domain);
		this.set_timeToComplete(timeToComplete);
		this.set_label(label);
		this.set_description(description);
	}

	public Quest(int id, Domain domain, String timeToComplete, String label, String description){
		this.set_id(id);
		this.set_domain(domain);
		this.set_timeToComplete(timeToComplete);
		this.set_label(label);
		this.set_description(description);
	}

	public String toString(){
		return "domainId:"+_domainId+" label:"+_label+" description:"+_description+" timeToComplete:"+_timeToComplete;

	}

	public String get_timeToComplete() {
		return _timeToComplete;
	}



	public void set_timeToComplete(String _timeToComplete) {
		this._timeToComplete = _timeToComplete;
	}

	public String get_timeSpent() {
		return _timeSpent;
	}

	public void set_timeSpent(String _timeSpent) {
		this._timeSpent = _timeSpent;
	}

	public String get_label() {
		return _label;
	}



	public void set_label(String _label) {
		this._label = _label;
	}



	public void set_id(int id){
		this._id=id;
	}

	public int get_id(){
		return this._id;
	}

	public Domain get_domain() {
		return _domain;
	}



	public void set_domain(Domain domain) {
		this._domain = domain;
	}

	public int get_domainId() {
		return _domainId;
	}

	public void set_domainId(int _domainId) {
		this._domainId = _domainId;
	}

	



	public String get_description() {
		return _description;
	}


	public void set_description(String _description) {
		this._description = _description;
	}
	
	public int get_isCompleted() {
		return _isCompleted;
	}

	public void set_isCompleted(int isCompleted) {
		this._isCompleted = isCompleted;
	}


}
