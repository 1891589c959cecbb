/*
 * Looks up the variable mappings of message templates through
 * MessageTemplateVariableMappingRepository, either for one template id or for several at once.
 * Only the multi-id lookup is wrapped by the multi-level cache annotation, under the cache name
 * MessageTemplateVariableMapping.
 */
package com.renrelin.mp.mc.domain.message.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateVariableMappingRepository;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * @Description 消息模板变量映射
 */

@Service
public class MessageTemplateVariableMappingQueryService {

    private final MessageTemplateVariableMappingRepository repository;

    public MessageTemplateVariableMappingQueryService(MessageTemplateVariableMappingRepository repository) {
        this.repository = repository;
    }

    public List<MessageTemplateVariableMapping> listByMessageTemplateId(Long messageTemplateId) {
        // A null id returns an immutable empty list instead of querying, so callers can treat "no
        // id" and "no mappings" the same way.
        if (messageTemplateId == null) {
            return Collections.emptyList();
        }
        return repository.findByMessageTemplateId(messageTemplateId);
    }

    /**
     * 根据多个模板id查询变量映射
     *
     * @param messageTemplateIds messageTemplateIds
     * @return 业务数据集合
     */
    @MultiLevelCacheable(value = "MessageTemplateVariableMapping", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public List<MessageTemplateVariableMapping> listByMessageTemplateIds(List<Long> messageTemplateIds) {
        // Null or empty input returns an immutable empty list before any repository call; unlike
        // the single-id method above, this batch method is cached.
        if (CollectionUtils.isEmpty(messageTemplateIds)) {
            return Collections.emptyList();
        }
        return repository.findByMessageTemplateIdIn(messageTemplateIds);
    }

}
