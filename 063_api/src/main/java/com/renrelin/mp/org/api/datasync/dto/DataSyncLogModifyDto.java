/*
 * Carries the outcome of one data sync run as a plain getter/setter bean: the log's primary key,
 * the created, updated and deleted counts, a total, the success and failure counts, and an error
 * message. Swagger schema titles describe each field for the API docs. Nothing in the class ties
 * the counts to each other, so total, successNums and failNums hold whatever the caller sets.
 */
package com.renrelin.mp.org.api.datasync.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "数据同步结果")
public class DataSyncLogModifyDto {
    /**
     * Boxed Long, so the id stays null until it is set.
     */
    @Schema(title = "主键")
    private Long id;
    /**
     * The counts are primitive int, so a count that is never set reads as 0, and a reader cannot
     * tell an unset count from a real zero.
     */
    @Schema(title = "创建数量")
    private int createNums;
    @Schema(title = "更新数量")
    private int updateNums;
    @Schema(title = "删除数量")
    private int deleteNums;
    @Schema(title = "总计")
    private int total;
    @Schema(title = "成功数量")
    private int successNums;
    @Schema(title = "失败数量")
    private int failNums;
    @Schema(title = "错误信息")
    private String errorMsg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getCreateNums() {
        return createNums;
    }

    public void setCreateNums(int createNums) {
        this.createNums = createNums;
    }

    public int getUpdateNums() {
        return updateNums;
    }

    public void setUpdateNums(int updateNums) {
        this.updateNums = updateNums;
    }

    public int getDeleteNums() {
        return deleteNums;
    }

    public void setDeleteNums(int deleteNums) {
        this.deleteNums = deleteNums;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccessNums() {
        return successNums;
    }

    public void setSuccessNums(int successNums) {
        this.successNums = successNums;
    }

    public int getFailNums() {
        return failNums;
    }

    public void setFailNums(int failNums) {
        this.failNums = failNums;
    }
}
