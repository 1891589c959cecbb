/*
 * Reads auth configs through AuthConfigRepository and hands AssertUtil the OBJECT_NOT_FOUND code
 * with the searched id or code whenever a lookup finds nothing.
 */
package com.renrelin.mp.bbc.api.domain.service;

import com.renrelin.mp.bbc.api.api.ApiErrorCode;
import com.renrelin.mp.bbc.api.domain.entity.AuthConfig;
import com.renrelin.mp.bbc.api.domain.repository.AuthConfigRepository;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AuthConfigService {

	private final AuthConfigRepository authConfigRepository;

	public AuthConfigService(AuthConfigRepository authConfigRepository) {
		this.authConfigRepository = authConfigRepository;
	}

	public List<AuthConfig> listAll() {
		return this.authConfigRepository.findAll();
	}

	public AuthConfig getNotNull(long id) {
		AuthConfig authConfig = authConfigRepository.findOne(id);
		AssertUtil.notNull(authConfig, ApiErrorCode.OBJECT_NOT_FOUND, id);
		return authConfig;
	}

	public AuthConfig getByCode(String code) {
		List<AuthConfig> configs = authConfigRepository.findByCode(code);
		// The check covers both a null and an empty list ahead of get(0); when several configs
		// share a code, the first row the query returns is used.
		AssertUtil.isTrue(CollectionUtils.isNotEmpty(configs), ApiErrorCode.OBJECT_NOT_FOUND, code);
		return configs.get(0);
	}
}
