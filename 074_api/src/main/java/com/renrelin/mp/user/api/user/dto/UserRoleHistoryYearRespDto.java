/*
 * Holds one year label with the months that had history changes in it. Each month in turn lists
 * its versions through HistoryMonthRespDto.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 用户角色历史版本年份传输类
 */
@Schema(title = "历史版本操作年份和月份")
public class UserRoleHistoryYearRespDto {


	public UserRoleHistoryYearRespDto() {
	}

	/**
	 * Stores the given month list reference directly, with no copy or sorting. Callers decide the
	 * order of months.
	 */
	public UserRoleHistoryYearRespDto(String year, List<HistoryMonthRespDto> months) {
		this.year = year;
		this.months = months;
	}

	@Schema(title = "年份")
	private String year;

	private List<HistoryMonthRespDto> months;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public List<HistoryMonthRespDto> getMonths() {
		return months;
	}

	public void setMonths(List<HistoryMonthRespDto> months) {
		this.months = months;
	}
}
