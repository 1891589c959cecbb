package com.renrelin.mp.flow.infra.service;

import java.util.Set;

/**
 * 邮箱审批收发服务支持
 */
public interface MailHelperService {

    /**
     * 发送审批提醒邮件
     *
     * @param flowTaskId
     * @param processInstanceId
     * @param userId
     */
    void sendApprovalMailNotice(Long flowTaskId, String processInstanceId, Long userId);

    /**
     * 解析邮件内容，并执行审批
     *
     * @param messageBody
     * @param tenantId
     * @param mailAddress
     * @param userIds
     */
    void parseEmailAndApproval(String messageBody,
                               String tenantId,
                               String mailAddress,
                               Set<Long> userIds);

}
