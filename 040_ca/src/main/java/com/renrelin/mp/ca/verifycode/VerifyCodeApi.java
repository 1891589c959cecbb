package com.renrelin.mp.ca.verifycode;

import com.renrelin.mp.ca.verifycode.dto.ChangePasswordGenVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.ChangePasswordVerifyDto;
import com.renrelin.mp.ca.verifycode.dto.GenVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.VerifyCodeDto;

import jakarta.validation.Valid;

/**
 * verify code api
 */
public interface VerifyCodeApi {

    /**
     * 生成验证码
     *
     * @param genVerifyCodeDto genVerifyCodeDto
     * @return VerifyCodeDto
     */
    VerifyCodeDto generate(@Valid GenVerifyCodeDto genVerifyCodeDto);

    /**
     * 校验验证码
     *
     * @param uniqueId   uniqueId
     * @param verifyCode verifyCode
     * @param type       type
     * @return boolean
     */
    boolean verify(String uniqueId, String verifyCode, VerifyCodeType type);

    /**
     * 修改密码 验证验证码
     * @param changePasswordVerifyDto changePasswordVerifyDto
     * @return boolean
     */
    boolean changePassWordVerify(@Valid ChangePasswordVerifyDto changePasswordVerifyDto);

    /**
     * 修改密码 生成验证码
     * @param changePasswordGenVerifyCodeDto changePasswordGenVerifyCodeDto
     * @return VerifyCodeDto
     */
    VerifyCodeDto changePasswordGenerate(@Valid ChangePasswordGenVerifyCodeDto changePasswordGenVerifyCodeDto);
}
