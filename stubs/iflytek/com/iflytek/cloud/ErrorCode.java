/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): the error codes the
 * stand-in reports.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** No speech was heard: no recognition result is set (see SpeechRecognizer). */
	public static final int ERROR_NO_SPEECH = 10118;
}
