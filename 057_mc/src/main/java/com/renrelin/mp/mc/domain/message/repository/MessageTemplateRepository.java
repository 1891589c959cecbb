package com.renrelin.mp.mc.domain.message.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.repository.query.MessageTemplateQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface MessageTemplateRepository extends GenericMapper<MessageTemplate, Long> {
    MessageTemplate findByCode(@Param("code") String code);
    /**
     * create calls this with the request tenant, so codes only need to be unique within one
     * tenant.
     */
    MessageTemplate findByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);
    List<MessageTemplate> searchPageByQueryBean(MessageTemplateQueryBean messageTemplateQueryBean, PageParam pageParam);
    long countByQueryBean(MessageTemplateQueryBean messageTemplateQueryBean);

    /**
     * Fetches many templates in one call. The list is bound under the name "id".
     */
    List<MessageTemplate> findByIdIn(@Param("id") List<Long> idList);

    List<MessageTemplate> findByCodeIn(@Param("code") List<String> codeList);
}
