/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): names of the recognizer
 * parameters set through SpeechRecognizer.setParameter.
 */
package com.iflytek.cloud;

public class SpeechConstant {
	/** Setting it to null clears every parameter. */
	public static final String PARAMS = "params";
	public static final String ENGINE_TYPE = "engine_type";
	public static final String RESULT_TYPE = "result_type";
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String ASR_PTT = "asr_ptt";
}
