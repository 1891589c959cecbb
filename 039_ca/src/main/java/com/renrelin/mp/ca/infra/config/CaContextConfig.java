/*
 * Spring wiring for the authentication module: sessions, certificates, OAuth2 codes, sessions and
 * tokens, verification codes with image captcha, password policy, and third-party login services
 * that are switched on by properties. A single RedisTemplate<String, String> bean backs the OAuth2
 * services and the Redis repositories. CeritificateService is shared by the certificate API,
 * password changes and all three authorization providers. Two list-injected aggregators gather
 * collaborators by type: AuthorizationProviderFactory takes every AuthorizationProvider and
 * ThirdOauthLoginHolder takes every enabled ThirdOauth2LoginApi. The class has no @Configuration,
 * so its @Bean methods run in lite mode. A new bean must therefore receive other beans as
 * parameters, because calling a sibling @Bean method directly would build a fresh, unmanaged
 * instance.
 */
package com.renrelin.mp.ca.infra.config;

import cloud.tianai.captcha.generator.ImageCaptchaGenerator;
import cloud.tianai.captcha.spring.application.ImageCaptchaApplication;
import cloud.tianai.captcha.spring.autoconfiguration.ImageCaptchaProperties;
import cloud.tianai.captcha.spring.plugins.secondary.SecondaryVerificationApplication;
import cloud.tianai.captcha.spring.store.CacheStore;
import cloud.tianai.captcha.validator.ImageCaptchaValidator;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.ca.application.AzureAdApplicationService;
import com.renrelin.mp.ca.application.AzureAdB2CApplicationService;
import com.renrelin.mp.ca.application.CeritificateApiService;
import com.renrelin.mp.ca.application.DingTalkApplicationService;
import com.renrelin.mp.ca.application.DingTalkMaApplicationService;
import com.renrelin.mp.ca.application.FeiShuApplicationService;
import com.renrelin.mp.ca.application.Oauth2ClientApplicationService;
import com.renrelin.mp.ca.application.Oauth2LoginApplicationService;
import com.renrelin.mp.ca.application.PasswordModifyService;
import com.renrelin.mp.ca.application.PasswordPolicyApiService;
import com.renrelin.mp.ca.application.PgSsoApplicationService;
import com.renrelin.mp.ca.application.ThirdOauthLoginHolder;
import com.renrelin.mp.ca.application.VerifyCodeApiService;
import com.renrelin.mp.ca.application.WeChatCpApplicationService;
import com.renrelin.mp.ca.application.WeChatCpMaApplicationService;
import com.renrelin.mp.ca.application.WeChatCpWebApplicationService;
import com.renrelin.mp.ca.application.WeChatMaApplicationService;
import com.renrelin.mp.ca.application.WeChatMaPhoneApplicationService;
import com.renrelin.mp.ca.application.WeChatMpApplicationService;
import com.renrelin.mp.ca.application.WeChatOpenApplicationService;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.domain.auth.entity.AuthorizationProvider;
import com.renrelin.mp.ca.domain.auth.entity.AuthorizationProviderFactory;
import com.renrelin.mp.ca.domain.auth.entity.LDAPAuthorizationProvider;
import com.renrelin.mp.ca.domain.auth.entity.RuleFactory;
import com.renrelin.mp.ca.domain.auth.entity.UCAuthorizationProvider;
import com.renrelin.mp.ca.domain.auth.entity.UserBindingAuthorizationProvider;
import com.renrelin.mp.ca.domain.auth.repository.CeritificateRepository;
import com.renrelin.mp.ca.domain.auth.repository.SensitiveOperationSessionRepository;
import com.renrelin.mp.ca.domain.auth.service.CeritificateService;
import com.renrelin.mp.ca.domain.auth.service.SsoTicketService;
import com.renrelin.mp.ca.domain.auth.service.WeChatAuthService;
import com.renrelin.mp.ca.domain.oauth2.repository.Oauth2ClientRepository;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2ClientService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2CodeService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2SessionService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2TokenService;
import com.renrelin.mp.ca.domain.verifycode.entity.VerifyCodeFactory;
import com.renrelin.mp.ca.domain.verifycode.repository.VerifyCodeRepository;
import com.renrelin.mp.ca.infra.event.VerifyCodePublisher;
import com.renrelin.mp.ca.infra.job.WechatAccessTokenLocalRefreshJob;
import com.renrelin.mp.ca.infra.job.WechatAccessTokenRemoteRefreshJob;
import com.renrelin.mp.ca.infra.ldap.DefaultLdapBindingUserCreator;
import com.renrelin.mp.ca.infra.ldap.DefaultLdapUserMapper;
import com.renrelin.mp.ca.infra.ldap.LdapBindingUserCreator;
import com.renrelin.mp.ca.infra.ldap.LdapUserMapper;
import com.renrelin.mp.ca.infra.repository.redis.RedisSensitiveOperationSessionRepository;
import com.renrelin.mp.ca.infra.repository.redis.RedisUserSessionRepository;
import com.renrelin.mp.ca.infra.repository.redis.RedisVerifyCodeRepository;
import com.renrelin.mp.ca.infra.service.MultiLoginConfigService;
import com.renrelin.mp.ca.oauth2.Oauth2ClientApi;
import com.renrelin.mp.ca.oauth2.Oauth2LoginApi;
import com.renrelin.mp.ca.verifycode.VerifyCodeApi;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.WeChatMpApi;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.ldap.core.LdapTemplate;

/**
 * Scanning covers com.renrelin.mp.ca and all its subpackages, so annotated classes there are
 * registered alongside the beans declared below.
 * UserApi, UserBindingApi (user centre) and SystemSettingApi (basic data) are injected lazily, so the
 * context starts even where those services are not in the program; they are resolved on first call.
 */
@ComponentScan(basePackages = {"com.renrelin.mp.ca"})
@MapperScan(
        basePackageClasses = {CeritificateRepository.class, Oauth2ClientRepository.class},
        markerInterface = GenericMapper.class
)
@EnableDAL
@EnableFrameworkEvent
@Import({
        // Both classes are registered whenever this one is, so beans they declare can be injected
        // as parameters below.
        CaLiquibaseConfiguration.class, WeChatConfig.class
})
public class CaContextConfig {

    // Redis is only the default here. If a UserSessionRepository bean is already registered when
    // this condition is evaluated, this method is skipped and that bean is used by
    // CeritificateService and PasswordModifyService.
    @Bean
    @ConditionalOnMissingBean
    public UserSessionRepository userSessionRepository(){
        return new RedisUserSessionRepository();
    }


    // This single instance is shared by CeritificateService, CeritificateApiService and
    // UCAuthorizationProvider, so all three read the same login settings.
    @Bean
    public MpLoginConfig mpLoginConfig(){
        return new MpLoginConfig();
    }



    // This properties bean is unconditional because many beans below need it: the verify-code and
    // sensitive-operation repositories, the certificate API, the UC provider, the
    // enterprise-WeChat web login and the verify-code publisher.
    @Bean
    public CaProperties caProperties(){
        return new CaProperties();
    }

    // Spring Boot matches havingValue case-insensitively, and a missing property does not match.
    // For example, pg.sso.enabled=TRUE registers this bean, while pg.sso.enabled=yes or an absent
    // key does not.
    @Bean
    @ConditionalOnProperty(prefix = "pg.sso", name = "enabled", havingValue = "true")
    public PgSsoProperties pgSsoProperties(){
        return new PgSsoProperties();
    }


    // The condition is the same as on pgSsoProperties, so the properties bean exists exactly when
    // this service needs it. Unlike several beans below, UserApi and UserBindingApi are injected
    // eagerly here, so they must be resolvable at startup whenever this login is on.
    @Bean
    @ConditionalOnProperty(prefix = "pg.sso", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi pgSsoApplicationService(UserBindingApi userBindingApi,
                                                       CeritificateApi ceritificateApi,
                                                       PgSsoProperties pgSsoProperties,
                                                       UserApi userApi,
                                                       IChannelExternalApi channelExternalApi,
                                                       ConfigurationApi configurationApi
    ) {
        return new PgSsoApplicationService(userBindingApi, ceritificateApi, pgSsoProperties, userApi, channelExternalApi,configurationApi);

    }



    // The bean is created only if both context beans are already registered when the condition is
    // evaluated. If either one is missing there is no WeChatAuthService, and anything that
    // requires one would then fail to start.
    @Bean
    @ConditionalOnBean(value = {
            WeChatMaContext.class, WechatMpContext.class
    })
    public WeChatAuthService weChatAuthService(WechatMpContext wechatMpContext,
                                               WeChatMaContext weChatMaContext) {
        return new WeChatAuthService(wechatMpContext, weChatMaContext);
    }



    // This service is the shared core for certificate handling. The same instance is passed to
    // CeritificateApiService, PasswordModifyService and the LDAP, UC and user-binding providers,
    // and it reads its multi-login rules from MultiLoginConfigService.
    @Bean
    public CeritificateService ceritificateService(CeritificateRepository ceritificateRepository, UserSessionRepository userSessionRepository, MpLoginConfig mpLoginConfig, MultiLoginConfigService multiLoginConfigService, RedisTemplate<String, String> redisTemplate){
        return new CeritificateService(ceritificateRepository, userSessionRepository, mpLoginConfig, multiLoginConfigService, redisTemplate);
    }

    // It has no dependencies. As a singleton, the same instance reaches both
    // CeritificateApiService and Oauth2LoginApplicationService.
    @Bean
    public SsoTicketService ssoTicketService() {
        return new SsoTicketService();
    }

    // This is the only OAuth2 service backed by the database mapper instead of Redis;
    // Oauth2ClientRepository is picked up by the @MapperScan above.
    @Bean
    public Oauth2ClientService oauth2ClientService(Oauth2ClientRepository oauth2ClientRepository) {
        return new Oauth2ClientService(oauth2ClientRepository);
    }

    // The code, session and token services below all get the same RedisTemplate<String, String>
    // bean, so their keys share one Redis connection setup.
    @Bean
    public Oauth2CodeService oauth2CodeService(RedisTemplate<String, String> redisTemplate) {
        return new Oauth2CodeService(redisTemplate);
    }

    @Bean
    public Oauth2SessionService oauth2SessionService(RedisTemplate<String, String> redisTemplate) {
        return new Oauth2SessionService(redisTemplate);
    }

    @Bean
    public Oauth2TokenService oauth2TokenService(RedisTemplate<String, String> redisTemplate) {
        return new Oauth2TokenService(redisTemplate);
    }

    // This repository is injected into three places: VerifyCodeFactory, the captcha application
    // built in caImageCaptchaApplication, and through that factory into VerifyCodeApiService.
    @Bean
    public VerifyCodeRepository verifyCodeRepository(CaProperties caProperties,
                                                     RedisTemplate<String, String> redisTemplate) {
        return new RedisVerifyCodeRepository(caProperties,redisTemplate);
    }


    // This is the widest composition in the module. It depends on PasswordModifyService and
    // AuthorizationProviderFactory, so those beans (and all AuthorizationProvider beans) are
    // created first. UserApi is lazy, so this service can be built even before the user centre is
    // available.
    @Bean
    public CeritificateApi ceritificateApiService(CeritificateService ceritificateService, RuleFactory ruleFactory, VerifyCodeApi verifyCodeApi, PasswordPolicyApi passwordPolicyApi, @Lazy UserApi userApi, SensitiveOperationSessionRepository sensitiveOperationSessionRepository, PasswordModifyService passwordModifyService, AuthorizationProviderFactory authorizationProviderFactory, ConfigurationApi configurationApi, MpLoginConfig mpLoginConfig, Oauth2SessionService oauth2SessionService, SsoTicketService ssoTicketService, CaProperties caProperties) {
        return new CeritificateApiService(ceritificateService, ruleFactory, verifyCodeApi, passwordPolicyApi, userApi, sensitiveOperationSessionRepository,passwordModifyService,authorizationProviderFactory,configurationApi,mpLoginConfig,oauth2SessionService,ssoTicketService,caProperties);
    }

    @Bean
    public Oauth2ClientApi oauth2ClientApplicationService(Oauth2ClientService oauth2ClientService) {
        return new Oauth2ClientApplicationService(oauth2ClientService);
    }

    // The login flow joins the client, session, code and token services with CeritificateApi. The
    // SsoTicketService it gets is the same singleton the certificate API uses.
    @Bean
    public Oauth2LoginApi oauth2LoginApplicationService(Oauth2ClientService clientService, Oauth2SessionService sessionService, Oauth2CodeService codeService, Oauth2TokenService tokenService, CeritificateApi ceritificateApi, @Lazy UserApi userApi, SsoTicketService ssoTicketService) {
        return new Oauth2LoginApplicationService(clientService, sessionService, codeService, tokenService, ceritificateApi, userApi, ssoTicketService);
    }


    // Created before CeritificateApiService, which requires it. It reuses the same
    // CeritificateService, RuleFactory and PasswordPolicyApi as the rest of the module, so
    // password rules stay consistent across both paths.
    @Bean
    public PasswordModifyService passwordModifyService(SensitiveOperationSessionRepository sensitiveOperationSessionRepository, @Lazy UserApi userApi, RuleFactory ruleFactory, PasswordPolicyApi passwordPolicyApi, CeritificateService ceritificateService, UserSessionRepository userSessionRepository) {
        return new PasswordModifyService(sensitiveOperationSessionRepository,userApi,ruleFactory,passwordPolicyApi,ceritificateService,userSessionRepository);
    }

    // SystemSettingApi is a lazy proxy, so policy settings are fetched from the basic-data service
    // only when a policy method first needs them.
    @Bean
    public PasswordPolicyApi passwordPolicyApiService(@Lazy SystemSettingApi systemSettingApi, RuleFactory ruleFactory) {
        return new PasswordPolicyApiService(systemSettingApi, ruleFactory);
    }


    // The verify-code flow is built from the factory, the sensitive-operation session store and
    // the publisher defined further down.
    @Bean
    public VerifyCodeApi verifyCodeApiService(VerifyCodeFactory verifyCodeFactory, @Lazy UserApi userApi, SensitiveOperationSessionRepository sensitiveOperationSessionRepository, VerifyCodePublisher verifyCodePublisher){
        return new VerifyCodeApiService(verifyCodeFactory, userApi,sensitiveOperationSessionRepository,verifyCodePublisher);
    }



    // This bean and weChatMpApi below each call new WeChatMpApplicationService, so they are two
    // separate instances that share no internal state. This one is typed ThirdOauth2LoginApi and
    // is collected by ThirdOauthLoginHolder; the other is typed WeChatMpApi and feeds the token
    // refresh jobs.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.mp", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatMpApplicationService(WechatMpContext wechatMpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        return new WeChatMpApplicationService(wechatMpContext, userBindingApi, ceritificateApi, channelExternalApi,configurationApi);

    }

    // This exists only with wechat.mp.enabled=true. Both refresh-job beans are conditional on it,
    // so switching off the MP login also removes token refreshing.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.mp", name = "enabled", havingValue = "true")
    public WeChatMpApi weChatMpApi(WechatMpContext wechatMpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        return new WeChatMpApplicationService(wechatMpContext, userBindingApi, ceritificateApi, channelExternalApi, configurationApi);

    }

    // Both mini-program logins share the wechat.ma.enabled switch, so they are registered or left
    // out together.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.ma", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatMaApplicationService(WeChatMaContext weChatMaContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        return new WeChatMaApplicationService(weChatMaContext, userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
    }

    // Unlike the plain mini-program login, this variant also takes UserApi, injected eagerly.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.ma", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatMaPhoneApplicationService(WeChatMaContext weChatMaContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, UserApi userApi, ConfigurationApi configurationApi) {
        return new WeChatMaPhoneApplicationService(weChatMaContext, userBindingApi, ceritificateApi, channelExternalApi, userApi, configurationApi);
    }

    // All three enterprise-WeChat variants share the wechat.cp.enabled switch and one
    // WeChatCpContext.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.cp", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatCpApplicationService(WeChatCpContext weChatCpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        // These constructors take the context third, after userBindingApi and ceritificateApi,
        // unlike the MP, MA and Open services, which take it first.
        return new WeChatCpApplicationService(userBindingApi, ceritificateApi, weChatCpContext, channelExternalApi,configurationApi);
    }

    // The web variant is the only third-party login that also receives CaProperties.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.cp", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatCpWebApplicationService(WeChatCpContext weChatCpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, CaProperties caProperties, UserApi userApi,ConfigurationApi configurationApi) {
        return new WeChatCpWebApplicationService(userBindingApi, ceritificateApi, weChatCpContext, channelExternalApi, caProperties, userApi,configurationApi);
    }

    @Bean
    @ConditionalOnProperty(prefix = "wechat.cp", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatCpMaApplicationService(WeChatCpContext weChatCpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        return new WeChatCpMaApplicationService(userBindingApi, ceritificateApi, weChatCpContext, channelExternalApi,configurationApi);
    }

    // The open-platform login is driven by the same WechatMpContext as the MP login, but it is
    // switched by its own wechat.open.enabled key.
    @Bean
    @ConditionalOnProperty(prefix = "wechat.open", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi weChatOpenApplicationService(WechatMpContext wechatMpContext, UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        return new WeChatOpenApplicationService(wechatMpContext, userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
    }


    // The DingTalk logins take no context bean, and both are switched by dingtalk.enabled.
    @Bean
    @ConditionalOnProperty(prefix = "dingtalk", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi dingTalkApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        return new DingTalkApplicationService(userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
    }

    @Bean
    @ConditionalOnProperty(prefix = "dingtalk", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi dingTalkMaApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        return new DingTalkMaApplicationService(userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
    }

    // This switch is azure.ad.enabled. Setting it does not enable the B2C login further down,
    // because that one reads azure.ad.b2c.enabled.
    @Bean
    @ConditionalOnProperty(prefix = "azure.ad", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi azureAdApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, UserApi userApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        return new AzureAdApplicationService(userBindingApi, ceritificateApi, userApi, channelExternalApi,configurationApi);
    }


    @Bean
    @ConditionalOnProperty(prefix = "feishu", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi feiShuApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, UserApi userApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        return new FeiShuApplicationService(userBindingApi, ceritificateApi, userApi, channelExternalApi,configurationApi);
    }

    // This switch is independent of azure.ad.enabled, so either Azure login can run alone or both
    // can run together.
    @Bean
    @ConditionalOnProperty(prefix = "azure.ad.b2c", name = "enabled", havingValue = "true")
    public ThirdOauth2LoginApi azureAdB2CApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, UserApi userApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        return new AzureAdB2CApplicationService(userBindingApi, ceritificateApi, userApi, channelExternalApi,configurationApi);
    }


    // This default backs off when another MultiLoginConfigService bean is already registered.
    // Whichever instance wins is the one CeritificateService receives.
    @Bean
    @ConditionalOnMissingBean
    public MultiLoginConfigService multiLoginConfigService(ConfigurationApi configurationApi) {
        return new MultiLoginConfigService(configurationApi);
    }

    // The list holds every AuthorizationProvider bean in the context: the three declared below
    // plus any others registered elsewhere. Spring orders such lists by @Order or Ordered where
    // present, and otherwise by registration order.
    @Bean
    public AuthorizationProviderFactory authorizationProviderFactory(ConfigurationApi configurationApi,
                                                                     List<AuthorizationProvider> providers) {
        return new AuthorizationProviderFactory(configurationApi, providers);
    }

    // This provider has no condition, so LdapTemplate and LdapProperties beans must exist at
    // startup even where LDAP login is never used. UserApi and UserBindingApi are lazy here,
    // unlike in the third-party login beans.
    @Bean
    public AuthorizationProvider lDAPAuthorizationProvider(LdapTemplate ldapTemplate, LdapProperties properties, @Lazy UserApi userApi, @Lazy UserBindingApi userBindingApi, CeritificateService ceritificateService, LdapUserMapper ldapUserMapper, LdapBindingUserCreator ldapBindingUserCreator,ConfigurationApi configurationApi) {
        return new LDAPAuthorizationProvider(ldapTemplate, properties, userApi, userBindingApi, ceritificateService, ldapUserMapper, ldapBindingUserCreator,configurationApi);
    }

    // The password-based provider uses the same PasswordPolicyApi and RuleFactory as
    // PasswordModifyService.
    @Bean
    public AuthorizationProvider uCAuthorizationProvider(PasswordPolicyApi passwordPolicyApi, RuleFactory ruleFactory, @Lazy UserApi userApi, CeritificateService ceritificateService, CaProperties caProperties, MpLoginConfig mpLoginConfig,ConfigurationApi configurationApi) {
        return new UCAuthorizationProvider(passwordPolicyApi, ruleFactory, userApi, ceritificateService, caProperties, mpLoginConfig, configurationApi);
    }

    // This provider is always registered, so it is always part of the list given to
    // AuthorizationProviderFactory.
    @Bean
    public AuthorizationProvider userBindingAuthorizationProvider(@Lazy UserApi userApi, CeritificateService ceritificateService,ConfigurationApi configurationApi) {
        return new UserBindingAuthorizationProvider(userApi, ceritificateService,configurationApi);
    }

    // The ImageCaptchaApplication received here is the one built by caImageCaptchaApplication.
    // When secondary verification is on, that is the wrapper rather than the inner application.
    @Bean
    public VerifyCodeFactory verifyCodeFactory(
            CaProperties caProperties,
            VerifyCodeRepository verifyCodeRepository,
            ConfigurationApi configurationApi,
            ImageCaptchaApplication imageCaptchaApplication
    ) {
        return new VerifyCodeFactory(caProperties, verifyCodeRepository, configurationApi,imageCaptchaApplication);
    }


    // This job and the remote one below are mutually exclusive on wechat.mp.remote.enabled, and
    // both also require a WeChatMpApi bean. For example, with wechat.mp.enabled=true and no remote
    // key, neither job is registered.
    @Bean
    @ConditionalOnBean(value = { WeChatMpApi.class })
    @ConditionalOnProperty(prefix = "wechat.mp.remote", name = "enabled", havingValue = "false")
    public WechatAccessTokenLocalRefreshJob wechatAccessTokenLocalRefreshJob(
            IChannelExternalApi channelExternalApi,
            WeChatMpApi weChatMpApi
    ){
        return new WechatAccessTokenLocalRefreshJob(channelExternalApi, weChatMpApi);
    }


    // This job is chosen only when wechat.mp.remote.enabled is true (case-insensitive) and
    // WeChatMpApi is present.
    @Bean
    @ConditionalOnBean(value = { WeChatMpApi.class })
    @ConditionalOnProperty(prefix = "wechat.mp.remote", name = "enabled", havingValue = "true")
    public WechatAccessTokenRemoteRefreshJob wechatAccessTokenRemoteRefreshJob(
            IChannelExternalApi channelExternalApi,
            WeChatMpApi weChatMpApi
    ){
        return new WechatAccessTokenRemoteRefreshJob(channelExternalApi, weChatMpApi);
    }



    // This Redis default can be replaced by registering another
    // SensitiveOperationSessionRepository. The result is shared by the certificate API, password
    // changes and verify codes.
    @Bean
    @ConditionalOnMissingBean
    public SensitiveOperationSessionRepository sensitiveOperationSessionRepository(RedisTemplate<String, String> redisTemplate, CaProperties caProperties){
        return new RedisSensitiveOperationSessionRepository(redisTemplate, caProperties);
    }

    // The list contains only the ThirdOauth2LoginApi beans whose enabled property matched. The
    // raw-typed factory methods above still match the wildcard element type.
    @Bean
    public ThirdOauthLoginHolder thirdOauthLoginHolder(List<ThirdOauth2LoginApi<?>> thirdOauth2LoginApis){
        return new ThirdOauthLoginHolder(thirdOauth2LoginApis);
    }

    // The bean name comes from the method name. The inner application receives
    // VerifyCodeRepository together with the captcha library's generator, validator and cache
    // store.
    @Bean
    public ImageCaptchaApplication caImageCaptchaApplication(
            ImageCaptchaGenerator captchaGenerator,
            ImageCaptchaValidator imageCaptchaValidator,
            CacheStore cacheStore,
            ImageCaptchaProperties prop,
            VerifyCodeRepository verifyCodeRepository
    ){
        ImageCaptchaApplication imageCaptchaApplication = new CaImageCaptchaApplication(captchaGenerator, imageCaptchaValidator, cacheStore, prop,verifyCodeRepository);
        // The null check on getSecondary comes first, and Boolean.TRUE.equals avoids unboxing a
        // null getEnabled. For example, a secondary block with enabled unset, or no block at all,
        // leaves the application unwrapped.
        if (prop.getSecondary() != null && Boolean.TRUE.equals(prop.getSecondary().getEnabled())) {
            // The returned bean becomes the wrapper, which is given the inner application and the
            // secondary settings.
            imageCaptchaApplication =  new SecondaryVerificationApplication(imageCaptchaApplication, prop.getSecondary());
        }
        return imageCaptchaApplication;
    }

    // This default can be replaced by registering another LdapUserMapper, and the LDAP provider
    // will take that bean instead.
    @Bean
    @ConditionalOnMissingBean
    public LdapUserMapper defaultLdapUserMapper(LdapProperties ldapProperties){
        return new DefaultLdapUserMapper(ldapProperties);
    }

    // Like the mapper, this creator is a default that yields to any other LdapBindingUserCreator.
    // It gets a lazy UserApi so creating it does not require the user centre.
    @Bean
    @ConditionalOnMissingBean
    public LdapBindingUserCreator defaultLdapBindingUserCreator(LdapProperties ldapProperties, @Lazy UserApi userApi){
        return new DefaultLdapBindingUserCreator(ldapProperties, userApi);
    }

    // VerifyCodeApiService gets this publisher, so verify-code events go out through
    // FrameworkEventService using settings from CaProperties.
    @Bean
    public VerifyCodePublisher verifyCodePublisher(FrameworkEventService frameworkEventService,CaProperties caProperties){
        return new VerifyCodePublisher(frameworkEventService, caProperties);
    }



}
