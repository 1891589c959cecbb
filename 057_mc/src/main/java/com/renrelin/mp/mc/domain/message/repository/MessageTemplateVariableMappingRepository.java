package com.renrelin.mp.mc.domain.message.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface MessageTemplateVariableMappingRepository extends GenericMapper<MessageTemplateVariableMapping,Long> {
    void deleteByMessageTemplateId(@Param("messageTemplateId") Long messageTemplateId);
    List<MessageTemplateVariableMapping> findByMessageTemplateId(@Param("messageTemplateId") Long messageTemplateId);

    /**
     * Loads the mappings for many templates in one call. The list is bound under the name
     * messageTemplateId.
     */
    List<MessageTemplateVariableMapping> findByMessageTemplateIdIn(@Param("messageTemplateId") List<Long> messageTemplateIdList);
}
