/*
 * Implements AuthConfigApi in process by delegating each call to AuthConfigService and converting
 * the returned AuthConfig entities to view objects with toVo.
 */
package com.renrelin.mp.bbc.api.application.service;

import com.renrelin.mp.bbc.api.api.AuthConfigApi;
import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;
import com.renrelin.mp.bbc.api.domain.entity.AuthConfig;
import com.renrelin.mp.bbc.api.domain.service.AuthConfigService;

import java.util.List;
import java.util.stream.Collectors;

public class AuthConfigApplicationService implements AuthConfigApi {

	private final AuthConfigService authConfigService;

	public AuthConfigApplicationService(AuthConfigService authConfigService) {
		this.authConfigService = authConfigService;
	}

	@Override
	public List<AuthConfigVo> listAll() {
		return authConfigService.listAll().stream().map(AuthConfig::toVo).collect(Collectors.toList());
	}

	@Override
	public AuthConfigVo detail(long id) {
		return authConfigService.getNotNull(id).toVo();
	}

	@Override
	public AuthConfigVo getByCode(String code) {
		// Takes the config that the service picked for the code; the service's not-found check
		// runs before toVo is called.
		return authConfigService.getByCode(code).toVo();
	}
}
