/*
 * Callbacks for one background job keyed by task id: setup, the work that returns or throws, then
 * result and error handlers.
 */
package com.syvivex.kuaixiao.task;

import android.content.Context;

public interface AsyncTaskListener {

	public void onBeforeTask(Context context, int taskId);

	public Object onTask(Context context, int taskId, Object... params)
			throws Exception;

	public void onAfterTask(Context context, int taskId, Object res);

	public void onTaskError(Context context, int taskId, Exception exception);

}
