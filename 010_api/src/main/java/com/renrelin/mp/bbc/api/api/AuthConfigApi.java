/*
 * Declares the three read operations on auth config, each returning AuthConfigVo view objects.
 */
package com.renrelin.mp.bbc.api.api;

import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;

import java.util.List;

public interface AuthConfigApi {
	/**
	 * 列出所有
	 */
	List<AuthConfigVo> listAll();

	/**
	 * 通过Id获取
	 */
	AuthConfigVo detail(long id);

	/**
	 * 通过code获取
	 */
	AuthConfigVo getByCode(String code);
}
