/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): an error of a dictation.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/** The description, followed by the error code when withCode is true. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "（错误码：" + errorCode + "）" : getMessage();
	}
}
