/*
 * String constants shared by the updater, including its broadcast action name.
 */
package com.eldavik.appupdater;

public class Constants {
	public static final String FIX_DOWNLOAD_SUCCESS="fix_download_success";
	public static final String TEST_PACKAGENAME="com.syvivex.kuaixiao";
	
}
