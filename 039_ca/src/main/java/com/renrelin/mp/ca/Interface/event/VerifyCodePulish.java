/*
 * Turns an SMS or email verification code into an EventPushDto and hands it to the framework event
 * service for delivery. publishEvent picks the event code and receiver (mobile number or email
 * address) from the code's type, and createEventPushDto builds the payload. The tenant comes from
 * configuration, while the instance id, user id and user name come from the current request's
 * ServiceContext, so publishing must run where that context is set. Failures are logged and
 * rethrown as a RuntimeException with a short message.
 */
package com.renrelin.mp.ca.Interface.event;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.event.FrameworkEventService;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerifyCodePulish {

    private static final Logger log = LoggerFactory.getLogger(VerifyCodePulish.class);

    @Autowired
    private FrameworkEventService frameworkEventService;

    @Autowired
    private CaProperties caProperties;

    /**
     * Dispatches on getType(): SMS and EMAIL each build and push one event, and any other type
     * publishes nothing. Callers see only a RuntimeException with a generic message, because the
     * original cause is kept only in the error log.
     */
    public void publishEvent(VerifyCode verifyCode){
        if(verifyCode.getType().equals(VerifyCodeType.SMS)){
            SmsVerifyCode smsVerifyCode= null;
            try {
                // The cast assumes an SMS-typed code is a SmsVerifyCode; a mismatch throws
                // ClassCastException, which the catch below wraps like any push failure.
                smsVerifyCode= (SmsVerifyCode)verifyCode;
                EventPushDto eventPushDto=createEventPushDto(smsVerifyCode.getVerifyCodeValue(),caProperties.getSmsEventCode(),smsVerifyCode.getMobile());
                // the event payload carries the verification code, so only the event code is logged
                log.info("短信验证码发布事件, mobile={}, eventCode={}",smsVerifyCode.getMobile(),caProperties.getSmsEventCode());
                frameworkEventService.pushEvent(eventPushDto);
            }catch (Exception e){
                log.error("短信验证码发布事件error, mobile={}, message={}",smsVerifyCode.getMobile(),e.getMessage(),e);
                throw new RuntimeException("发送短信验证码失败");
            }
        }else if(verifyCode.getType().equals(VerifyCodeType.EMAIL)){
            MailVerifyCode mailVerifyCode=null;
            try {
                // Same pattern as the SMS branch, but using the mail event code and the email
                // address as receiver.
                mailVerifyCode= (MailVerifyCode)verifyCode;
                EventPushDto eventPushDto=createEventPushDto(mailVerifyCode.getVerifyCodeValue(),caProperties.getMailEventCode(),mailVerifyCode.getEmail());
                log.info("邮箱验证码发布事件, email={}, eventCode={}",mailVerifyCode.getEmail(),caProperties.getMailEventCode());
                frameworkEventService.pushEvent(eventPushDto);
            }catch (Exception e){
                log.error("邮箱验证码发布事件error, email={}, message={}",mailVerifyCode.getEmail(),e.getMessage(),e);
                throw new RuntimeException("发送邮箱验证码失败");

            }
        }
    }

    /**
     * The code and the configured expire time go into paramsMap under the keys "verificationCode"
     * and "time", the parameters sent with the event for the chosen event code.
     */
    private EventPushDto createEventPushDto(String verifyCode,String eventCode,String receiverObject){
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("verificationCode",verifyCode);
        paramsMap.put("time",caProperties.getExpireTime());
        // The requesting user's identity is read from the request context, not from the
        // verification code itself.
        Long userId = ServiceContext.getContext().getRequestUserId();
        String userName = ServiceContext.getContext().getRequestUserName();
        EventPushDto eventPushDto=new EventPushDto();

        // The tenant id is a fixed configured value for every event, while the instance id varies
        // with the incoming request.
        eventPushDto.setTenantId(caProperties.getChannelTenantId());
        eventPushDto.setInstanceId(ServiceContext.getContext().getRequestAppInstanceId());
        eventPushDto.setEventCode(eventCode);
        eventPushDto.setUserId(userId);
        eventPushDto.setUserName(userName);
        eventPushDto.setReceiverObject(receiverObject);
        eventPushDto.setParamsMap(paramsMap);
        return eventPushDto;
    }
}
