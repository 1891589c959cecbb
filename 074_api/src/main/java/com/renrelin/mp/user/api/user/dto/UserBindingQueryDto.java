/*
 * Filter set for searching user bindings, with paging and ordering inherited from OrderPageParam.
 * Each criterion comes in two forms, a single value and a list, for user id, type, appId and
 * target id. Any field can be left null. How filled fields combine into a query is decided by the
 * code that reads this object.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "用户绑定查询条件")
public class UserBindingQueryDto extends OrderPageParam {

	/**
	 * Single-value and list forms are separate fields, so a caller may fill either one or both.
	 * This class does not merge them or pick between them.
	 */
	@Schema(title = "中台用户id")
	private Long userId;
	/**
	 * The list is stored as given. Null and empty lists are two distinct states for the consumer
	 * to tell apart.
	 */
	@Schema(title = "中台用户id列表")
	private List<Long> userIdIn;

	@Schema(title = "类型，参照：UserBindingTypeEnum。eg:WX_OPEN_ID")
	private String type;
	/**
	 * Holds raw strings rather than an enum, so unknown type names are not rejected at this layer.
	 */
	@Schema(title = "类型列表")
	private List<String> typeIn;

	@Schema(title = "系统标识")
	private String appId;

	@Schema(title = "系统标识列表")
	private List<String> appIdIn;

	@Schema(title = "目标id。如果type是微信openId，此处为具体的openId内容")
	private String targetId;

	/**
	 * Allows a lookup by many external ids in one request, for example several openIds at once.
	 */
	@Schema(title = "目标id列表")
	private List<String> targetIdIn;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public List<Long> getUserIdIn() {
		return userIdIn;
	}

	public void setUserIdIn(List<Long> userIdIn) {
		this.userIdIn = userIdIn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getTypeIn() {
		return typeIn;
	}

	public void setTypeIn(List<String> typeIn) {
		this.typeIn = typeIn;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public List<String> getAppIdIn() {
		return appIdIn;
	}

	public void setAppIdIn(List<String> appIdIn) {
		this.appIdIn = appIdIn;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public List<String> getTargetIdIn() {
		return targetIdIn;
	}

	public void setTargetIdIn(List<String> targetIdIn) {
		this.targetIdIn = targetIdIn;
	}

}
