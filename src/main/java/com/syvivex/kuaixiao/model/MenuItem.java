/*
 * Holds one menu entry as a plain in-memory object, unlike the LitePal models: it is neither
 * persisted nor Serializable, and its three constructors set an int icon, a name and optionally a
 * note.
 */
package com.syvivex.kuaixiao.model;

public class MenuItem {


    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPic_icon() {
        return pic_icon;
    }

    public void setPic_icon(int pic_icon) {
        this.pic_icon = pic_icon;
    }

    private int pic_icon;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    private String menu_name;

    /**
     * Leaves note, menu_flag and menu_id null; only the three-argument form also sets note.
     */
    public MenuItem(int pic_icon, String menu_name) {
        super();
        this.pic_icon = pic_icon;
        this.menu_name = menu_name;
    }

    public MenuItem(int pic_icon, String menu_name, String note) {
        super();
        this.pic_icon = pic_icon;
        this.menu_name = menu_name;
        this.note = note;
    }

    public MenuItem() {
        super();
    }

    /**
     * menu_flag and menu_id are set only through their setters; no constructor takes them.
     */
    private String menu_flag;
    private String menu_id;

    public String getMenu_flag() {
        return menu_flag;
    }

    public void setMenu_flag(String menu_flag) {
        this.menu_flag = menu_flag;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }
}
