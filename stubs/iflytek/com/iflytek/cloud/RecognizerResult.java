/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): one recognition result,
 * JSON text in the dictation form {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
