/*
 * Holds just a flow project's id, status and first-version id, a narrow subset of the fields
 * FlowProject carries.
 */
package com.renrelin.mp.flow.domain.project.entity;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

/**
 * 流程项目状态信息
 */
public class FlowProjectForStatus {
	private Long id;
	/** 状态 */
	private FlowProjectStatus status;
	/** 第一个版本id */
	private Long firstVersionId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public FlowProjectStatus getStatus() {
		return status;
	}

	public void setStatus(FlowProjectStatus status) {
		this.status = status;
	}

	/**
	 * Same first-version link that FlowProject keeps, where an empty value allows code changes.
	 */
	public Long getFirstVersionId() {
		return firstVersionId;
	}

	public void setFirstVersionId(Long firstVersionId) {
		this.firstVersionId = firstVersionId;
	}
}
