/*
 * Mutable counters for one sync run, namely created, updated, deleted, total, succeeded and
 * failed. Handlers set them, and toModifyDto turns them into the log update DTO. Nothing here
 * computes or checks them against each other.
 */
package com.renrelin.mp.org.infra.sync;

import com.renrelin.mp.org.api.datasync.dto.DataSyncLogModifyDto;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.beans.BeanUtils;

public class DataSyncResult {
    private int createNums;
    private int updateNums;
    private int deleteNums;
    private int total;
    private int successNums;
    private int failNums;

    public DataSyncLogModifyDto toModifyDto(final long id, final Exception exception) {
        final DataSyncLogModifyDto dataSyncLogModifyDto = new DataSyncLogModifyDto();
        // Spring BeanUtils copies each readable property here to the DTO's writable property of
        // the same name and compatible type. Counters with no matching DTO property are skipped.
        BeanUtils.copyProperties(this, dataSyncLogModifyDto);
        // The id is set after the copy, so the log row id always comes from the argument.
        dataSyncLogModifyDto.setId(id);
        if (null != exception) {
            // Only a failed run carries an error message. ExceptionUtils.getMessage gives the
            // short class name and message, such as "IllegalStateException: timeout".
            dataSyncLogModifyDto.setErrorMsg(ExceptionUtils.getMessage(exception));
        }
        return dataSyncLogModifyDto;
    }

    public int getCreateNums() {
        return createNums;
    }

    public void setCreateNums(final int createNums) {
        this.createNums = createNums;
    }

    public int getUpdateNums() {
        return updateNums;
    }

    public void setUpdateNums(final int updateNums) {
        this.updateNums = updateNums;
    }

    public int getDeleteNums() {
        return deleteNums;
    }

    public void setDeleteNums(final int deleteNums) {
        this.deleteNums = deleteNums;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public int getSuccessNums() {
        return successNums;
    }

    public void setSuccessNums(final int successNums) {
        this.successNums = successNums;
    }

    public int getFailNums() {
        return failNums;
    }

    public void setFailNums(final int failNums) {
        this.failNums = failNums;
    }
}
