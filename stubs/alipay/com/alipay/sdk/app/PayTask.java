/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt): no payment is ever made. pay
 * always answers that the payment was not completed (status 6001, cancelled by the user), in
 * the result form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers unpaid, whatever the order. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={payment not completed};result={}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
