package com.renrelin.mp.ca.domain.verifycode.repository;

import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCode;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

/**
 * 校验码仓储
 */
public interface VerifyCodeRepository {

    /**
     * 保存校验码，按校验码的类型和唯一码保存其应有的值
     *
     * @param verifyCode 校验码
     */
    void save(VerifyCode verifyCode);

    /**
     * 保存校验码
     *
     * @param type               校验码类型
     * @param uniqueId           唯一码
     * @param verifyCodeShouldBe 校验码应有的值
     */
    void save(VerifyCodeType type, String uniqueId, String verifyCodeShouldBe);

    /**
     * 取出校验码应有的值并删除
     *
     * @param uniqueId 唯一码
     * @param type     校验码类型
     * @return 校验码应有的值，不存在或已过期时为null
     */
    String findAndRemove(String uniqueId, VerifyCodeType type);
}
