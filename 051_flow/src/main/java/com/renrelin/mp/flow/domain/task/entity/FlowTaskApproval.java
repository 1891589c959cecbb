/*
 * Plain holder with an approval code, three subject texts, a receiving user name and the ids of a
 * flow task, a flow instance and a business key. It has only getters and setters, so none of its
 * values are checked or derived here.
 */
package com.renrelin.mp.flow.domain.task.entity;

public class FlowTaskApproval {
    private String approvalCode;


    private String subject;

    private String receiveUserName;

    private String approveSubject;

    private String rejectSubject;

    /**
     * The three ids are Long wrappers, so an unset id stays null instead of becoming zero.
     */
    private Long flowTaskId;

    private Long flowInstanceId;

    /**
     * Stored as a Long, the same type FlowTaskWithBusinessKey uses for its business key.
     */
    private Long businessKey;

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRejectSubject() {
        return rejectSubject;
    }

    public void setRejectSubject(String rejectSubject) {
        this.rejectSubject = rejectSubject;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getApproveSubject() {
        return approveSubject;
    }

    public void setApproveSubject(String approveSubject) {
        this.approveSubject = approveSubject;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }
}
