/*
 * Stand-in for ShareSDK's OnekeyShare (an outside share service, not rebuilt): collects what is
 * to be shared and, on show, hands it to the system's own share chooser as plain text (title,
 * text and links); the image is not sent.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;

	/** Single sign-on is not used by the stand-in, so there is nothing to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The image is not shared by the stand-in. */
	public void setImageUrl(String imageUrl) {
	}

	/** The image is not shared by the stand-in. */
	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Opens the system share chooser with the collected text. */
	public void show(Context context) {
		StringBuilder body = new StringBuilder();
		for (String part : new String[] { text, titleUrl, TextUtils.equals(url, titleUrl) ? null : url }) {
			if (!TextUtils.isEmpty(part)) {
				body.append(body.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
