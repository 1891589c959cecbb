/*
 * Marks a permission application as closed when a flow-instance event arrives on the cancel notice
 * queue. The event's flow instance id is looked up through PermissionApplyService. An unknown id
 * is logged and ignored. Otherwise an update holding the application's id, CLOSE status and an
 * empty fail reason is passed to modify.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.flow.api.common.event.FlowInstanceEvent;
import com.renrelin.mp.flow.api.common.event.FlowInstanceFrameworkEvent;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;
import com.renrelin.mp.user.domain.permission.entity.PermissionApply;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 权限审批审批流程关闭
 */
@Component
@FrameworkEventListener(value = FlowInstanceFrameworkEvent.class, queue = "PERMISSION_APPLY_CANCEL_NOTICE_TOPIC", route = "PERMISSION_APPLY_CANCEL_NOTICE_TOPIC")
public class PermissionApplyCancelListener {

	private static final Logger logger = LoggerFactory.getLogger(PermissionApplyCancelListener.class);

	@Autowired
	private PermissionApplyService permissionApplyService;

	@FrameworkEventHandler
	public void handler(FlowInstanceFrameworkEvent flowInstanceFrameworkEvent) {
		logger.info("权限审批审批关闭监听事件, flowInstanceFrameworkEvent={}",
				JSON.toJSONString(flowInstanceFrameworkEvent));
		FlowInstanceEvent flowInstanceEvent = flowInstanceFrameworkEvent.getData();
		PermissionApply permissionApply =
				permissionApplyService.queryByFlowInstanceId(flowInstanceEvent.getFlowInstanceId());
		// No exception is thrown for an unmatched flow instance; the event is only logged.
		if (permissionApply == null) {
			logger.info("权限审批审批关闭监听事件, 根据流程实例id找不到权限申请记录, flowInstanceId={}",
					flowInstanceEvent.getFlowInstanceId());
			return;
		}
		// The update object carries only id, status and fail reason; the loaded record is used
		// just for its id.
		PermissionApply update = new PermissionApply();
		update.setId(permissionApply.getId());
		update.setApplyStatus(PermissionApplyStatusEnum.CLOSE);
		update.setFailReason("");
		permissionApplyService.modify(update);
	}

}
