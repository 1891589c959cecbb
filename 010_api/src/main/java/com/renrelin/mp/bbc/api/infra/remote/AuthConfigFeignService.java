/*
 * Implements AuthConfigApi remotely: each method calls the like-named AuthConfigClient request and
 * returns the data unwrapped from its response, giving callers the same types as the in-process
 * service.
 */
package com.renrelin.mp.bbc.api.infra.remote;

import com.renrelin.mp.bbc.api.api.AuthConfigApi;
import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;

import java.util.List;

public class AuthConfigFeignService implements AuthConfigApi {

	private final AuthConfigClient client;

	public AuthConfigFeignService(AuthConfigClient client) {
		this.client = client;
	}

	@Override
	public List<AuthConfigVo> listAll() {
		return client.listAll().getData();
	}

	@Override
	public AuthConfigVo detail(long id) {
		return client.getById(id).getData();
	}

	@Override
	public AuthConfigVo getByCode(String code) {
		return client.getByCode(code).getData();
	}
}
