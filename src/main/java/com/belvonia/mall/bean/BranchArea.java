/*
 * Pairs a branch class number with its name through plain getters and setters, holding no other
 * state.
 */
package com.belvonia.mall.bean;

public class BranchArea {

    private String branchClsno;
    private String branchClsname;

    public String getBranchClsno() {
        return branchClsno;
    }

    public void setBranchClsno(String branchClsno) {
        this.branchClsno = branchClsno;
    }

    public String getBranchClsname() {
        return branchClsname;
    }

    public void setBranchClsname(String branchClsname) {
        this.branchClsname = branchClsname;
    }
}
