/*
 * Issues and checks verification codes, and guards the change-password flow with them. generate
 * validates the request, has the factory build a typed entity, lets that entity generate itself,
 * publishes it, and maps it to a DTO that depends on its type. verify checks that both inputs are
 * present, then hands the check to an entity the factory creates for the given type. For a
 * password change, changePasswordGenerate first loads the session behind the token and requires
 * the requested mobile or email to match the user's bound one. After a successful verify,
 * changePassWordVerify marks that same session as verified.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.domain.auth.entity.SensitiveOperationSession;
import com.renrelin.mp.ca.domain.auth.repository.SensitiveOperationSessionRepository;
import com.renrelin.mp.ca.domain.verifycode.entity.CaptchaVerifyCode;
import com.renrelin.mp.ca.domain.verifycode.entity.SliderVerifyCode;
import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCode;
import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCodeFactory;
import com.renrelin.mp.ca.infra.event.VerifyCodePublisher;
import com.renrelin.mp.ca.verifycode.VerifyCodeApi;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;
import com.renrelin.mp.ca.verifycode.dto.CaptchaVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.ChangePasswordGenVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.ChangePasswordVerifyDto;
import com.renrelin.mp.ca.verifycode.dto.GenVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.SliderVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.VerifyCodeDto;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description 校验码api服务
 */
@Validated
public class VerifyCodeApiService implements VerifyCodeApi {
    /**
     * Used by both paths: with type and content when issuing a code, and with type alone when
     * checking one.
     */
    private final VerifyCodeFactory verifyCodeFactory;
    private final UserApi userApi;
    /**
     * Holds the sensitive-operation sessions, looked up by change-password token. The session is
     * read before a code is issued and updated after a code passes.
     */
    private final SensitiveOperationSessionRepository sensitiveOperationSessionRepository;
    private final VerifyCodePublisher verifyCodePublisher;

    public VerifyCodeApiService(VerifyCodeFactory verifyCodeFactory, UserApi userApi, SensitiveOperationSessionRepository sensitiveOperationSessionRepository, VerifyCodePublisher verifyCodePublisher) {
        this.verifyCodeFactory = verifyCodeFactory;
        this.userApi = userApi;
        this.sensitiveOperationSessionRepository = sensitiveOperationSessionRepository;
        this.verifyCodePublisher = verifyCodePublisher;
    }

    /**
     * 生成校验码
     *
     * @param genVerifyCodeDto 输入的数据
     * @return 校验码结果
     */
    @Transactional(rollbackFor = Exception.class)
    public VerifyCodeDto generate(GenVerifyCodeDto genVerifyCodeDto) {
        //1.校验数据格式合法性
        this.validator(genVerifyCodeDto);
        //2.生成校验码
        VerifyCode verifyCode = this.build(genVerifyCodeDto);
        // The entity returned by generate is the one that is published and converted, so the
        // reassignment keeps those two steps on the same object.
        verifyCode = verifyCode.generate();

        //3. 发布校验码事件
        verifyCodePublisher.publishEvent(verifyCode);

        //4.返回校验码结果
        return this.convert(verifyCode);
    }

    //校验数据格式合法性
    private void validator(GenVerifyCodeDto genVerifyCodeDto) {
        // Only SMS and EMAIL need content, meaning the phone number or address the code goes to.
        // Other types, such as CAPTCHA, pass with blank content. Blank covers null, empty and
        // whitespace-only strings.
        if (VerifyCodeType.SMS.equals(genVerifyCodeDto.getType()) && StringUtils.isBlank(genVerifyCodeDto.getContent())) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "必须输入手机号码");
        }
        if (VerifyCodeType.EMAIL.equals(genVerifyCodeDto.getType()) && StringUtils.isBlank(genVerifyCodeDto.getContent())) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "必须输入邮箱号码");
        }
    }

    //创建校验码实体
    private VerifyCode build(GenVerifyCodeDto genVerifyCodeDto) {
        // The content is passed as the factory's second argument. For CAPTCHA it may be null or
        // blank, since validator lets that through.
        return verifyCodeFactory.create(genVerifyCodeDto.getType(), genVerifyCodeDto.getContent());
    }

    //转换校验码结果
    private VerifyCodeDto convert(VerifyCode verifyCode) {
        // For SMS and EMAIL the caller gets back only the type and the uniqueId. The uniqueId must
        // be sent back to verify together with the code the user received.
        if (VerifyCodeType.SMS.equals(verifyCode.getType()) || VerifyCodeType.EMAIL.equals(verifyCode.getType())) {
            return new VerifyCodeDto(verifyCode.getType(), verifyCode.getUniqueId());
        } else if (VerifyCodeType.CAPTCHA.equals(verifyCode.getType())) {
            // A slider entity is matched first and returns image data. Any other CAPTCHA entity is
            // cast to CaptchaVerifyCode and returns a base64 image.
            if (verifyCode instanceof SliderVerifyCode) {
                return new SliderVerifyCodeDto(verifyCode.getType(), verifyCode.getUniqueId(), ((SliderVerifyCode) verifyCode).getImageCaptchaDto());
            }
            return new CaptchaVerifyCodeDto(verifyCode.getType(), verifyCode.getUniqueId(), ((CaptchaVerifyCode) verifyCode).getBase64());
        }
        //暂不支持该种验证码类型
        throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR.getCode(), "不支持该种验证码类型");
    }

    /**
     * 校验验证码
     *
     * @param uniqueId   唯一码
     * @param verifyCode 验证码
     * @param type       校验码类型
     * @return 是否校验成功
     */
    @Override
    public boolean verify(String uniqueId, String verifyCode, VerifyCodeType type) {
        //1.校验数据格式合法性
        this.validator(uniqueId, verifyCode);
        //2.创建验证码实体
        VerifyCode code = verifyCodeFactory.create(type);
        //3.校验验证码
        return code.verify(uniqueId, verifyCode);
    }

    /**
     * 修改密码 校验验证码
     *
     * @param changePasswordVerifyDto 修改密码 校验验证码 输入数据
     * @return 是否校验成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean changePassWordVerify(ChangePasswordVerifyDto changePasswordVerifyDto) {
        // The code is checked before the session is touched. On a mismatch the method returns
        // false and leaves the session unchanged. A blank uniqueId or code throws instead of
        // returning false.
        if (this.verify(changePasswordVerifyDto.getUniqueId(), changePasswordVerifyDto.getVerifyCode(), changePasswordVerifyDto.getType())) {
            // The token in the request decides which session is flagged. Because the method is
            // transactional, an exception after the save rolls the flag back.
            SensitiveOperationSession sensitiveOperationSession = sensitiveOperationSessionRepository.findByToken(changePasswordVerifyDto.getChangePasswordToken());
            sensitiveOperationSession.setHasVerify(true);
            sensitiveOperationSessionRepository.save(sensitiveOperationSession);
            return true;
        }
        return false;
    }

    /**
     * 修改密码入口鉴权 校验验证码生成
     *
     * @param changePasswordGenVerifyCodeDto 修改密码入口鉴权获取验证码dto
     * @return 校验码结果
     */
    @Transactional(rollbackFor = Exception.class)
    public VerifyCodeDto changePasswordGenerate(ChangePasswordGenVerifyCodeDto changePasswordGenVerifyCodeDto) {
        //1.校验内容是否合法
        this.validatorContent(changePasswordGenVerifyCodeDto);

        //2.获取验证码
        return this.generate(changePasswordGenVerifyCodeDto.getGenVerifyCodeDto());
    }

    //校验内容是否合法
    private void validatorContent(ChangePasswordGenVerifyCodeDto changePasswordGenVerifyCodeDto) {
        //查询用户的会话对象
        SensitiveOperationSession sensitiveOperationSession = sensitiveOperationSessionRepository.findByToken(changePasswordGenVerifyCodeDto.getChangePasswordToken());
        // The user comes from the session's user id. The bound contacts checked below therefore
        // belong to the account behind the token, not to anything named in the request.
        UserInfoVo userInfoVo = userApi.getUser(sensitiveOperationSession.getUserId());
        //验证码的类型
        VerifyCodeType verifyCodeType = changePasswordGenVerifyCodeDto.getGenVerifyCodeDto().getType();
        // Only SMS and EMAIL can serve the password-change flow. A CAPTCHA request is rejected
        // with SYSTEM_ERROR before any comparison takes place.
        if (!VerifyCodeType.SMS.equals(verifyCodeType) && !VerifyCodeType.EMAIL.equals(verifyCodeType)) {
            //暂不支持该种验证码类型
            throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR.getCode(), "不支持该种验证码类型");
        }
        //校验用户绑定的手机号码是否符合要求
        if (VerifyCodeType.SMS.equals(verifyCodeType)) {
            // The comparison is exact and case-sensitive. Requested content passes only if it is
            // the same string as the user's bound mobile.
            if (!StringUtils.equals(userInfoVo.getMobile(), changePasswordGenVerifyCodeDto.getGenVerifyCodeDto().getContent())) {
                throw new BaseI18nException(CaErrorCode.CHANGE_PASSWORD_MOBILE_NOT_BIND);
            }
        } else {
            //校验用户绑定的邮箱是否符合要求
            if (!StringUtils.equals(userInfoVo.getEmail(), changePasswordGenVerifyCodeDto.getGenVerifyCodeDto().getContent())) {
                throw new BaseI18nException(CaErrorCode.CHANGE_PASSWORD_EMAIL_NOT_BIND);
            }
        }
        // The user id and login name are placed in the service context only after the contact
        // check passes and before generate runs. Anything that reads the context while the code is
        // generated sees the account behind the token.
        ServiceContext.getContext().set("req.userId", String.valueOf(userInfoVo.getId()));
        ServiceContext.getContext().set("req.userName", userInfoVo.getLoginName());
    }

    //校验数据合法性
    private void validator(String uniqueId, String verifyCode) {
        // uniqueId is checked first. When both inputs are blank, the reported message is the one
        // about the unique code.
        if (StringUtils.isBlank(uniqueId)) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "必须输入唯一码");
        }
        if (StringUtils.isBlank(verifyCode)) {
            throw new BaseI18nException(CaErrorCode.PARAM_ERROR.getCode(), "必须输入校验码");
        }
    }
}
