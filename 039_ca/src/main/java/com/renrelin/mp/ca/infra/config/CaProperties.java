/*
 * Binds settings under the mp.ca prefix: captcha size and code lengths, event codes for SMS and
 * mail codes, expiry, tenant, login type and URL, limits for sensitive operations, and two nested
 * groups. The nested Regex group holds the phone and email patterns and also checks strings
 * against them, while WechatCp holds two login switches. The defaults below apply whenever a key
 * is absent.
 */
package com.renrelin.mp.ca.infra.config;

import com.renrelin.mp.ca.auth.enums.LoginType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("mp.ca")
public class CaProperties {
    /**
     * The default captcha size is 130 wide by 48 high.
     */
    private int captchaWidth = 130;
    private int captchaHeight = 48;
    /**
     * The default lengths are 5 for verification codes and 2 for arithmetic codes.
     */
    private int verifyCodeDigits = 5;
    private int arithmeticCodeDigits = 2;
    private String smsEventCode = "validateCodeSmsReceiveEvent";
    private String mailEventCode = "validateCodeMailReceiveEvent";
    /**
     * This is boxed, unlike the int settings, so a binding that sets it to null leaves callers
     * holding null; its default is 10.
     */
    private Integer expireTime = 10;
    private Long channelTenantId = 1L;
    private LoginType loginType = LoginType.LOCAL;
    private String loginUrl = "/admin/#/login";
    //敏感操作最大失败次数
    private int sensitiveOperationMaxFailTime = 5;
    //敏感操作session过期时间：分钟
    private int sensitiveOperationSessionExpireMinutes = 30;
    /**
     * Both nested groups start as instances, so mp.ca.regex.* and mp.ca.wechat-cp.* keys bind into
     * them and the getters return an object even when no key is set.
     */
    private Regex regex = new Regex();
    private WechatCp wechatCp = new WechatCp();

    public int getCaptchaWidth() {
        return captchaWidth;
    }

    public void setCaptchaWidth(int captchaWidth) {
        this.captchaWidth = captchaWidth;
    }

    public int getCaptchaHeight() {
        return captchaHeight;
    }

    public void setCaptchaHeight(int captchaHeight) {
        this.captchaHeight = captchaHeight;
    }

    public int getVerifyCodeDigits() {
        return verifyCodeDigits;
    }

    public void setVerifyCodeDigits(int verifyCodeDigits) {
        this.verifyCodeDigits = verifyCodeDigits;
    }

    public int getArithmeticCodeDigits() {
        return arithmeticCodeDigits;
    }

    public void setArithmeticCodeDigits(int arithmeticCodeDigits) {
        this.arithmeticCodeDigits = arithmeticCodeDigits;
    }

    public String getSmsEventCode() {
        return smsEventCode;
    }

    public void setSmsEventCode(String smsEventCode) {
        this.smsEventCode = smsEventCode;
    }

    public String getMailEventCode() {
        return mailEventCode;
    }

    public void setMailEventCode(String mailEventCode) {
        this.mailEventCode = mailEventCode;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public Long getChannelTenantId() {
        return channelTenantId;
    }

    public void setChannelTenantId(Long channelTenantId) {
        this.channelTenantId = channelTenantId;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public int getSensitiveOperationMaxFailTime() {
        return sensitiveOperationMaxFailTime;
    }

    public void setSensitiveOperationMaxFailTime(int sensitiveOperationMaxFailTime) {
        this.sensitiveOperationMaxFailTime = sensitiveOperationMaxFailTime;
    }

    public int getSensitiveOperationSessionExpireMinutes() {
        return sensitiveOperationSessionExpireMinutes;
    }

    public void setSensitiveOperationSessionExpireMinutes(int sensitiveOperationSessionExpireMinutes) {
        this.sensitiveOperationSessionExpireMinutes = sensitiveOperationSessionExpireMinutes;
    }

    public Regex getRegex() {
        return regex;
    }

    public void setRegex(Regex regex) {
        this.regex = regex;
    }

    public WechatCp getWechatCp() {
        return wechatCp;
    }

    public void setWechatCp(WechatCp wechatCp) {
        this.wechatCp = wechatCp;
    }

    public static class Regex {
        /**
         * Matches the whole string: an optional leading 0, a prefix of 13, 14, 15, 17, 18 or 19,
         * then nine digits. So 13812345678 and 013812345678 pass, 16812345678 fails on the prefix,
         * and 1381234567 fails with only eight trailing digits.
         */
        private String phonePattern = "0?(13|14|15|17|18|19)[0-9]{9}";
        private String emailPattern = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";

        /**
         * Compiles the current pattern on each call, so a pattern changed through the setter
         * applies at once. matches() requires the whole string to fit, and a null content throws
         * NullPointerException; isEmail below works the same way.
         */
        public boolean isPhone(String content) {
            Pattern pattern = Pattern.compile(phonePattern);
            Matcher matcher = pattern.matcher(content);
            return matcher.matches();
        }

        public boolean isEmail(String content) {
            Pattern pattern = Pattern.compile(emailPattern);
            Matcher matcher = pattern.matcher(content);
            return matcher.matches();
        }

        public String getPhonePattern() {
            return phonePattern;
        }

        public void setPhonePattern(String phonePattern) {
            this.phonePattern = phonePattern;
        }

        public String getEmailPattern() {
            return emailPattern;
        }

        public void setEmailPattern(String emailPattern) {
            this.emailPattern = emailPattern;
        }
    }

    /**
     * Both switches default to true unless mp.ca.wechat-cp keys set them to false.
     */
    public static class WechatCp {
        private boolean allowMobileLogin = true;
        private boolean allowEmailLogin = true;

        public boolean isAllowMobileLogin() {
            return allowMobileLogin;
        }

        public void setAllowMobileLogin(boolean allowMobileLogin) {
            this.allowMobileLogin = allowMobileLogin;
        }

        public boolean isAllowEmailLogin() {
            return allowEmailLogin;
        }

        public void setAllowEmailLogin(boolean allowEmailLogin) {
            this.allowEmailLogin = allowEmailLogin;
        }
    }
}
