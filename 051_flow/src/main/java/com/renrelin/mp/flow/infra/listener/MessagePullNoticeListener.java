/*
 * Takes pulled mail messages delivered on the TASK_APPROVAL_MAIL_NOTICE queue and passes each
 * one's sender, subject and flattened body to MailHelperService.parseEmailAndApproval. One set of
 * flow instance ids is created per event and the same set object is handed to every call for that
 * event's messages.
 */
package com.renrelin.mp.flow.infra.listener;

import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.flow.infra.service.MailHelperService;
import com.renrelin.mp.mc.api.pull.dto.MailMessagePullDto;
import com.renrelin.mp.mc.api.pull.dto.MessagePullEventDto;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.util.CollectionUtils;

@FrameworkEventListener(value = MessagePullEventDto.class,
        queue = "TASK_APPROVAL_MAIL_NOTICE",
        route = "TASK_APPROVAL_MAIL_NOTICE")
public class MessagePullNoticeListener {

    private final MailHelperService mailHelperService;

    public MessagePullNoticeListener(MailHelperService mailHelperService) {
        this.mailHelperService = mailHelperService;
    }

    @FrameworkEventHandler
    public void handler(MessagePullEventDto<MailMessagePullDto> messagePullEventDto) {
        List<MailMessagePullDto> mailMessagePulls = messagePullEventDto.getMessagePullDtos();
        // CollectionUtils.isEmpty treats null as empty, so an event without messages does nothing.
        if (CollectionUtils.isEmpty(mailMessagePulls)) {
            return;
        }
        Set<Long> handledFlowInstanceIds = new HashSet<>();
        mailMessagePulls.forEach(mailMessagePullDto -> {
            String sender = mailMessagePullDto.getSender();
            String subject = mailMessagePullDto.getSubject();
            // Only "\n" is removed, so "a\nb" becomes "ab" while any "\r" stays in the body.
            String body = mailMessagePullDto.getBody().replace("\n", "");
            mailHelperService.parseEmailAndApproval(sender, subject, body, handledFlowInstanceIds);
        });
    }

}
