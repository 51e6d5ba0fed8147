/*
 * Holds an assessment screen's data: one distribution record plus a list of evaluation templates.
 * Both nested types are static, so each can be created without an outer instance. All members are
 * plain getters and setters with no checks, so an unset field reads as null, or 0 for the int
 * count.
 */
package com.belvonia.mall.bean;

import java.util.List;

/**
 * Top-level holder. Either field is null until its setter is called.
 */
public class AssessBean {

    private DistributionBean distribution;
    private List<EvaluationTemplateBean> evaluationTemplate;

    public DistributionBean getDistribution() {
        return distribution;
    }

    public void setDistribution(DistributionBean distribution) {
        this.distribution = distribution;
    }

    public List<EvaluationTemplateBean> getEvaluationTemplate() {
        return evaluationTemplate;
    }

    public void setEvaluationTemplate(List<EvaluationTemplateBean> evaluationTemplate) {
        this.evaluationTemplate = evaluationTemplate;
    }

    /**
     * One evaluation template, made of an id and its descriptive text.
     */
    public static class EvaluationTemplateBean {
        private String id;
        private String template_describe;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTemplate_describe() {
            return template_describe;
        }

        public void setTemplate_describe(String template_describe) {
            this.template_describe = template_describe;
        }
    }

    /**
     * Details of a distribution: person, grade, branch and sheet number.
     */
    public static class DistributionBean {
        private String realname;
        private String mobile;
        private String grade;
        private String routeSendMan;
        private String branchName;
        private String sheetNo;
        /**
         * Stored as an int, while avgAcc beside it is kept as a String.
         */
        private int distributionAcc;
        private String avgAcc;
        private String gradeName;
        private String gradeIcon;

        public String getGradeIcon() {
            return gradeIcon;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }

        public String getAvgAcc() {
            return avgAcc;
        }

        public void setAvgAcc(String avgAcc) {
            this.avgAcc = avgAcc;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getRouteSendMan() {
            return routeSendMan;
        }

        public void setRouteSendMan(String routeSendMan) {
            this.routeSendMan = routeSendMan;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getDistributionAcc() {
            return distributionAcc;
        }

        public void setDistributionAcc(int distributionAcc) {
            this.distributionAcc = distributionAcc;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSheetNo() {
            return sheetNo;
        }

        public void setSheetNo(String sheetNo) {
            this.sheetNo = sheetNo;
        }
    }
}
