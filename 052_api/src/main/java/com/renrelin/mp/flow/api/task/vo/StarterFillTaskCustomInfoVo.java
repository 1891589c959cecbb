/*
 * Holds the extra details of a starter-fill task, which its @see gives as the JSON stored in
 * FlowTaskTodoPageVo.customTaskInfo. It records which task and node sent the flow back, the
 * opinion given, and whether that task was cancelled. It has no Schema annotations and no logic,
 * only getters and setters.
 */
package com.renrelin.mp.flow.api.task.vo;

/**
 * 发起人填写任务自定义信息
 *
 * @see FlowTaskTodoPageVo customTaskInfo json字段
 */

public class StarterFillTaskCustomInfoVo {

	/**
	 * 退回节点任务ID
	 */
	private Long actionTaskId;

	/**
	 * 退回节点任务名称
	 */
	private String actionTaskName;

	/**
	 * 退回节点ID
	 */
	private Long actionNodeId;

	/**
	 * 退回节点key
	 */
	private String actionNodeKey;

	/**
	 * 退回时操作意见
	 */
	private String actionOpinion;

	/**
	 * 退回节点任务是否已取消
	 */
	private Boolean assigneeCancel;

	public Long getActionTaskId() {
		return actionTaskId;
	}

	public void setActionTaskId(Long actionTaskId) {
		this.actionTaskId = actionTaskId;
	}

	public String getActionTaskName() {
		return actionTaskName;
	}

	public void setActionTaskName(String actionTaskName) {
		this.actionTaskName = actionTaskName;
	}

	public Long getActionNodeId() {
		return actionNodeId;
	}

	public void setActionNodeId(Long actionNodeId) {
		this.actionNodeId = actionNodeId;
	}

	public String getActionNodeKey() {
		return actionNodeKey;
	}

	public void setActionNodeKey(String actionNodeKey) {
		this.actionNodeKey = actionNodeKey;
	}

	public String getActionOpinion() {
		return actionOpinion;
	}

	public void setActionOpinion(String actionOpinion) {
		this.actionOpinion = actionOpinion;
	}

	/**
	 * A boxed Boolean, so it has three states: true, false, or null when neither the JSON nor the
	 * caller set it.
	 */
	public Boolean getAssigneeCancel() {
		return assigneeCancel;
	}

	public void setAssigneeCancel(Boolean assigneeCancel) {
		this.assigneeCancel = assigneeCancel;
	}
}
