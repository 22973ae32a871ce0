/*
 * Serves rows from the given contact list. Each row is inflated once and then reused through a
 * ViewHolder kept in its tag. A row shows its group letter only when getPositionForSection,
 * scanning from the top, finds that row first for its letter. The list must therefore already be
 * sorted by letter for each group to stay together.
 */
package com.example.mysidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mysidebar.model.Contact;
import com.syvivex.kuaixiao.R;

import java.util.List;

/**
 * Contacts sorted by first letter. The first contact of each letter shows the letter above its
 * name, so the list reads as one group per letter.
 */
public class ContactAdapter extends BaseAdapter {

	private Context mContext;
	private List<Contact> mContacts;

	public ContactAdapter(Context context, List<Contact> contacts) {
		this.mContext = context;
		this.mContacts = contacts;
	}

	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row, not the contact, when the list
		// changes.
		return position;
	}

	/**
	 * 某个字母第一次出现的位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mContacts.size(); i++) {
			// The first char of firstLetter is compared with section as an int, so 'B' matches 66.
			// An empty or null firstLetter makes this line throw.
			if (mContacts.get(i).getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mysidebar_contact_item, parent, false);
			holder = new ViewHolder();
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_contact_catalog);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Contact contact = mContacts.get(position);
		String letter = contact.getFirstLetter();
		// 每组的第一个联系人显示字母
		if (position == getPositionForSection(letter.charAt(0))) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(letter);
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_name.setText(contact.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_catalog;
		TextView tv_name;
	}
}
