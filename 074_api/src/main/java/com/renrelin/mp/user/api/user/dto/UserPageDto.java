/*
 * Filter and paging criteria for listing users, with page number, size and ordering inherited from
 * OrderPageParam. String fields cover login name, name, mobile and email. The remaining fields
 * filter by status, included and excluded ids, extension filters and user type. The static factory
 * builds a paged query from a role export request, so exports can walk users page by page.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @describe 用户分页查询条件
 */
public class UserPageDto extends OrderPageParam {

	@Schema(title = "登录账号, 模糊查询")
	private String loginName;

	@Schema(title = "姓名, 模糊查询")
	private String nameLike;

	@Schema(title = "手机号, 模糊查询")
	private String mobile;

	@Schema(title = "邮箱, 模糊查询")
	private String email;

	/**
	 * Typed as the UserStatus enum, so an unknown status value fails during deserialization rather
	 * than producing an empty match.
	 */
	@Schema(title = "状态, 精确匹配")
	private UserStatus status;

	@Schema(title = "用户id集合")
	private List<Long> userIds;

	/**
	 * Kept separate from userIds, so a query can both restrict to a set of users and carve some of
	 * them out.
	 */
	@Schema(title = "排除的用户id集合")
	private List<Long> excludeUserIds;

	/**
	 * Extension conditions held as ExtFilter objects. Their matching rules live in that class and
	 * in whatever reads this list.
	 */
	@Schema(title = "用户的扩展查询条件")
	private List<ExtFilter> userExt;

	@Schema(title = "用户类型")
	private String userType;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public List<ExtFilter> getUserExt() {
		return userExt;
	}

	public void setUserExt(List<ExtFilter> userExt) {
		this.userExt = userExt;
	}

	public String getNameLike() {
		return nameLike;
	}

	public void setNameLike(String nameLike) {
		this.nameLike = nameLike;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public UserStatus getStatus() {
		return status;
	}

	public void setStatus(UserStatus status) {
		this.status = status;
	}

	public List<Long> getUserIds() { return userIds; }

	public void setUserIds(List<Long> userIds) { this.userIds = userIds; }

	public List<Long> getExcludeUserIds() {
		return excludeUserIds;
	}

	public void setExcludeUserIds(List<Long> excludeUserIds) {
		this.excludeUserIds = excludeUserIds;
	}

	/**
	 * Copies only loginName, mobile, email and status from the export request. nameLike, userIds,
	 * excludeUserIds, userExt and userType stay null. Ordering is fixed to id ascending so that
	 * successive pages follow one fixed sequence. For example, pageSize 500 and current 3 request
	 * the page numbered 3 at 500 rows per page. Note the argument order: pageSize comes before
	 * current.
	 */
	public static UserPageDto fromUserRoleExportDto(UserRoleExportDto exportDto, int pageSize, int current) {
		UserPageDto userPageDto = new UserPageDto();
		userPageDto.setLoginName(exportDto.getLoginName());
		userPageDto.setMobile(exportDto.getMobile());
		userPageDto.setEmail(exportDto.getEmail());
		userPageDto.setStatus(exportDto.getStatus());
		userPageDto.setCurrent(current);
		userPageDto.setPageSize(pageSize);
		userPageDto.setOrderField("id");
		userPageDto.setOrderDirection("ASC");
		return userPageDto;
	}
}
