/*
 * Exposes AuthConfigApi as three GET endpoints under /api/authConfig, passing each request
 * straight to the injected api and wrapping whatever it returns in a success ResponseResult.
 */
package com.renrelin.mp.bbc.api.controller;

import com.renrelin.mp.bbc.api.api.AuthConfigApi;
import com.renrelin.mp.bbc.api.api.vo.AuthConfigVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/authConfig")
@Tag(name = "authConfig")
public class AuthConfigController {

	private final AuthConfigApi api;

	public AuthConfigController(AuthConfigApi api) {
		this.api = api;
	}

	@Operation(summary = "列出所有")
	@GetMapping("/listAll")
	public ResponseResult<List<AuthConfigVo>> listAll() {
		// Every path here reports success; this controller has no branch that turns a failed
		// lookup into an error result.
		return ResponseResult.successResult(api.listAll());
	}

	/**
	 * The path id arrives as a boxed Long and is unboxed to long for detail, so /getById/7 looks
	 * up the config with id 7.
	 */
	@Operation(summary = "通过Id获取")
	@GetMapping("/getById/{id}")
	public ResponseResult<AuthConfigVo> getById(@PathVariable("id") Long id) {
		return ResponseResult.successResult(api.detail(id));
	}

	@Operation(summary = "通过code获取")
	@GetMapping("/getByCode/{code}")
	public ResponseResult<AuthConfigVo> getByCode(@PathVariable("code") String code) {
		return ResponseResult.successResult(api.getByCode(code));
	}
}
