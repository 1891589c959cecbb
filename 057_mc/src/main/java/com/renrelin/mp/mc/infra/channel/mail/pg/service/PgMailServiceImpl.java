/*
 * Sends one email through the external mail API. sendMail parses the channel config into
 * PgMailSendProperties and builds a PgEmailSendDto holding deduplicated to and cc lists, bcc,
 * subject, and Base64-encoded UTF-8 content. It then signs the serialized body with a fresh nonce
 * and timestamp and posts it via IPgMailClient.
 */
package com.renrelin.mp.mc.infra.channel.mail.pg.service;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageReceiveDto;
import com.renrelin.mp.mc.infra.channel.mail.IMailChannelService;
import com.renrelin.mp.mc.infra.channel.mail.dto.PgEmailSendDto;
import com.renrelin.mp.mc.infra.channel.mail.dto.PgMailSendProperties;
import com.renrelin.mp.mc.infra.channel.mail.pg.client.IPgMailClient;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;

/**
 * 邮件服务，用于发送Email
 */
public class PgMailServiceImpl implements IMailChannelService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplied through the constructor and used once per sendMail call.
     */
    private final IPgMailClient client;

    //默认抄送人邮箱,多个邮箱以逗号分隔
    @Value("${mp.mc.pg.mail-default-cc-list:}")
    private String defaultCcList;

    public PgMailServiceImpl(IPgMailClient client) {
        this.client = client;
    }

    @Override
    public void sendMail(String configInfo, MailMessageHandleReceiveReqDto receiver, String subject, String content) {
        PgMailSendProperties properties = (PgMailSendProperties) JsonUtils.toObject(configInfo, PgMailSendProperties.class);
        PgEmailSendDto dto = new PgEmailSendDto();
        dto.setSubscriptionKey(properties.getSubscriptionKey());
        //收件人
        Set<String> toSet = new LinkedHashSet<>();
        // The single receiver comes first, then the list entries; the LinkedHashSet drops
        // duplicates, but list entries pass through an unordered set, so their relative order is
        // not kept.
        if (StringUtils.isNotBlank(receiver.getReceiverObject())) {
            toSet.add(receiver.getReceiverObject());
        }
        if (CollectionUtils.isNotEmpty(receiver.getReceiverList())) {
            toSet.addAll(receiver.getReceiverList().stream().map(MessageReceiveDto::getReceiverObject).collect(Collectors.toSet()));
        }
        dto.setTo(new ArrayList<>(toSet));
        //抄送人
        Set<String> ccSet = new LinkedHashSet<>();
        // Default cc addresses come first; the split does no trimming, so "a@x, b@y" yields " b@y"
        // with a leading space.
        if (StringUtils.isNotBlank(defaultCcList)) {
            ccSet.addAll(Arrays.asList(defaultCcList.split(",")));
        }
        if (CollectionUtils.isNotEmpty(receiver.getCcList())) {
            ccSet.addAll(receiver.getCcList());
        }
        dto.setCc(new ArrayList<>(ccSet));
        // Bcc is passed as given, with no deduplication or defaults.
        dto.setBcc(receiver.getBccList());
        //邮件标题
        dto.setSubject(subject);
        //邮件内容需要 Base64 编码
        dto.setContent(Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        // Only failures from signing and sending are wrapped below; errors while parsing config or
        // building the DTO propagate unwrapped.
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");
            // Header value comes from apimSubscriptionKey, while the body's subscriptionKey was
            // set from a separate property.
            headers.add("Ocp-Apim-Subscription-Key", properties.getApimSubscriptionKey());
            Map<String, String> paraMap = new HashMap<>(16);
            String nonceStr = UUID.randomUUID().toString();
            // The same nonce and timestamp go into both the signature and the query parameters, so
            // they must not be regenerated between the two uses.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            paraMap.put("api_key", properties.getApimApiKey());
            paraMap.put("nonce_str", nonceStr);
            paraMap.put("timestamp", timestamp);
            // The signature covers api_key, nonce_str, timestamp and JsonUtils.toJson(dto), so dto
            // must not change between here and the send call.
            String sign = ApimSignUtil.sign(paraMap, JsonUtils.toJson(dto), properties.getApimApiSecret());
            client.sendEmail(headers, properties.getApimApiKey(), nonceStr, timestamp, sign, dto);
            // Logs only the single receiver, not the full to list.
            logger.debug("发送邮件success, mailTo={}", receiver.getReceiverObject());
        } catch (Exception e) {
            // Any exception from signing or sending is rethrown wrapped in BaseException.
            throw new BaseException(e);
        }
    }
}
