/*
 * Presents one data sync log entry to API callers: the same counts and error text as the modify
 * DTO, plus the sync type, status and external source type, the user who ran it, and its start and
 * finish times. Each enum sits beside a String display name in its own field. The bean never
 * derives a name from its enum, so whoever fills it must set both, and a setter for one leaves the
 * other unchanged. All members are plain getters and setters with no validation.
 */
package com.renrelin.mp.org.api.datasync.vo;

import com.renrelin.mp.org.api.datasync.DataSyncStatus;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "数据同步日志")
public class DataSyncLogVo {

    /**
     * Boxed Long, null until it is set.
     */
    @Schema(title = "主键")
    private Long id;
    /**
     * Primitive counts default to 0, so a log built without them reports zero for each one.
     */
    @Schema(title = "创建数量")
    private int createNums;
    @Schema(title = "更新数量")
    private int updateNums;
    @Schema(title = "删除数量")
    private int deleteNums;
    /**
     * Total is stored on its own: nothing here checks that it equals successNums plus failNums, or
     * the sum of the create, update and delete counts.
     */
    @Schema(title = "总计")
    private int total;
    @Schema(title = "成功数量")
    private int successNums;
    @Schema(title = "失败数量")
    private int failNums;
    @Schema(title = "数据同步类型")
    private DataSyncType dataSyncType;
    /**
     * Not derived from dataSyncType: calling setDataSyncType leaves this name as it was, so an old
     * name stays until it is set again.
     */
    @Schema(title = "数据同步类型名称")
    private String dataSyncTypeName;
    @Schema(title = "数据同步状态")
    private DataSyncStatus dataSyncStatus;
    @Schema(title = "数据同步状态名称")
    private String dataSyncStatusName;
    /**
     * The source type's display name is again a separate field.
     */
    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;
    @Schema(title = "外部源类型名称")
    private String externalSourceTypeName;
    @Schema(title = "错误信息")
    private String errorMsg;
    /**
     * Holds the user's name as text rather than a user id.
     */
    @Schema(title = "创建人（执行人）")
    private String createdUserName;
    /**
     * The getter and setter pass the same mutable java.util.Date object with no copy, so changing
     * a returned Date also changes this view's time.
     */
    @Schema(title = "执行开始时间")
    private Date beginTime;
    /**
     * Nothing checks that endTime is not before beginTime; both times are stored as given.
     */
    @Schema(title = "执行完成时间")
    private Date endTime;

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getDataSyncTypeName() {
        return dataSyncTypeName;
    }

    public void setDataSyncTypeName(String dataSyncTypeName) {
        this.dataSyncTypeName = dataSyncTypeName;
    }

    public String getDataSyncStatusName() {
        return dataSyncStatusName;
    }

    public void setDataSyncStatusName(String dataSyncStatusName) {
        this.dataSyncStatusName = dataSyncStatusName;
    }

    public String getExternalSourceTypeName() {
        return externalSourceTypeName;
    }

    public void setExternalSourceTypeName(String externalSourceTypeName) {
        this.externalSourceTypeName = externalSourceTypeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DataSyncType getDataSyncType() {
        return dataSyncType;
    }

    public void setDataSyncType(DataSyncType dataSyncType) {
        this.dataSyncType = dataSyncType;
    }

    public DataSyncStatus getDataSyncStatus() {
        return dataSyncStatus;
    }

    public void setDataSyncStatus(DataSyncStatus dataSyncStatus) {
        this.dataSyncStatus = dataSyncStatus;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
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
