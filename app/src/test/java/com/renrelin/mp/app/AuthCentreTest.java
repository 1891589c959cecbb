/*
 * Calls the auth centre's beans in-process and reads Redis directly wherever the stored values
 * matter. SMS codes and captcha sums are fetched from their keys and fed back to verify, while the
 * slider captcha is only checked for its stored key. OAuth2 runs through client creation, secret
 * rotation, code issue, exchange and refresh, and checks that each code and refresh token works
 * only once. The password policy is saved and read back for a fresh tenant. Failures are compared
 * by the code of the BaseException they throw.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cloud.tianai.captcha.spring.application.ImageCaptchaApplication;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.PasswordComplexity;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Code;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Session;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2CodeService;
import com.renrelin.mp.ca.domain.verifycode.entity.SliderVerifyCode;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.config.CaImageCaptchaApplication;
import com.renrelin.mp.ca.oauth2.Oauth2ClientApi;
import com.renrelin.mp.ca.oauth2.Oauth2LoginApi;
import com.renrelin.mp.ca.oauth2.Oauth2Token;
import com.renrelin.mp.ca.oauth2.dto.Oauth2BaseDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2ClientCreateDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2ClientVo;
import com.renrelin.mp.ca.verifycode.VerifyCodeApi;
import com.renrelin.mp.ca.verifycode.VerifyCodeType;
import com.renrelin.mp.ca.verifycode.dto.CaptchaVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.GenVerifyCodeDto;
import com.renrelin.mp.ca.verifycode.dto.VerifyCodeDto;

import jakarta.validation.ConstraintViolationException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Auth centre (039_ca) jobs that run without the user centre, called in-process as the user centre calls them:
 * verification codes through Redis, the OAuth2 provider and the tenant password policy kept in basic data.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthCentreTest {

    @Autowired
    private VerifyCodeApi verifyCodeApi;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private VerifyCodeRepository verifyCodeRepository;

    @Autowired
    private ImageCaptchaApplication imageCaptchaApplication;

    @Autowired
    private Oauth2ClientApi oauth2ClientApi;

    @Autowired
    private Oauth2LoginApi oauth2LoginApi;

    @Autowired
    private Oauth2CodeService oauth2CodeService;

    @Autowired
    private PasswordPolicyApi passwordPolicyApi;

    /**
     * Builds a generate request from a type and its content, which is a mobile number for SMS and
     * a label for the captcha.
     */
    private static GenVerifyCodeDto gen(VerifyCodeType type, String content) {
        GenVerifyCodeDto dto = new GenVerifyCodeDto();
        dto.setType(type);
        dto.setContent(content);
        return dto;
    }

    /**
     * Casts to BaseException, so an exception of any other type fails with a ClassCastException
     * instead of a code mismatch.
     */
    private static String errorCode(Throwable e) {
        return ((BaseException) e).getCode();
    }

    @Test
    void smsCodeIsKeptInRedisAndVerifiesOnce() {
        String mobile = "13800138000";
        // For SMS the unique id is the mobile number itself.
        VerifyCodeDto result = verifyCodeApi.generate(gen(VerifyCodeType.SMS, mobile));
        assertThat(result.getUniqueId()).isEqualTo(mobile);
        // The code is read straight from Redis under the SMS key prefix plus the number, and must
        // be five digits.
        String code = redis.opsForValue().get("renrelin:sms:verifycode:" + mobile);
        assertThat(code).matches("\\d{5}");

        // A correct code verifies once and is then used up, so the second attempt is false.
        assertThat(verifyCodeApi.verify(mobile, code, VerifyCodeType.SMS)).isTrue();
        assertThat(verifyCodeApi.verify(mobile, code, VerifyCodeType.SMS)).isFalse();

        // The content 12345 is refused as a mobile number with PARAM_ERROR.
        assertThatThrownBy(() -> verifyCodeApi.generate(gen(VerifyCodeType.SMS, "12345")))
                .extracting(AuthCentreTest::errorCode).isEqualTo(CaErrorCode.PARAM_ERROR.getCode());
    }

    /**
     * Reads the sum a captcha shows from the store and works out its result.
     */
    private int answer(String uniqueId) {
        // The stored value contains an expression such as 7 * 2; the regex captures the first
        // number, the operator and the second number.
        String expression = redis.opsForValue().get("renrelin:captcha:verifycode:" + uniqueId);
        Matcher m = Pattern.compile("(\\d+)\\s*([-+*])\\s*(\\d+)").matcher(expression);
        assertThat(m.find()).isTrue();
        int a = Integer.parseInt(m.group(1));
        int b = Integer.parseInt(m.group(3));
        // Checks + first, then -, and treats anything else as *, so 7 * 2 gives 14 and 3 - 4 gives
        // -1.
        return "+".equals(m.group(2)) ? a + b : "-".equals(m.group(2)) ? a - b : a * b;
    }

    @Test
    void imageCaptchaAsksForASumAndAcceptsOnlyItsResult() {
        VerifyCodeDto wrong = verifyCodeApi.generate(gen(VerifyCodeType.CAPTCHA, "login"));
        assertThat(wrong).isInstanceOf(CaptchaVerifyCodeDto.class);
        assertThat(((CaptchaVerifyCodeDto) wrong).getBase64()).startsWith("data:image/png;base64,");
        // Adding 1 to the true result always gives a wrong answer. A separate captcha is then made
        // for the correct attempt, so it does not matter whether this failure used up the code.
        assertThat(verifyCodeApi.verify(wrong.getUniqueId(), String.valueOf(answer(wrong.getUniqueId()) + 1), VerifyCodeType.CAPTCHA)).isFalse();

        VerifyCodeDto right = verifyCodeApi.generate(gen(VerifyCodeType.CAPTCHA, "login"));
        assertThat(verifyCodeApi.verify(right.getUniqueId(), String.valueOf(answer(right.getUniqueId())), VerifyCodeType.CAPTCHA)).isTrue();
    }

    @Test
    void sliderCaptchaKeepsItsCheckDataInTheVerifyCodeStore() {
        // Checks that the context's captcha application is CaImageCaptchaApplication before the
        // slider is built on it.
        assertThat(imageCaptchaApplication).isInstanceOf(CaImageCaptchaApplication.class);
        // The slider is built by hand from the verify code repository and the captcha application;
        // generate returns it with its images.
        SliderVerifyCode slider = (SliderVerifyCode) new SliderVerifyCode(verifyCodeRepository, imageCaptchaApplication).generate();
        assertThat(slider.getImageCaptchaDto().getBackgroundImage()).startsWith("data:image/");
        assertThat(slider.getImageCaptchaDto().getSliderImage()).startsWith("data:image/");
        // Its check data sits under the same captcha key prefix as the image sum, keyed by the
        // slider's unique id.
        assertThat(redis.hasKey("renrelin:captcha:verifycode:" + slider.getUniqueId())).isTrue();
    }

    @Test
    void oauth2ClientExchangesACodeForTokensAndRefreshesThem() {
        Oauth2ClientCreateDto create = new Oauth2ClientCreateDto();
        create.setName("crm");
        Oauth2ClientVo client = oauth2ClientApi.create(create);
        assertThat(client.getClientId()).isNotNull();
        // refreshSecret replaces the secret that create returned.
        String secret = oauth2ClientApi.refreshSecret(client.getClientId());
        assertThat(secret).isNotEqualTo(client.getClientSecret());

        Oauth2BaseDto request = new Oauth2BaseDto();
        request.setClientId(client.getClientId());
        request.setState("s1");
        // Issues a code straight from the service for a session of user 42, skipping the login
        // flow. The state s1 must be repeated in the exchange.
        Oauth2Code code = oauth2CodeService.generateCode(new Oauth2Session(42L, 1800, null), request);

        // the replaced secret no longer authenticates the client, and the code survives that attempt
        assertThatThrownBy(() -> oauth2LoginApi.generateAccessToken("authorization_code", client.getClientId(),
                client.getClientSecret(), code.getCode(), "s1"))
                .extracting(AuthCentreTest::errorCode).isEqualTo(CaErrorCode.CLIENT_NOT_FOUND.getCode());
        // The new secret, with the same code and state, now yields tokens for user 42.
        Oauth2Token token = oauth2LoginApi.generateAccessToken("authorization_code", client.getClientId(), secret, code.getCode(), "s1");
        assertThat(token.getUserId()).isEqualTo(42L);
        // The successful exchange used up the code, so repeating it gives ILLEGAL_OAUTH2_CODE.
        assertThatThrownBy(() -> oauth2LoginApi.generateAccessToken("authorization_code", client.getClientId(), secret, code.getCode(), "s1"))
                .extracting(AuthCentreTest::errorCode).isEqualTo(CaErrorCode.ILLEGAL_OAUTH2_CODE.getCode());

        // A refresh gives a new access token for the same user, after which the old refresh token
        // is refused.
        Oauth2Token refreshed = oauth2LoginApi.refreshToken(token.getRefreshToken());
        assertThat(refreshed.getUserId()).isEqualTo(42L);
        assertThat(refreshed.getAccessToken()).isNotEqualTo(token.getAccessToken());
        assertThatThrownBy(() -> oauth2LoginApi.refreshToken(token.getRefreshToken()))
                .extracting(AuthCentreTest::errorCode).isEqualTo(CaErrorCode.ILLEGAL_REFRESH_TOKEN.getCode());
    }

    @Test
    void passwordPolicyIsSavedForItsTenantAndRefusedWithoutARequiredValue() {
        // The current time in milliseconds as tenant id gives a tenant that is unlikely to have a
        // saved policy, yet find still returns an object to fill in.
        long tenantId = System.currentTimeMillis();
        PasswordPolicyDto policy = passwordPolicyApi.findPasswordPolicy(tenantId);
        policy.setMinLength(12);
        policy.setMustChangeFirstPassword(true);
        policy.setPasswordComplexity(List.of(PasswordComplexity.NUMBER, PasswordComplexity.UPPERCASE));
        passwordPolicyApi.savePasswordPolicy(tenantId, policy);

        PasswordPolicyDto saved = passwordPolicyApi.findPasswordPolicy(tenantId);
        assertThat(saved.getMinLength()).isEqualTo(12);
        assertThat(saved.isMustChangeFirstPassword()).isTrue();
        // The complexity list round-trips as a set of values, in any order.
        assertThat(saved.getPasswordComplexity()).containsExactlyInAnyOrder(PasswordComplexity.NUMBER, PasswordComplexity.UPPERCASE);

        // Clearing maxTry breaks a validation rule, so the save throws
        // ConstraintViolationException with maxTry in its message.
        policy.setMaxTry(null);
        assertThatThrownBy(() -> passwordPolicyApi.savePasswordPolicy(tenantId, policy))
                .isInstanceOf(ConstraintViolationException.class).hasMessageContaining("maxTry");
    }
}
