/*
 * Orders contacts by first letter ascending, placing every contact whose first letter is # after
 * all others; two # entries compare equal.
 */
package com.example.mysidebar.utils;

import com.example.mysidebar.model.Contact;

import java.util.Comparator;

//对于拼音中含有特殊字符的处理
public class PinyinComparator implements Comparator<Contact> {

	@Override
	public int compare(Contact cta1, Contact cta2) {
		if (cta1.getFirstLetter().equals("#")) {
			return cta2.getFirstLetter().equals("#") ? 0 : 1;
		} else if (cta2.getFirstLetter().equals("#")) {
			return -1;
		} else {
			return cta1.getFirstLetter().compareTo(cta2.getFirstLetter());
		}

	}
}
