package com.renrelin.mp.mc.domain.message.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateVariableMappingRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class MessageTemplateVariableMappingService {
    private final MessageTemplateVariableMappingRepository repository;

    public MessageTemplateVariableMappingService(MessageTemplateVariableMappingRepository repository) {
        this.repository = repository;
    }

    /**
     * A null or empty list is skipped. Unlike the delete method, this one clears no cache.
     */
    public void batchInsert(List<MessageTemplateVariableMapping> messageTemplateVariableMappings){
        if(CollectionUtils.isEmpty(messageTemplateVariableMappings)){
            return;
        }
        this.repository.batchInsert(messageTemplateVariableMappings);
    }

    /**
     * Clears every remote mapping cache entry, because one delete can remove all of a template's
     * mappings.
     */
    @MultiLevelEvict(value = "MessageTemplateVariableMapping", posType = PosType.REMOTE, allEntries = true)
    public void deleteByMessageTemplateId(Long messageTemplateId){
        this.repository.deleteByMessageTemplateId(messageTemplateId);
    }
}
