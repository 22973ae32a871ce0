package com.example.mysidebar.model;

/**
 * A contact of the side-bar list: id, name and the first letter that groups it ("#" for names
 * that do not start with a letter).
 */
public class Contact {

	private String contact_id;
	private String name;
	private String firstLetter;

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
