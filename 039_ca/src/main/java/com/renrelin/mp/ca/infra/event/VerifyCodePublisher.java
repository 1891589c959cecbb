/*
 * Turns a generated verification code into a push event and hands it to FrameworkEventService. The
 * event code and receiver are picked by the code's type. SMS codes go to the mobile number with
 * the SMS event code from CaProperties, and e-mail codes go to the address with the mail event
 * code. Any other type is ignored without error. The payload also carries the caller's user and
 * app instance from ServiceContext, so publishing must run on a thread where that context is set.
 */
package com.renrelin.mp.ca.infra.event;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.verifycode.entity.MailVerifyCode;
import com.renrelin.mp.ca.domain.verifycode.entity.SmsVerifyCode;
import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCode;
import com.renrelin.mp.ca.infra.config.CaProperties;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 验证码发布
 */
public class VerifyCodePublisher {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FrameworkEventService frameworkEventService;
    private final CaProperties caProperties;

    public VerifyCodePublisher(FrameworkEventService frameworkEventService,
                               CaProperties caProperties) {
        this.frameworkEventService = frameworkEventService;
        this.caProperties = caProperties;
    }


    /**
     * Compares with equals on getType(), so a null type throws NullPointerException before either
     * branch is chosen.
     */
    public void publishEvent(VerifyCode verifyCode) {
        // 发布事件
        if (verifyCode.getType().equals(VerifyCodeType.SMS)) {
            SmsVerifyCode smsVerifyCode = null;
            try {
                smsVerifyCode = (SmsVerifyCode) verifyCode;
                EventPushDto eventPushDto = createEventPushDto(smsVerifyCode.getVerifyCodeValue(),
                        this.caProperties.getSmsEventCode(), smsVerifyCode.getMobile());
                logger.info("短信验证码发布事件, mobile={}, eventCode={}",
                        smsVerifyCode.getMobile(), this.caProperties.getSmsEventCode());
                this.frameworkEventService.pushEvent(eventPushDto);
            } catch (Exception e) {
                logger.error("短信验证码发布事件error, mobile={}, message={}",
                        smsVerifyCode.getMobile(), e.getMessage(), e);
                // Every exception from building or pushing the event is logged with the mobile
                // number and replaced by this single error code, so callers see one error for the
                // SMS channel and the cause stays only in the log.
                throw new BaseI18nException(CaErrorCode.SEND_SMS_VERIFY_CODE_FAIL);
            }
        } else if (verifyCode.getType().equals(VerifyCodeType.EMAIL)) {
            MailVerifyCode mailVerifyCode = null;
            try {
                // Same flow as the SMS branch, but the receiver is the e-mail address and failures
                // map to SEND_MAIL_VERIFY_CODE_FAIL.
                mailVerifyCode = (MailVerifyCode) verifyCode;
                EventPushDto eventPushDto = createEventPushDto(mailVerifyCode.getVerifyCodeValue(),
                        this.caProperties.getMailEventCode(), mailVerifyCode.getEmail());
                logger.info("邮箱验证码发布事件, email={}, eventCode={}",
                        mailVerifyCode.getEmail(), this.caProperties.getMailEventCode());
                this.frameworkEventService.pushEvent(eventPushDto);
            } catch (Exception e) {
                logger.error("邮箱验证码发布事件error, email={}, message={}",
                        mailVerifyCode.getEmail(), e.getMessage(), e);
                throw new BaseI18nException(CaErrorCode.SEND_MAIL_VERIFY_CODE_FAIL);
            }
        }
    }

    /**
     * Puts the code under verificationCode and the configured expire time under time in paramsMap.
     * The tenant id comes from the channel tenant in CaProperties, not from the request. Instance
     * id, user id and user name are read from ServiceContext for the current request.
     */
    private EventPushDto createEventPushDto(String verifyCode, String eventCode, String receiverObject) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("verificationCode",verifyCode);
        paramsMap.put("time", this.caProperties.getExpireTime());

        Long userId = ServiceContext.getContext().getRequestUserId();
        String userName = ServiceContext.getContext().getRequestUserName();

        EventPushDto eventPushDto = new EventPushDto();
        eventPushDto.setTenantId(this.caProperties.getChannelTenantId());
        eventPushDto.setInstanceId(ServiceContext.getContext().getRequestAppInstanceId());
        eventPushDto.setEventCode(eventCode);
        eventPushDto.setUserId(userId);
        eventPushDto.setUserName(userName);
        eventPushDto.setReceiverObject(receiverObject);

        eventPushDto.setParamsMap(paramsMap);
        return eventPushDto;
    }
}
