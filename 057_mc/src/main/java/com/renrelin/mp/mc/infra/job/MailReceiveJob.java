/*
 * Polls the mail channels that carry receive settings, fetches their mail and turns it into pull
 * events keyed by an event code taken from each subject. Channels come from the external channel
 * API, filtered to the mail type. For each channel the config JSON is read and mail is fetched
 * through SmtpMailServiceImpl. The mail is then grouped by event code, and each group is pushed as
 * one MessagePullEventDto through FrameworkEventService. XXL-JOB runs the handler under the name
 * receiveMailHandler and receives its success or failure.
 */
package com.renrelin.mp.mc.infra.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.mc.api.pull.dto.MailMessagePullDto;
import com.renrelin.mp.mc.api.pull.dto.MessagePullEventDto;
import com.renrelin.mp.mc.infra.channel.mail.dto.SmtpMailReceiveProperties;
import com.renrelin.mp.mc.infra.channel.mail.smtp.SmtpMailServiceImpl;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

public class MailReceiveJob extends AbstractJob {


    private final SmtpMailServiceImpl smtpMailService;

    private final IChannelExternalApi channelExternalApi;


    /**
     * Greedy capture of everything between "[Notification:" and the last "]" after it. For the
     * subject "Re: [Notification:ORDER_PAID] ok" the group is ORDER_PAID, while "[Notification:A]
     * [b]" yields "A] [b".
     */
    private Pattern pattern = Pattern.compile("\\[Notification:(.*)\\]");

    private final FrameworkEventService frameworkEventService;

    /**
     * JSON key whose presence marks a channel config as a receive config; channels without it are
     * skipped.
     */
    private String protocol = "protocol";

    public MailReceiveJob(SmtpMailServiceImpl smtpMailService,
                          IChannelExternalApi channelExternalApi,
                          FrameworkEventService frameworkEventService) {
        this.smtpMailService = smtpMailService;
        this.channelExternalApi = channelExternalApi;
        this.frameworkEventService = frameworkEventService;
    }

    @XxlJob("receiveMailHandler")
    public ReturnT<String> execute(String param){


        ServiceContext.getContext();
        ServiceContext.removeContext();

        logger.info("定时接收邮件begin, param={}", param);

        try{
            ChannelExternalQueryReqDto channelExternalQueryReqDto = new ChannelExternalQueryReqDto();
            channelExternalQueryReqDto.setChannelType(ChannelTypeEnum.MAIL.getType());
            // One page call supplies the channels for the run. Because the loop sits inside the
            // try, an exception from any channel stops the remaining channels for this run and
            // makes the job return FAIL.
            Page<ChannelExternalRespDto> page = channelExternalApi.page(channelExternalQueryReqDto);
            page.getDatas()
                    .forEach(channelExternalRespDto -> {

                        JSONObject jsonObject = JSON.parseObject(channelExternalRespDto.getConfigInfo());
                        if(jsonObject.containsKey(protocol)){

                            // The same config string is parsed a second time, now into the typed
                            // receive properties.
                            SmtpMailReceiveProperties mailReceiveProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(), SmtpMailReceiveProperties.class);

                            if(null != mailReceiveProperties){
                                List<MailMessagePullDto> allMailMessagePullDtos = smtpMailService.receiveMail(mailReceiveProperties);
                                if(CollectionUtils.isNotEmpty(allMailMessagePullDtos)){
                                    // Maps each event code to the mails that carried it. It is
                                    // built fresh for each channel, so a group never mixes mail
                                    // from two channels.
                                    Map<String, List<MailMessagePullDto>> eventMessagePullMap = new HashMap<>(16);

                                    allMailMessagePullDtos
                                            .forEach(mailMessagePullDto -> {
                                                String subject = mailMessagePullDto.getSubject();
                                                Matcher matcher = pattern.matcher(subject);
                                                // find searches anywhere in the subject; a mail
                                                // whose subject has no tag joins no group and is
                                                // never pushed.
                                                if(matcher.find()){
                                                    String eventCode = matcher.group(1);
                                                    List<MailMessagePullDto> mailMessagePullDtos = eventMessagePullMap.get(eventCode);
                                                    // Creates the list on the first mail for a code;
                                                    // later mails append to the same list, and the put
                                                    // simply stores it again.
                                                    if(CollectionUtils.isEmpty(mailMessagePullDtos)){
                                                        mailMessagePullDtos = new ArrayList<>();
                                                    }
                                                    mailMessagePullDtos.add(mailMessagePullDto);
                                                    eventMessagePullMap.put(eventCode, mailMessagePullDtos);
                                                }
                                            });


                                    // One event per code: three mails tagged ORDER_PAID and one
                                    // tagged REFUND give two pushes, each with its code passed
                                    // alongside the event.
                                    eventMessagePullMap.forEach((eventCode, mailMessagePullDtos)->{
                                        MessagePullEventDto messagePullEventDto = new MessagePullEventDto(ChannelTypeEnum.MAIL, mailMessagePullDtos);
                                        logger.info("接收邮件, channelType={}, channelCode={}, channelName={}, messagePullEventDto={}", channelExternalRespDto.getChannelType(), channelExternalRespDto.getCode(), channelExternalRespDto.getName(), JSON.toJSONString(messagePullEventDto));
                                        frameworkEventService.pushEvent(messagePullEventDto, eventCode);
                                    });

                                }
                            }
                        }

                    });
            logger.info("定时接收邮件end, param={}", param);
        }catch (Exception e){
            logger.error("定时接收邮件error, message={}", e.getMessage(), e);
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }
}
