/*
 * Read model for one condition matrix in a list: its id, code and name, how its rules combine, its
 * enabled state, and who last changed it and when. ConditionMatrixVo extends this class, so any
 * field added here also appears in the detail view. The class has no validation annotations, so
 * every field may be null.
 */
package com.renrelin.mp.flow.api.condition.vo;

import com.renrelin.mp.flow.api.condition.enums.ConditionMatrixStatus;
import com.renrelin.mp.flow.api.condition.enums.RuleComplexType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class ConditionMatrixListVo {

	@Schema(title = "ID")
	private Long id;

	@Schema(title = "规则编码")
	private String matrixCode;

	@Schema(title = "矩阵编码")
	private String matrixName;

	/**
	 * AND means every rule must hold and OR means any one is enough; null when the value is unset.
	 */
	@Schema(title = "条件组合类型")
	private RuleComplexType complexType;

	@Schema(title = "描述说明")
	private String description;

	/**
	 * Holds ENABLED or DISABLED, or null when the value is unset.
	 */
	@Schema(title = "状态")
	private ConditionMatrixStatus status;

	@Schema(title = "最后修改人")
	private String lastModifiedUserName;

	/**
	 * java.util.Date is mutable and the getter returns the stored instance itself, so changes made
	 * through it alter this object.
	 */
	@Schema(title = "最后修改时间")
	private Date lastModifiedTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMatrixCode() {
		return matrixCode;
	}

	public void setMatrixCode(String matrixCode) {
		this.matrixCode = matrixCode;
	}

	public String getMatrixName() {
		return matrixName;
	}

	public void setMatrixName(String matrixName) {
		this.matrixName = matrixName;
	}

	public RuleComplexType getComplexType() {
		return complexType;
	}

	public void setComplexType(RuleComplexType complexType) {
		this.complexType = complexType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ConditionMatrixStatus getStatus() {
		return status;
	}

	public void setStatus(ConditionMatrixStatus status) {
		this.status = status;
	}

	public String getLastModifiedUserName() {
		return lastModifiedUserName;
	}

	public void setLastModifiedUserName(String lastModifiedUserName) {
		this.lastModifiedUserName = lastModifiedUserName;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

}
