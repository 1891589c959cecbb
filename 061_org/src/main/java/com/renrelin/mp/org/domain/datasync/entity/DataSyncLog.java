/*
 * Records one data sync run for a tenant and an external source: item counts, status, error text,
 * and start and end times. A run begins with init, which marks it PROCESS and stamps the begin
 * time. It ends through success or error, which copy the run's figures from a
 * DataSyncLogModifyDto, set the final status and stamp the end time. toVo turns a log into its
 * view object and adds display names for its enums.
 */
package com.renrelin.mp.org.domain.datasync.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.datasync.DataSyncStatus;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogModifyDto;
import com.renrelin.mp.org.api.datasync.vo.DataSyncLogVo;

import java.util.Date;

import org.springframework.beans.BeanUtils;

@Table(name = "org_data_sync_log")
public class DataSyncLog extends BusinessEntityWithTenant {

    /**
     * 新增数量
     */
    private int createNums;

    /**
     * 修改数量
     */
    private int updateNums;

    /**
     * 删除数量
     */
    private int deleteNums;

    /**
     * 总数
     */
    private int total;

    /**
     * 成功数量
     */
    private int successNums;

    /**
     * 失败数量
     */
    private int failNums;

    /**
     * 同步方式
     */
    private DataSyncType dataSyncType;

    /**
     * 同步状态
     */
    private DataSyncStatus dataSyncStatus;

    /**
     * 三方类型
     */
    private ExternalSourceType externalSourceType;

    /**
     * 三方id
     */
    private String externalAppId;

    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * 开始时间
     */
    private Date beginTime;


    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * Id, counts, error message and end time are left unset, so the int counts stay 0 until
     * success or error fills them. Nothing is persisted here; the caller must save the returned
     * object.
     */
    public static DataSyncLog init(ExternalSourceType externalSourceType,DataSyncType dataSyncType,String externalAppId){
        DataSyncLog dataSyncLog = new DataSyncLog();
        dataSyncLog.setExternalSourceType(externalSourceType);
        dataSyncLog.setDataSyncType(dataSyncType);
        dataSyncLog.setDataSyncStatus(DataSyncStatus.PROCESS);
        dataSyncLog.setExternalAppId(externalAppId);
        dataSyncLog.setBeginTime(new Date());
        return dataSyncLog;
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

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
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

    /**
     * Spring's BeanUtils copies every same-named property the DTO can read and this entity can
     * write, nulls included. So a property the DTO leaves null overwrites the value held here.
     * Status and end time are set after the copy, so they always end up as SUCCESS and the current
     * time, whatever the DTO carries.
     */
    public void success(DataSyncLogModifyDto dto) {
        BeanUtils.copyProperties(dto, this);
        setDataSyncStatus(DataSyncStatus.SUCCESS);
        setEndTime(new Date());
    }

    /**
     * Uses the same copy as success but ends the run as FAIL. The error message is taken straight
     * from the DTO after the copy.
     */
    public void error(DataSyncLogModifyDto dto) {
        BeanUtils.copyProperties(dto, this);
        setDataSyncStatus(DataSyncStatus.FAIL);
        setErrorMsg(dto.getErrorMsg());
        setEndTime(new Date());
    }

    /**
     * The bulk copy fills same-named properties, and the id is then set from getId().
     */
    public DataSyncLogVo toVo() {
        DataSyncLogVo dataSyncLogVo = new DataSyncLogVo();
        BeanUtils.copyProperties(this, dataSyncLogVo);
        dataSyncLogVo.setId(getId());
        // Each display name is filled only when its enum is set. A log with no status, source type
        // or sync type gives a VO with that name left null, rather than throwing.
        if (null != getDataSyncStatus()) {
            dataSyncLogVo.setDataSyncStatusName(getDataSyncStatus().getDisplayName());
        }
        if (null != getExternalSourceType()) {
            dataSyncLogVo.setExternalSourceTypeName(getExternalSourceType().getDisplayName());
        }
        if (null != getDataSyncType()) {
            dataSyncLogVo.setDataSyncTypeName(getDataSyncType().getDisplayName());
        }
        return dataSyncLogVo;
    }

}
