/*
 * Handles approval of a permission application. On a flow-instance event from the complete notice
 * queue it finds the application by flow instance id, sets it to SUCCESS, and then grants the
 * applied roles. Role ids come from the application's ROLE-type details. Each role becomes a
 * USER-type RoleMember for the applicant, bounded by the application's start and end time. The
 * same member list is added to the roles first and then passed to UserRoleService to create
 * user-role links. An unknown flow instance id is logged and skipped.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.flow.api.common.event.FlowInstanceEvent;
import com.renrelin.mp.flow.api.common.event.FlowInstanceFrameworkEvent;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyStatusEnum;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyTypeEnum;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.domain.permission.entity.PermissionApply;
import com.renrelin.mp.user.domain.permission.entity.PermissionApplyDetail;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyDetailService;
import com.renrelin.mp.user.domain.permission.service.PermissionApplyService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.domain.user.service.UserService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 权限审批审批流程通过
 */
@Component
@FrameworkEventListener(value = FlowInstanceFrameworkEvent.class, queue = "PERMISSION_APPLY_COMPLETE_NOTICE_TOPIC", route = "PERMISSION_APPLY_COMPLETE_NOTICE_TOPIC")
public class PermissionApplyCompleteListener {

	private static final Logger logger = LoggerFactory.getLogger(PermissionApplyCompleteListener.class);

	@Autowired
	private PermissionApplyService permissionApplyService;
	@Autowired
	private PermissionApplyDetailService permissionApplyDetailService;
	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private UserRoleService userRoleService;

	@FrameworkEventHandler
	public void handler(FlowInstanceFrameworkEvent flowInstanceFrameworkEvent) {
		// The event is serialized once here for the log line.
		String eventJson = JSON.toJSONString(flowInstanceFrameworkEvent);
		logger.info("权限审批审批通过监听事件, flowInstanceFrameworkEvent={}",eventJson);
		FlowInstanceEvent flowInstanceEvent = flowInstanceFrameworkEvent.getData();
		PermissionApply permissionApply =
				permissionApplyService.queryByFlowInstanceId(flowInstanceEvent.getFlowInstanceId());
		if (permissionApply == null) {
			logger.info("权限审批审批通过监听事件, 根据流程实例id找不到权限申请记录, flowInstanceId={}",
					flowInstanceEvent.getFlowInstanceId());
			return;
		}
		// Only id, status and an empty fail reason are set; the loaded record supplies the id and
		// later the user and time range.
		PermissionApply update = new PermissionApply();
		update.setId(permissionApply.getId());
		update.setApplyStatus(PermissionApplyStatusEnum.SUCCESS);
		update.setFailReason("");
		permissionApplyService.modify(update);

		// 审批通过后，处理自动分配user-role、role-member关系
		if(PermissionApplyStatusEnum.SUCCESS.equals(update.getApplyStatus())){
			// Details of any other apply type are ignored, and distinct keeps each role id once,
			// so each role gets one member.
			List<PermissionApplyDetail> permissionApplyDetails =
				permissionApplyDetailService.listByApplyId(permissionApply.getId());
			// e.g. details for roles 5, 5 and 9 give roleIds [5, 9] and two RoleMember records for
			// the same user.
			List<Long> roleIds  =
				permissionApplyDetails.stream().filter(permissionApplyDetail -> PermissionApplyTypeEnum.ROLE.equals(permissionApplyDetail.getApplyType()))
				.map(PermissionApplyDetail::getBusinessId).distinct()
				.collect(Collectors.toList());
			List<Role> roles =  roleService.batchGetRole(roleIds);
			// The applicant's id and login name identify the member in every RoleMember built
			// below.
			User user = userService.getUser(permissionApply.getUserId());

			// Each membership is bounded by the application's start and end time.
			List<RoleMember> roleMembers = roles.stream().map(role -> RoleMember.build(role,
				RoleMemberType.USER, new IdNameVo(user.getId(), user.getLoginName()),
				permissionApply.getStartTime(), permissionApply.getEndTime()))
				.collect(Collectors.toList());
			// Role members are added before user-role links are derived from the same list.
			roleService.batchAddRoleMember(roleMembers);
			userRoleService.addUserRoleByRoleMembers(roleMembers);
		}

	}

}
