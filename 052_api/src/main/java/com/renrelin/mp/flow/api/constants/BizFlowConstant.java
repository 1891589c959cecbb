package com.renrelin.mp.flow.api.constants;

/**
 * 业务流程常量
 */
public class BizFlowConstant {

	/**
	 * Never instantiated. Statuses are boxed Integer objects, so compare them with equals rather
	 * than ==.
	 */
	private BizFlowConstant() {
	}

	/** 流程实例状态: 进行中 */
	public static final Integer FLOW_STATUS_RUNNING = 1;

	/** 流程实例状态: 通过 */
	public static final Integer FLOW_STATUS_PASS = 2;

	/** 流程实例状态: 驳回 */
	public static final Integer FLOW_STATUS_REJECTED = 3;

	/** 流程实例状态: 撤回 */
	public static final Integer FLOW_STATUS_WITHDRAW = 4;

	/** 流程实例状态: 已关闭 */
	public static final Integer FLOW_STATUS_CLOSED = 5;

}
