/*
 * Base of the verification code types. Subclasses set uniqueId and the expected value in generate
 * and save them. The shared verify pulls that value from the repository by unique id and type,
 * deleting it in the same call.
 */
package com.renrelin.mp.ca.domain.verifycode.entity;

import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;

/**
 * 校验码实体
 */
public abstract class VerifyCode {

    /**
     * 校验码仓储
     */
    protected final VerifyCodeRepository verifyCodeRepository;

    /**
     * 校验码类型
     */
    private final VerifyCodeType type;

    /**
     * 唯一码
     */
    private String uniqueId;

    /**
     * 校验码的值
     */
    private String verifyCodeValue;

    protected VerifyCode(VerifyCodeType type, VerifyCodeRepository verifyCodeRepository) {
        this.type = type;
        this.verifyCodeRepository = verifyCodeRepository;
    }

    /**
     * 生成校验码并保存
     *
     * @return 生成后的校验码
     */
    public abstract VerifyCode generate();

    /**
     * 校验校验码，校验码只能使用一次
     *
     * @param uniqueId   唯一码
     * @param verifyCode 输入的校验码
     * @return 是否校验成功
     */
    public boolean verify(String uniqueId, String verifyCode) {
        // Removal happens before comparing, so each stored code allows one attempt. With 4821
        // stored, entering 4821 returns true, and a second try finds null and returns false; a
        // missing or expired entry, or a null input, also gives false.
        String verifyCodeShouldBe = verifyCodeRepository.findAndRemove(uniqueId, type);
        return null != verifyCodeShouldBe && verifyCodeShouldBe.equals(verifyCode);
    }

    public VerifyCodeType getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getVerifyCodeValue() {
        return verifyCodeValue;
    }

    public void setVerifyCodeValue(String verifyCodeValue) {
        this.verifyCodeValue = verifyCodeValue;
    }
}
