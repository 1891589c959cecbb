package com.renrelin.mp.cc.domain.content.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.cc.api.content.OperationLogType;

/**
 * 内容操作日志：每次点击、点赞、点踩记一条，操作人取自创建人字段
 */
@Table(name = "cc_content_operation_log")
public class ContentOperationLog extends BusinessEntityWithTenant {

    /**
     * 内容组id
     */
    private Long contentGroupId;

    /**
     * 操作类型
     */
    private OperationLogType operationType;

    public ContentOperationLog() {
    }

    /**
     * The log is filed under the content's tenant, which may differ from the caller's when the
     * content was read with an explicit tenant id.
     */
    public ContentOperationLog(ContentGroup contentGroup, OperationLogType operationType) {
        this.contentGroupId = contentGroup.getId();
        this.operationType = operationType;
        setTenantId(contentGroup.getTenantId());
    }

    public Long getContentGroupId() {
        return contentGroupId;
    }

    public void setContentGroupId(Long contentGroupId) {
        this.contentGroupId = contentGroupId;
    }

    public OperationLogType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationLogType operationType) {
        this.operationType = operationType;
    }
}
