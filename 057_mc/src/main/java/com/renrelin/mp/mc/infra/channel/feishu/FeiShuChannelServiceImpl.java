/*
 * Sends a Feishu IM message to each union id bound to the receiver, making one API call per id
 * with app credentials parsed from the request's config JSON. When the template has an outer
 * template id, each variable mapping's content is filled from the receiver's params, and the
 * result is sent as an interactive template card. Otherwise the request's plain content is sent as
 * text. The first failed send throws, so ids after it are not tried and ids before it stay sent.
 */
package com.renrelin.mp.mc.infra.channel.feishu;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateVariableMappingRespDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.FeiShuMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.lark.oapi.Client;
import com.lark.oapi.service.im.v1.enums.CreateMessageReceiveIdTypeEnum;
import com.lark.oapi.service.im.v1.model.CreateMessageReq;
import com.lark.oapi.service.im.v1.model.CreateMessageReqBody;
import com.lark.oapi.service.im.v1.model.CreateMessageResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 飞书 实现类
 */
public class FeiShuChannelServiceImpl implements IFeiShuChannelService {

    @SuppressWarnings("unchecked")
    @Override
    public void sendMessage(FeiShuMessageSingleHandleReqDto reqDto) throws Exception {
        MessageTemplateRespDto messageTemplate = reqDto.getMessageTemplate();
        // The receiver must be a ThirdBindingReceiveReqDto, or this cast throws
        // ClassCastException.
        ThirdBindingReceiveReqDto receiver = (ThirdBindingReceiveReqDto) reqDto.getReceiver();

        // Holds comma-separated union ids under the Feishu union id binding type; if this entry is
        // absent, the split below throws NullPointerException.
        String unionIds = (String) receiver.getBindTargetMap().get(UserBindingTypeEnum.FEI_SHU_UNION_ID.getType());
        FeiShuProperties properties = JSON.parseObject(reqDto.getConfigInfo(), FeiShuProperties.class);
        // One client is built per call and shared by every send in the loop.
        Client client = Client.newBuilder(properties.getAppId(), properties.getAppSecret()).build();

        // For example, "u1,u2" yields two sends; no trimming is done, so "u1, u2" sends to " u2"
        // with its leading space.
        String[] unionIdArr = unionIds.split(",");
        Map<String, Object> contentMap;
        for (String unionId : unionIdArr) {
            // 构造请求对象
            CreateMessageReqBody reqBody = CreateMessageReqBody.newBuilder().uuid(UUID.randomUUID().toString()).build();
            // 根据是否存在外部模板id 判断发什么类型消息
            if (StringUtils.isNotBlank(messageTemplate.getOuterTemplateId())) {
                // Receiver params act as the variable source for every mapping.
                Map<String, Object> paramsMap = receiver.getParamsMap();
                List<MessageTemplateVariableMappingRespDto> variableMappingList = messageTemplate.getVariableMappingList();
                Map<String, Object> resolveMap;
                // Each mapping contributes one entry: its outer variable code as key, and its
                // content with variables replaced from paramsMap as value.
                if (CollectionUtils.isNotEmpty(variableMappingList)) {
                    resolveMap = new HashMap<>(variableMappingList.size());
                    for (MessageTemplateVariableMappingRespDto messageTemplateVariableMappingRespDto : variableMappingList) {
                        String outerVariableCode = messageTemplateVariableMappingRespDto.getOuterVariableCode();
                        String tempContent = messageTemplateVariableMappingRespDto.getContent();
                        String targetContent = VariableUtils.replaceVariable(tempContent, paramsMap);
                        resolveMap.put(outerVariableCode, targetContent);
                    }
                } else {
                    // With no mappings, the receiver params are passed straight through as
                    // template variables; Map.of below rejects a null map with
                    // NullPointerException.
                    resolveMap = paramsMap;
                }
                // 飞书模板消息
                Map templateData = Map.of("template_id", messageTemplate.getOuterTemplateId(), "template_variable", resolveMap);
                // Produces content of the form
                // {"type":"template","data":{"template_id":id,"template_variable":{...}}}.
                contentMap = Map.of("type", "template", "data", templateData);
                // Template cards must use the "interactive" message type rather than "text".
                reqBody.setMsgType("interactive");
            } else {
                // 发送普通消息
                contentMap = Map.of("text", reqDto.getContent());
                reqBody.setMsgType("text");
            }
            // Content travels as a JSON string; each request body also carries a fresh random
            // uuid.
            reqBody.setContent(JsonUtils.toJson(contentMap));
            reqBody.setReceiveId(unionId);

            CreateMessageReq req = CreateMessageReq.newBuilder()
                .receiveIdType(CreateMessageReceiveIdTypeEnum.UNION_ID)
                .createMessageReqBody(reqBody)
                .build();
            // Synchronous call; the response is checked before moving to the next id.
            CreateMessageResp resp = client.im().message().create(req);
            if (Boolean.TRUE.equals(resp.success())) {
                continue;
            }
            // The error text uses the response message when it is non-blank, otherwise the error
            // object's string form.
            throw new BaseException(McErrorCode.FEI_SHU_ESG_SEND_ERROR,
                new Object[]{StringUtils.isNotBlank(resp.getMsg()) ? resp.getMsg() : resp.getError().toString()});
        }
    }
}
