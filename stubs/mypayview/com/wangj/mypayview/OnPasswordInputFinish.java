/*
 * Stand-in for wangj mypayview's OnPasswordInputFinish (the library is not served): told when
 * all six digits of the password are entered.
 */
package com.wangj.mypayview;

public interface OnPasswordInputFinish {
	void inputFinish();
}
