/*
 * Turns Salesman records into Contact entries for an alphabetic list. Each entry gets the id, the
 * real name and a first-letter group, and the list is then sorted with PinyinComparator.
 */
package com.syvivex.kuaixiao.handler;

import android.text.TextUtils;

import com.example.mysidebar.model.Contact;
import com.example.mysidebar.utils.PinyinComparator;
import com.example.mysidebar.utils.PinyinUtils;
import com.syvivex.kuaixiao.model.Salesman;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 联系人数据处理（获取排序好的联系人）
 *
 */

public class LinkmanHandler {

	public static List<Contact> generateContacts(List<Salesman> contactList){
		
		List<Contact> contacts = new ArrayList<Contact>(contactList.size());

		try {
			for( int i=0; i<contactList.size(); i++){
				Contact contact = new Contact();
				contact.setContact_id(contactList.get(i).getSalesman_id());
				contact.setName(contactList.get(i).getSalesman_real_name());

				// A salesman with an empty or null real name gets a Contact built but never added.
				if (!TextUtils.isEmpty(contactList.get(i).getSalesman_real_name())){
					String pingyin = PinyinUtils.getPinyinOfHanyu(contactList.get(i).getSalesman_real_name()).substring(0, 1).toUpperCase();
					// The group is the upper-cased first character of getPinyinOfHanyu's result,
					// e.g. "z…" becomes "Z"; anything outside A-Z goes under "#".
					if (pingyin.matches("[A-Z]")){
						contact.setFirstLetter(pingyin);
					} else {
						contact.setFirstLetter("#");
					}
					contacts.add(contact);
				}
			}
			Collections.sort(contacts, new PinyinComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contacts;
	}
}
