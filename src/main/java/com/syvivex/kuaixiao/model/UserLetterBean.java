/*
 * Pairs a nickname with a letter string through plain accessors; both start null, and unlike its
 * sibling models it is not Serializable.
 */
package com.syvivex.kuaixiao.model;

public class UserLetterBean{
    private String mNickname;
    private String mLetter;

    public void setNickname(String nickname) {
        mNickname=nickname;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setLetter(String letter) {
        mLetter=letter;
    }

    public String getLetter() {
        return mLetter;
    }
}
