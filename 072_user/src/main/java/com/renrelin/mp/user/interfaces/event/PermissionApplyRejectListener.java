/*
 * Handles rejection of a permission application. Unlike the cancel and complete listeners, it
 * consumes flow-task events and takes the flow instance id from the task event to find the
 * application. A missing application is logged and skipped. Otherwise the application is set to
 * FAIL, and the task's opinion is stored as the fail reason.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.flow.api.common.event.FlowTaskEvent;
import com.renrelin.mp.flow.api.common.event.FlowTaskFrameworkEvent;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;
import com.renrelin.mp.user.domain.permission.entity.PermissionApply;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 权限审批审批流程拒绝
 */
@Component
@FrameworkEventListener(value = FlowTaskFrameworkEvent.class, queue = "PERMISSION_APPLY_REJECT_NOTICE_TOPIC", route = "PERMISSION_APPLY_REJECT_NOTICE_TOPIC")
public class PermissionApplyRejectListener {

	private static final Logger logger = LoggerFactory.getLogger(PermissionApplyRejectListener.class);

	@Autowired
	private PermissionApplyService permissionApplyService;

	@FrameworkEventHandler
	public void handler(FlowTaskFrameworkEvent flowTaskFrameworkEvent) {
		logger.info("权限审批审批拒绝监听事件, flowTaskFrameworkEvent={}", JSON.toJSONString(flowTaskFrameworkEvent));
		// The task event, not an instance event, carries both the flow instance id used for lookup
		// and the opinion used below.
		FlowTaskEvent flowTaskEvent = flowTaskFrameworkEvent.getData();
		PermissionApply permissionApply =
				permissionApplyService.queryByFlowInstanceId(flowTaskEvent.getFlowInstanceId());
		if (permissionApply == null) {
			logger.info("权限审批审批拒绝监听事件, 根据流程实例id找不到权限申请记录, flowInstanceId={}", flowTaskEvent.getFlowInstanceId());
			return;
		}

		PermissionApply update = new PermissionApply();
		update.setId(permissionApply.getId());
		update.setApplyStatus(PermissionApplyStatusEnum.FAIL);
		// Unlike cancel and complete, which clear the reason to empty text, rejection stores the
		// opinion carried by the rejecting task.
		update.setFailReason(flowTaskEvent.getOpinion());
		permissionApplyService.modify(update);
	}

}
