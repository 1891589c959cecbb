/*
 * Summarises one user import: counts of failed, successful and total rows, a link to an error file
 * and a status string. The counts start at zero. The other two fields are null until set.
 */
package com.renrelin.mp.user.api.user.dto;

public class UserImportResult {

	/**
	 * 失败行数
	 */
	private int failRowCount = 0;
	/**
	 * 成功行数
	 */
	private int successRowCount = 0;
	/**
	 * 总行数
	 */
	private int totalRowCount = 0;
	/**
	 * 导入失败信息文件地址
	 */
	private String errorFileUrl;

	/**
	 * Free-form string with no enum or default. It is null until set.
	 */
	private String importStatus;

	public int getFailRowCount() {
		return failRowCount;
	}

	public void setFailRowCount(int failRowCount) {
		this.failRowCount = failRowCount;
	}

	public int getSuccessRowCount() {
		return successRowCount;
	}

	public void setSuccessRowCount(int successRowCount) {
		this.successRowCount = successRowCount;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public String getErrorFileUrl() {
		return errorFileUrl;
	}

	public void setErrorFileUrl(String errorFileUrl) {
		this.errorFileUrl = errorFileUrl;
	}

	public String getImportStatus() {
		return importStatus;
	}

	public void setImportStatus(String importStatus) {
		this.importStatus = importStatus;
	}
}
