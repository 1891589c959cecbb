/*
 * Holds one month label with the history version entries for that month.
 * UserRoleHistoryYearRespDto nests lists of these under a year, which gives a year, then month,
 * then versions tree.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 历史版本操作月份
 */
@Schema(title = "历史版本月份")
public class HistoryMonthRespDto {

	public HistoryMonthRespDto() {
	}

	/**
	 * Keeps the caller's list reference as given, with no copy and no null check.
	 */
	public HistoryMonthRespDto(String month, List<HistoryVersionRespDto> versions) {
		this.month = month;
		this.versions = versions;
	}

	@Schema(title = "月份")
	private String month;

	private List<HistoryVersionRespDto> versions;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<HistoryVersionRespDto> getVersions() {
		return versions;
	}

	public void setVersions(List<HistoryVersionRespDto> versions) {
		this.versions = versions;
	}
}
