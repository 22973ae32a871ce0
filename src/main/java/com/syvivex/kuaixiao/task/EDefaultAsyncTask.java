package com.syvivex.kuaixiao.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.syvivex.kuaixiao.ui.base.ActivityHelper;

/**
 * Runs listener.onTask in the background and hands its result to onAfterTask, or the exception it
 * threw to onTaskError, on the main thread. The task id set by setTaskId (0 when not set) is
 * passed to every callback. While it runs a loading dialog is shown unless the task was made with
 * showDialog false.
 */
public class EDefaultAsyncTask extends AsyncTask<Object, Void, Object> {

	private Context context;

	private boolean showDialog;

	private AsyncTaskListener listener;

	private int taskId;

	private Dialog dialog;

	private Exception exception;

	public EDefaultAsyncTask(Context context, AsyncTaskListener listener) {
		this(context, true, listener);
	}

	public EDefaultAsyncTask(Context context, boolean showDialog,
			AsyncTaskListener listener) {
		this.context = context;
		this.showDialog = showDialog;
		this.listener = listener;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = ActivityHelper.createLoadingDialog(context);
			dialog.show();
		}
		listener.onBeforeTask(context, taskId);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return listener.onTask(context, taskId, params);
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (exception != null) {
			listener.onTaskError(context, taskId, exception);
		} else {
			listener.onAfterTask(context, taskId, result);
		}
	}
}
