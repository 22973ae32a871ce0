/*
 * Describes one goods classification entry as text fields: name, parent id, level, owning
 * customer, state, creation data, rank code, three js type ids and two relevance settings. It can
 * also carry a list of nested GoodsClassify entries. That list starts empty and is shared by
 * reference through its getter and setter. One constructor sets only the name and the other sets
 * nothing.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsClassify implements Serializable {
    private String goods_type_id;

    private String goods_type_name;

    /**
     * Holds the parent entry's id as text; it is independent of goodsClassThreeList, so adding
     * entries to that list does not set their parentid.
     */
    private String parentid;


    private String level;

    private String cust_id;

    private String type_state;

    private String created_time;

    private String created_staff;

    private String rank_code;

    /**
     * js_goods_type_id_1 to js_goods_type_id_3 are three separate text fields set one by one, and
     * none is filled from the others.
     */
    private String js_goods_type_id_1;

    private String js_goods_type_id_2;

    private String js_goods_type_id_3;

    private String relevance_color;

    private String relevance_size;

    public String getgoods_type_id()
    {
        return goods_type_id;
    }

    public void setgoods_type_id(String goods_type_id)
    {
        this.goods_type_id = goods_type_id;
    }

    public String getgoods_type_name()
    {
        return goods_type_name;
    }

    public void setgoods_type_name(String goods_type_name)
    {
        this.goods_type_name = goods_type_name;
    }

    public String getparentid()
    {
        return parentid;
    }

    public void setparentid(String parentid)
    {
        this.parentid = parentid;
    }

    public String getlevel()
    {
        return level;
    }

    public void setlevel(String level)
    {
        this.level = level;
    }

    public String getcust_id()
    {
        return cust_id;
    }

    public void setcust_id(String cust_id)
    {
        this.cust_id = cust_id;
    }

    public String gettype_state()
    {
        return type_state;
    }

    public void settype_state(String type_state)
    {
        this.type_state = type_state;
    }

    public String getcreated_time()
    {
        return created_time;
    }

    public void setcreated_time(String created_time)
    {
        this.created_time = created_time;
    }

    public String getcreated_staff()
    {
        return created_staff;
    }

    public void setcreated_staff(String created_staff)
    {
        this.created_staff = created_staff;
    }

    public String getrank_code()
    {
        return rank_code;
    }

    public void setrank_code(String rank_code)
    {
        this.rank_code = rank_code;
    }

    public String getjs_goods_type_id_1()
    {
        return js_goods_type_id_1;
    }

    public void setjs_goods_type_id_1(String js_goods_type_id_1)
    {
        this.js_goods_type_id_1 = js_goods_type_id_1;
    }

    public String getjs_goods_type_id_2()
    {
        return js_goods_type_id_2;
    }

    public void setjs_goods_type_id_2(String js_goods_type_id_2)
    {
        this.js_goods_type_id_2 = js_goods_type_id_2;
    }

    public String getjs_goods_type_id_3()
    {
        return js_goods_type_id_3;
    }

    public void setjs_goods_type_id_3(String js_goods_type_id_3)
    {
        this.js_goods_type_id_3 = js_goods_type_id_3;
    }

    public String getrelevance_color()
    {
        return relevance_color;
    }

    public void setrelevance_color(String relevance_color)
    {
        this.relevance_color = relevance_color;
    }

    public String getrelevance_size()
    {
        return relevance_size;
    }

    public void setrelevance_size(String relevance_size)
    {
        this.relevance_size = relevance_size;
    }

    /**
     * Sets only goods_type_name and leaves every other String field null; goodsClassThreeList is
     * still an empty list because its initializer runs for every constructor.
     */
    public GoodsClassify(String goods_type_name)
    {
        this.goods_type_name = goods_type_name;
    }

    public GoodsClassify()
    {

    }

    /**
     * Initialized at declaration, so a newly built entry returns an empty list rather than null
     * unless setGoodsClassThreeList is later given null.
     */
    private List<GoodsClassify> goodsClassThreeList = new ArrayList<GoodsClassify>();

    /**
     * Returns the stored list itself, so adding to the returned list changes this entry's
     * contents.
     */
    public List<GoodsClassify> getGoodsClassThreeList() {
        return goodsClassThreeList;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through this entry; passing null makes the getter return null.
     */
    public void setGoodsClassThreeList(List<GoodsClassify> goodsClassThreeList) {
        this.goodsClassThreeList = goodsClassThreeList;
    }
}
