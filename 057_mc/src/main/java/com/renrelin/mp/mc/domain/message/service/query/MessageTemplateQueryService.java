/*
 * Reads message templates from MessageTemplateRepository by code, by id, as a page, or in batches
 * by ids or by codes. The two batch lookups go through the multi-level cache annotation under the
 * cache name MessageTemplate with a ttl of 300. Blank or empty input is answered without reaching
 * the repository.
 */
package com.renrelin.mp.mc.domain.message.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateQueryReqDto;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateRepository;
import com.renrelin.mp.mc.domain.message.repository.query.MessageTemplateQueryBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 消息模版查询服务
 *
 */
public class MessageTemplateQueryService {

    private final MessageTemplateRepository repository;

    public MessageTemplateQueryService(MessageTemplateRepository repository) {
        this.repository = repository;
    }

    public MessageTemplate findByCode(String code){
        // StringUtils.isBlank treats null, empty and whitespace-only codes alike, so a code such
        // as "  " returns null without querying.
        if(StringUtils.isBlank(code)){
            return null;
        }
        return repository.findByCode(code);
    }

    public Page<MessageTemplate> page(MessageTemplateQueryReqDto queryDto){
        // The same query bean feeds both the list query and the count, which keeps the page
        // contents and the total under one filter.
        MessageTemplateQueryBean queryBean = new MessageTemplateQueryBean(queryDto);
        List<MessageTemplate> list = repository.searchPageByQueryBean(queryBean, queryDto);
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(),total,list);
    }

    public MessageTemplate detail(Long id){
        return repository.findOne(id);
    }

    /**
     * 根据多个id查询模板
     *
     * @param ids ids
     * @return 业务数据集合
     */
    @MultiLevelCacheable(value = "MessageTemplate", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public List<MessageTemplate> listByIds(List<Long> ids) {
        // A null or empty id list yields an immutable empty list, so callers must not add to the
        // result.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }

    /**
     * 根据多个code查询模板
     *
     * @param codes codes
     * @return 业务数据集合
     */
    @MultiLevelCacheable(value = "MessageTemplate", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public List<MessageTemplate> listByCodes(List<String> codes) {
        // As with ids, a null or empty code list returns an immutable empty list before the
        // repository is called.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return repository.findByCodeIn(codes);
    }

}
