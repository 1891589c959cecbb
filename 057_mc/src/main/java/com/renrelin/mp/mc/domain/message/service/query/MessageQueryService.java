/*
 * Answers message-log queries, either one page of results or a single record by id, reading
 * everything through the injected MessageRepository.
 */
package com.renrelin.mp.mc.domain.message.service.query;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.domain.message.entity.Message;
import com.renrelin.mp.mc.domain.message.repository.MessageRepository;
import com.renrelin.mp.mc.domain.message.repository.query.MessageQueryBean;

import java.util.List;

/**
 * 消息日志查询服务
 *
 */
public class MessageQueryService {

    private final MessageRepository repository;

    public MessageQueryService(MessageRepository repository) {
        this.repository = repository;
    }

    public Page<Message> page(MessageQueryReqDto queryDto){
        // One query bean is built from the request and passed to both the list call and the count
        // call, so the page contents and the total use the same filter.
        MessageQueryBean queryBean = new MessageQueryBean(queryDto);
        List<Message> list = repository.searchPageByQueryBean(queryBean, queryDto);
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(),total,list);
    }

    public Message detail(Long id){
        return repository.findOne(id);
    }

}
