/*
 * Fills FlowLog entries with the acting user from the current ServiceContext. When context data is
 * requested and a Flowable command is running, it also copies extra info, opinion, attachment info
 * and the admin flag from the command context's attributes. initFlowLog runs this base step first,
 * then hands the task to the entry's taskInit.
 */
package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;
import com.renrelin.mp.flow.flowable.flow.command.CustomCmdParams;

import org.apache.commons.lang3.ObjectUtils;
import org.flowable.common.engine.impl.interceptor.CommandContext;
import org.flowable.engine.impl.util.CommandContextUtil;

public class FlowLogUtils {

    private FlowLogUtils() {
    }

    public static FlowLog initFlowLog(FlowTask flowTask) {
        return initFlowLog(flowTask, true);
    }

    public static FlowLog initFlowLog(FlowTask flowTask, boolean initContextData) {
        FlowLog flowLog = new FlowLog();
        initBaseFlowLog(flowLog, initContextData);
        flowLog.taskInit(flowTask);
        return flowLog;
    }

    public static void initBaseFlowLog(FlowLog flowLog) {
        initBaseFlowLog(flowLog, true);
    }

    /**
     * With initContextData false, CommandContextUtil is never consulted, and the result is the
     * same as when no command is running.
     */
    public static void initBaseFlowLog(FlowLog flowLog, boolean initContextData) {
        ServiceContext context = ServiceContext.getContext();
        flowLog.setActionUserId(context.getRequestUserId());
        flowLog.setActionUserName(context.getRequestUserName());
        CommandContext commandContext = initContextData ? CommandContextUtil.getCommandContext() : null;
        if (commandContext != null) {
            // Only a CustomCmdParams value supplies opinion, attachments and the admin flag; any
            // other value, or none, sets the opinion to "" and leaves the other two fields as they
            // were.
            Object customCmdParams = CommandContextUtil.getCommandContext().getAttribute("_CUSTOM_CMD_PARAMS");
            flowLog.setExtraInfo(ObjectUtils.defaultIfNull(
                    commandContext.getAttribute("_EXTRA_INFO"), "").toString());
            if (customCmdParams instanceof CustomCmdParams) {
                flowLog.setOpinion(((CustomCmdParams) customCmdParams).getOpinion());
                // The attachment info is stored as JSON text.
                flowLog.setAttachmentInfo(JsonUtils.toJson(((CustomCmdParams) customCmdParams).getAttachmentInfo()));
                flowLog.setAdminFlag(((CustomCmdParams) customCmdParams).isAdminAction());
            } else {
                flowLog.setOpinion("");
            }
        } else {
            // Outside a command, both text fields are set to "" so they are never left null.
            flowLog.setOpinion("");
            flowLog.setExtraInfo("");
        }
    }

}
