/*
 * Reuses every user page filter from UserPageDto and adds a required export file name, which
 * @NotBlank rejects when it is null or blank.
 */
package com.renrelin.mp.user.api.user.dto;

import jakarta.validation.constraints.NotBlank;

public class UserExportDto extends UserPageDto {

	@NotBlank
	private String exportFileName;

	public String getExportFileName() {
		return exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}
}
