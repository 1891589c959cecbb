package com.renrelin.mp.mc.domain.message.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.mc.domain.message.entity.Message;
import com.renrelin.mp.mc.domain.message.repository.query.MessageQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Message queries and read-status updates, keyed by Long ids.
 */
@Repository
public interface MessageRepository extends GenericMapper<Message, Long> {
    /**
     * Pairs with countByQueryBean for paging, and both take the same query bean.
     */
    List<Message> searchPageByQueryBean(MessageQueryBean messageQueryBean, PageParam pageParam);

    long countByQueryBean(MessageQueryBean messageQueryBean);

    List<Message> findByMessageTemplateId(@Param("messageTemplateId") Long messageTemplateId);

    /**
     * The list is bound under the name "id", and the mapped statement must iterate that name. The
     * status is passed as a String.
     */
    void updateIsReadByIdIn(@Param("id") List<Long> idList, @Param("isRead") String isRead);
    /**
     * receiverId is a primitive long, so a null receiver cannot be passed.
     */
    long countByReceiverIdAndIsReadAndChannelType(@Param("receiverId") long receiverId,
                                                  @Param("isRead") String isRead,
                                                  @Param("channelType") String channelType);
}
