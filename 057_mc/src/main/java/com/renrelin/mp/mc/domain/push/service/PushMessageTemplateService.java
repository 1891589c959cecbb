/*
 * Writes push message templates for a push. Deleting by push id clears every entry in the remote
 * "PushMessageTemplate" cache, which PushMessageTemplateQueryService reads through.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.repository.PushMessageTemplateRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PushMessageTemplateService {

    private final PushMessageTemplateRepository repository;

    public PushMessageTemplateService(final PushMessageTemplateRepository pushMessageTemplateRepository) {
        this.repository = pushMessageTemplateRepository;
    }

    /**
     * CollectionUtils.isEmpty is true for both null and empty lists, so neither reaches the
     * repository.
     */
    public void batchInsert(List<PushMessageTemplate> pushMessageTemplateList) {
        if (CollectionUtils.isEmpty(pushMessageTemplateList))
            return;
        repository.batchInsert(pushMessageTemplateList);
    }

    /**
     * allEntries drops every cached template list, not only the lists for this push id.
     */
    @MultiLevelEvict(value = "PushMessageTemplate", posType = PosType.REMOTE, allEntries = true)
    public void deleteByPushId(Long id) {
        repository.deleteByPushId(id);
    }
}
