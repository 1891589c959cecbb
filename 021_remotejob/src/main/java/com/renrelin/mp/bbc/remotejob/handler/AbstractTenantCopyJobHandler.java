/*
 * Base for handlers of the tenant copy job type "_TENANT_COPY": it parses the string parameter
 * with fastjson and passes the result to the subclass inside a new transaction.
 */
package com.renrelin.mp.bbc.remotejob.handler;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractTenantCopyJobHandler implements RemoteJobHandler {

    public final static String TENANT_COPY_JOB_TYPE = "_TENANT_COPY";


    @Override
    public boolean supportHandler(String jobType) {
        return TENANT_COPY_JOB_TYPE.equals(jobType);
    }


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public RemoteJobResultVo handle(String param) {
        // Parses into the base class, so fields that only a subclass declares, such as
        // copyDictionaries, are not filled.
        TenantCopyJobDto dto = JSON.parseObject(param, TenantCopyJobDto.class);
        return handle(dto);
    }

    /**
     * 处理
     *
     * @param dto dto
     * @return 返回
     */
    protected abstract RemoteJobResultVo handle(TenantCopyJobDto dto);
}
