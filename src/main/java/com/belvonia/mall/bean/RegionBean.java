/*
 * Plain holder for one region record: every field is a String that is set and read through getters
 * and setters, with no checks, defaults or derived values. Four fields carry marker annotations
 * from the region package (TreeNodeLabel, TreeNodeId, TreeNodePid, TreeNodeShanghuFlag). The class
 * does nothing with these annotations itself; they only tag which field holds each role.
 */
package com.belvonia.mall.bean;

import com.belvonia.mall.ui.about_login.region.TreeNodeId;
import com.belvonia.mall.ui.about_login.region.TreeNodeLabel;
import com.belvonia.mall.ui.about_login.region.TreeNodePid;
import com.belvonia.mall.ui.about_login.region.TreeNodeShanghuFlag;

public class RegionBean {
    private String id;
    private String createDate;
    private String modifyDate;
    private String branchDisplayFlag;
    /**
     * The label annotation sits on branchClsname, so moving the annotation changes which value is
     * tagged, while renaming the field does not.
     */
    @TreeNodeLabel
    private String branchClsname;

    /**
     * The id and parent-id tags sit on branchClsno and branchClsparent, so a node and its parent
     * are linked only through these two string values, with no null or format check.
     */
    @TreeNodeId
    private String branchClsno;
    @TreeNodePid
    private String branchClsparent;

    /**
     * Tags shanghuFlag with the fourth marker annotation.
     */
    @TreeNodeShanghuFlag
    private String shanghuFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getBranchDisplayFlag() {
        return branchDisplayFlag;
    }

    public void setBranchDisplayFlag(String branchDisplayFlag) {
        this.branchDisplayFlag = branchDisplayFlag;
    }

    public String getBranchClsname() {
        return branchClsname;
    }

    public void setBranchClsname(String branchClsname) {
        this.branchClsname = branchClsname;
    }

    public String getBranchClsno() {
        return branchClsno;
    }

    public void setBranchClsno(String branchClsno) {
        this.branchClsno = branchClsno;
    }

    public String getBranchClsparent() {
        return branchClsparent;
    }

    public void setBranchClsparent(String branchClsparent) {
        this.branchClsparent = branchClsparent;
    }

    public String getShanghuFlag() {
        return shanghuFlag;
    }

    public void setShanghuFlag(String shanghuFlag) {
        this.shanghuFlag = shanghuFlag;
    }
}
