/*
 * A mutable holder for one friend link between two users. It pairs each side's id, nickname and
 * telephone under user_ and friend_ prefixes, and adds the link's own id and creation time. Every
 * field is a String behind a plain getter and setter with no checks, so null or empty values pass
 * through unchanged. The class does not implement Serializable, so handing an instance to Java
 * object serialization throws NotSerializableException.
 */
package com.syvivex.kuaixiao.model;

public class ImFriendInfo {
    private String im_friend_info_id;
    /**
     * Nothing here ties user_id to friend_id, so the same id on both sides, or a swapped pair, is
     * stored exactly as given.
     */
    private String user_id;
    private String friend_id;
    private String create_time;
    private String user_nick_name;
    private String friend_nick_name;

    private String user_telephone;
    private String friend_telephone;

    public String getIm_friend_info_id() {
        return im_friend_info_id;
    }

    public void setIm_friend_info_id(String im_friend_info_id) {
        this.im_friend_info_id = im_friend_info_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFriend_nick_name() {
        return friend_nick_name;
    }

    public void setFriend_nick_name(String friend_nick_name) {
        this.friend_nick_name = friend_nick_name;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_telephone() {
        return user_telephone;
    }

    public void setUser_telephone(String user_telephone) {
        this.user_telephone = user_telephone;
    }

    public String getFriend_telephone() {
        return friend_telephone;
    }

    public void setFriend_telephone(String friend_telephone) {
        this.friend_telephone = friend_telephone;
    }
}
