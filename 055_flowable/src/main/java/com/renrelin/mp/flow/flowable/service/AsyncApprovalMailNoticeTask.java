/*
 * Holds the ids for one approval mail notice until a runner calls execute. execute then logs the
 * project id, project code and flow task id, and passes them to the mail helper.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.infra.service.MailHelperService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncApprovalMailNoticeTask extends AsyncEventActionTask {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final MailHelperService mailHelperService;

    private final Long flowProjectId;

    private final String flowProjectCode;

    private final Long flowTaskId;

    public AsyncApprovalMailNoticeTask(MailHelperService mailHelperService, Long flowProjectId, String flowProjectCode, Long flowTaskId) {
        this.mailHelperService = mailHelperService;
        this.flowProjectId = flowProjectId;
        this.flowProjectCode = flowProjectCode;
        this.flowTaskId = flowTaskId;
    }

    @Override
    public void execute() {
        // The log line is written before the send, so the ids are recorded even if the mail helper
        // throws.
        logger.info("开始处理邮件审批，flowProjectId：{}, flowProjectCode: {}， flowTaskId：{}", flowProjectId, flowProjectCode, flowTaskId);
        mailHelperService.sendApprovalMailNotice(flowProjectId, flowProjectCode, flowTaskId);
    }
}
