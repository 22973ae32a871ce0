/*
 * Stores one settings record as fifteen private String fields, each with a matching public getter
 * and setter and no other logic. Values such as ids, names, grade state and the unnamed codes are
 * kept exactly as set. Nothing is parsed or checked here, and an unset field reads as null.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed id and breaks reading earlier streams.
 */
public class ZhaoPinQuanXian implements Serializable {
    private String cebl;
    private String crm_zhaopin_set_id;
    private String cust_id;
    private String salesman_id;
    private String salesman_name;
    private String grade_state;
    private String grade_name;
    private String parent_id;
    private String zffs;
    private String khdj;
    private String khlx;
    private String xgjg;
    private String created_time;

    /**
     * The property name here is "xsybl", following the JavaBeans get prefix. The field is declared
     * just below, which Java allows.
     */
    public String getXsybl() {
        return xsybl;
    }

    public void setXsybl(String xsybl) {
        this.xsybl = xsybl;
    }

    private String xsybl;

    public String getJsybl() {
        return jsybl;
    }

    public void setJsybl(String jsybl) {
        this.jsybl = jsybl;
    }

    /**
     * Like xsybl, this is declared after its accessors and holds raw text with no parsing.
     */
    private String jsybl;

    public String getCebl() {
        return cebl;
    }

    public void setCebl(String cebl) {
        this.cebl = cebl;
    }

    public String getCrm_zhaopin_set_id() {
        return crm_zhaopin_set_id;
    }

    public void setCrm_zhaopin_set_id(String crm_zhaopin_set_id) {
        this.crm_zhaopin_set_id = crm_zhaopin_set_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getSalesman_name() {
        return salesman_name;
    }

    public void setSalesman_name(String salesman_name) {
        this.salesman_name = salesman_name;
    }

    public String getGrade_state() {
        return grade_state;
    }

    public void setGrade_state(String grade_state) {
        this.grade_state = grade_state;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getZffs() {
        return zffs;
    }

    public void setZffs(String zffs) {
        this.zffs = zffs;
    }

    public String getKhdj() {
        return khdj;
    }

    public void setKhdj(String khdj) {
        this.khdj = khdj;
    }

    public String getKhlx() {
        return khlx;
    }

    public void setKhlx(String khlx) {
        this.khlx = khlx;
    }

    public String getXgjg() {
        return xgjg;
    }

    public void setXgjg(String xgjg) {
        this.xgjg = xgjg;
    }

    public String getCreated_time() {
        return created_time;
    }

    /**
     * The timestamp is stored as text with no format imposed, so callers parse it to match the
     * producer's format.
     */
    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
