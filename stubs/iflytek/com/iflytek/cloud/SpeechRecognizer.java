/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): a recognizer with no
 * microphone or cloud behind it. A dictation hears what the system property "iat.result" holds,
 * a result in the dictation JSON form ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}), and
 * hands it to the listener as the last result on the main thread; with the property unset it
 * reports that no speech was heard.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	/** The system property holding what the next dictations hear. */
	public static final String RESULT_PROPERTY = "iat.result";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	/** Makes a recognizer and tells the listener, if any, that it is ready. */
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(ErrorCode.SUCCESS);
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			parameters.clear();
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	/** Starts a dictation whose steps reach the listener later on the main thread. */
	public int startListening(final RecognizerListener listener) {
		final String heard = System.getProperty(RESULT_PROPERTY);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				if (TextUtils.isEmpty(heard)) {
					listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "没有听到说话"));
				} else {
					listener.onResult(new RecognizerResult(heard), true);
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** Drops a dictation not yet delivered. */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
