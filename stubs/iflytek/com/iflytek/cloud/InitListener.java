/*
 * Stand-in for iFlytek's speech SDK (an outside service, not rebuilt): told when the engine is
 * ready, with ErrorCode.SUCCESS or an error code.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
