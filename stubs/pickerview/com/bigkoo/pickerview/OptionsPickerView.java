/*
 * Stand-in for bigkoo pickerview's OptionsPickerView (the library is not served): a plain list
 * dialog of the options under the title. Picking one closes it and hands its index to the
 * listener as the first option (the second and third are 0: only one level is picked here).
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class OptionsPickerView<T> {

	/** Told of the picked option's position in each level. */
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private String title;
	private ArrayList<T> options = new ArrayList<T>();
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPicker(ArrayList<T> options) {
		this.options = options;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	/** Opens the list of options. */
	public void show() {
		CharSequence[] labels = new CharSequence[options.size()];
		for (int i = 0; i < labels.length; i++) {
			T option = options.get(i);
			labels[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText()
					: String.valueOf(option);
		}
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onOptionsSelect(which, 0, 0);
						}
					}
				}).show();
	}
}
