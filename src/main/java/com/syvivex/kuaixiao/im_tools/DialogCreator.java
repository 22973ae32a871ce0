package com.syvivex.kuaixiao.im_tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;

/**
 * Builds the app's small confirm dialogs. The caller's click listener gets both buttons and tells
 * them apart by id; it also closes the dialog. The caller shows the dialog.
 */
public class DialogCreator {

	/**
	 * A yes/no question. Buttons: R.id.cancel_btn and R.id.commit_btn.
	 */
	public static Dialog createDeleteMessageDialog(Context context, String title,
			View.OnClickListener listener) {
		LinearLayout content = createContent(context, title, null);
		addButtons(context, content, R.id.cancel_btn, "取消", R.id.commit_btn,
				"确定", listener);
		return createDialog(context, content);
	}

	/**
	 * A question with a number to enter, shown with value at first. The entry is
	 * R.id.dialog_base_et; buttons: R.id.dialog_base_cancel_btn and R.id.dialog_base_confirm_btn.
	 */
	public static Dialog createEditTextMessageDialog(Context context, String title,
			String tip, String value, View.OnClickListener listener) {
		LinearLayout content = createContent(context, title, tip);
		EditText editText = new EditText(context);
		editText.setId(R.id.dialog_base_et);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.setText(value);
		content.addView(editText);
		addButtons(context, content, R.id.dialog_base_cancel_btn, "取消",
				R.id.dialog_base_confirm_btn, "确定", listener);
		return createDialog(context, content);
	}

	/**
	 * Asks whether to leave an unpaid order. Buttons: R.id.dialog_base_cancel_btn stays,
	 * R.id.dialog_base_confirm_btn leaves.
	 */
	public static Dialog createCancelPayMessageDialog(Context context, String title,
			String message, View.OnClickListener listener) {
		LinearLayout content = createContent(context, title, message);
		addButtons(context, content, R.id.dialog_base_cancel_btn, "继续支付",
				R.id.dialog_base_confirm_btn, "确定离开", listener);
		return createDialog(context, content);
	}

	/**
	 * @return a white column with the title and, when given, a second line of text
	 */
	private static LinearLayout createContent(Context context, String title, String message) {
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setPadding(padding, padding, padding, padding);
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(17);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(title);
		content.addView(titleView);
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setTextColor(Color.DKGRAY);
			messageView.setPadding(0, padding / 2, 0, 0);
			messageView.setText(message);
			content.addView(messageView);
		}
		return content;
	}

	private static void addButtons(Context context, LinearLayout content, int cancelId,
			String cancelText, int confirmId, String confirmText,
			View.OnClickListener listener) {
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(createButton(context, cancelId, cancelText, listener),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(createButton(context, confirmId, confirmText, listener),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
	}

	private static Button createButton(Context context, int id, String text,
			View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	private static Dialog createDialog(Context context, View content) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		return dialog;
	}
}
