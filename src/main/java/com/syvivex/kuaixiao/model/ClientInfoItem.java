package com.syvivex.kuaixiao.model;

/**
 * One row of a client information list: the item's display name and its value. isRemark marks
 * whether the address is set ("0" no, other values yes) and isNotNull "1" marks a required item;
 * the three-argument constructor leaves isNotNull null.
 */
public class ClientInfoItem {

	private String itemName;
	private String clientName;
	private String isRemark;
	private String isNotNull;

	public ClientInfoItem(String itemName, String clientName, String isRemark) {
		this.itemName = itemName;
		this.clientName = clientName;
		this.isRemark = isRemark;
	}

	public ClientInfoItem(String itemName, String clientName, String isRemark, String isNotNull) {
		this(itemName, clientName, isRemark);
		this.isNotNull = isNotNull;
	}

	public String getItemName() {
		return itemName;
	}

	public String getClientName() {
		return clientName;
	}

	public String getIsRemark() {
		return isRemark;
	}

	public String getIsNotNull() {
		return isNotNull;
	}
}
