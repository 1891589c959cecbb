/*
 * Spring bean definitions for the message context. Each method builds one object, and the
 * container passes the results into later methods by parameter type. Repositories feed paired
 * command and query domain services. Those services, together with the channel-sending services
 * and their holders, feed the per-channel application services. All IChannelTypeApplicationService
 * beans are collected into one ChannelTypeHolder, which the message API receives, while the push
 * APIs, two job objects and an event listener sit on top. Spring works out creation order from
 * these parameter dependencies, so no method here is called directly. A primary Redis template
 * stores values as typed JSON for the per-user anti-harassment repository.
 */
package com.renrelin.mp.mc.infra.config;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.spi.EnableSPI;
import com.renrelin.mp.bc.dal.config.EnableDAL;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.lock.config.EnableLock;
import com.renrelin.mp.ca.infra.annotation.EnableWeChat;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.mc.api.event.IEventApi;
import com.renrelin.mp.mc.api.event.IEventTypeApi;
import com.renrelin.mp.mc.api.event.IVariableApi;
import com.renrelin.mp.mc.api.message.IMessageApi;
import com.renrelin.mp.mc.api.message.IMessageTemplateApi;
import com.renrelin.mp.mc.api.message.IWebSocketService;
import com.renrelin.mp.mc.api.push.IAntiHarassmentApi;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.IManualPushApi;
import com.renrelin.mp.mc.application.channel.service.ChannelTypeHolder;
import com.renrelin.mp.mc.application.channel.service.IChannelTypeApplicationService;
import com.renrelin.mp.mc.application.channel.service.impl.FeiShuChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.channel.service.impl.InternalChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.channel.service.impl.MailChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.channel.service.impl.SmsChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.channel.service.impl.WechatChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.channel.service.impl.WechatCpChannelTypeApplicationServiceImpl;
import com.renrelin.mp.mc.application.event.service.EventApplicationService;
import com.renrelin.mp.mc.application.event.service.EventTypeApplicationService;
import com.renrelin.mp.mc.application.event.service.VariableApplicationService;
import com.renrelin.mp.mc.application.message.service.MessageApplicationService;
import com.renrelin.mp.mc.application.message.service.MessageTemplateApplicationService;
import com.renrelin.mp.mc.application.push.service.AntiHarassmentApplicationService;
import com.renrelin.mp.mc.application.push.service.EventPushApplicationService;
import com.renrelin.mp.mc.application.push.service.ManualPushApplicationService;
import com.renrelin.mp.mc.domain.event.repository.EventRepository;
import com.renrelin.mp.mc.domain.event.repository.EventTypeRepository;
import com.renrelin.mp.mc.domain.event.repository.VariableEventTypeRepository;
import com.renrelin.mp.mc.domain.event.repository.VariableRepository;
import com.renrelin.mp.mc.domain.event.service.EventQueryService;
import com.renrelin.mp.mc.domain.event.service.EventService;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;
import com.renrelin.mp.mc.domain.event.service.EventTypeService;
import com.renrelin.mp.mc.domain.event.service.VariableEventTypeQueryService;
import com.renrelin.mp.mc.domain.event.service.VariableEventTypeService;
import com.renrelin.mp.mc.domain.event.service.VariableQueryService;
import com.renrelin.mp.mc.domain.event.service.VariableService;
import com.renrelin.mp.mc.domain.message.repository.MessageRepository;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateRepository;
import com.renrelin.mp.mc.domain.message.service.MessageService;
import com.renrelin.mp.mc.domain.message.service.MessageTemplateService;
import com.renrelin.mp.mc.domain.message.service.MessageTemplateVariableMappingService;
import com.renrelin.mp.mc.domain.message.service.query.MessageQueryService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateVariableMappingQueryService;
import com.renrelin.mp.mc.domain.push.repository.AntiHarassmentRepository;
import com.renrelin.mp.mc.domain.push.repository.EventPushErrorRecordRepository;
import com.renrelin.mp.mc.domain.push.repository.EventPushRepository;
import com.renrelin.mp.mc.domain.push.repository.EventPushRuleRepository;
import com.renrelin.mp.mc.domain.push.repository.ManualPushRepository;
import com.renrelin.mp.mc.domain.push.repository.PushMessageTemplateRepository;
import com.renrelin.mp.mc.domain.push.repository.PushObjectRepository;
import com.renrelin.mp.mc.domain.push.service.AntiHarassmentService;
import com.renrelin.mp.mc.domain.push.service.EventPushErrorRecordService;
import com.renrelin.mp.mc.domain.push.service.EventPushRuleService;
import com.renrelin.mp.mc.domain.push.service.EventPushService;
import com.renrelin.mp.mc.domain.push.service.ManualPushService;
import com.renrelin.mp.mc.domain.push.service.PushMessageTemplateService;
import com.renrelin.mp.mc.domain.push.service.PushObjectService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.mc.domain.push.service.query.AntiHarassmentQueryService;
import com.renrelin.mp.mc.domain.push.service.query.EventPushQueryService;
import com.renrelin.mp.mc.domain.push.service.query.EventPushRuleQueryService;
import com.renrelin.mp.mc.domain.push.service.query.ManualPushQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushMessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushObjectQueryService;
import com.renrelin.mp.mc.infra.channel.feishu.FeiShuChannelHolder;
import com.renrelin.mp.mc.infra.channel.feishu.FeiShuChannelServiceImpl;
import com.renrelin.mp.mc.infra.channel.mail.IMailChannelService;
import com.renrelin.mp.mc.infra.channel.mail.MailChannelHolder;
import com.renrelin.mp.mc.infra.channel.mail.pg.client.IPgMailClient;
import com.renrelin.mp.mc.infra.channel.mail.pg.service.PgMailServiceImpl;
import com.renrelin.mp.mc.infra.channel.mail.smtp.SmtpMailReceiveService;
import com.renrelin.mp.mc.infra.channel.mail.smtp.SmtpMailSenderService;
import com.renrelin.mp.mc.infra.channel.mail.smtp.SmtpMailServiceImpl;
import com.renrelin.mp.mc.infra.channel.sms.ISmsChannelService;
import com.renrelin.mp.mc.infra.channel.sms.SmsChannelHolder;
import com.renrelin.mp.mc.infra.channel.sms.aliyunsms.service.AliyunSmsServiceImpl;
import com.renrelin.mp.mc.infra.channel.sms.shouysms.client.IShouySmsApi;
import com.renrelin.mp.mc.infra.channel.sms.shouysms.service.ShouySmsServiceImpl;
import com.renrelin.mp.mc.infra.channel.sms.zthysms.client.IZthySmsApi;
import com.renrelin.mp.mc.infra.channel.sms.zthysms.service.ZthySmsServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechat.WechatChannelHolder;
import com.renrelin.mp.mc.infra.channel.wechat.service.IWechatChannelService;
import com.renrelin.mp.mc.infra.channel.wechat.service.impl.WechatMaServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechat.service.impl.WechatMpServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechat.service.impl.WechatOpenServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechatCp.WechatCpChannelHolder;
import com.renrelin.mp.mc.infra.channel.wechatcp.service.impl.WechatCpApplicationMessageServiceImpl;
import com.renrelin.mp.mc.infra.job.MailReceiveJob;
import com.renrelin.mp.mc.infra.job.ManualEventPushJob;
import com.renrelin.mp.mc.infra.repository.redis.RedisUserAntiHarassmentRepository;
import com.renrelin.mp.mc.interfaces.event.SimpleEventPushListener;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;

@MapperScan(value = "com.renrelin.mp.mc.domain")
@EnableDAL
@EnableFeignClients(basePackages = "com.renrelin.mp.mc.infra.channel")
@EnableFrameworkEvent
@EnableSPI(basePackages = "com.renrelin.mp.mc.application")
@EnableLock
@Import({McLiquibaseConfiguration.class, McCacheConfiguration.class, McWebSocketConfiguration.class})
@EnableWeChat
@EnableAsync
public class MessageContextConfiguration {

    // Registered only when the context has no MethodValidationPostProcessor yet, so an existing
    // one is kept instead of duplicated. The processor applies bean-validation constraints to the
    // parameters and return values of methods on beans annotated @Validated.
    @Bean
    @ConditionalOnMissingBean(MethodValidationPostProcessor.class)
    public MethodValidationPostProcessor methodValidationPostProcessor() {
        return new MethodValidationPostProcessor();
    }

    // Marked @Primary, so any injection point asking for a RedisTemplate<String, Object> without a
    // qualifier gets this template over other candidates. Keys and hash keys are stored as plain
    // strings, while values and hash values go through the JSON serializer built below. Data
    // written through this template must therefore be read back with the same serialization setup.
    @Primary
    @Bean
    public RedisTemplate<String, Object> redisTemplateString(RedisConnectionFactory redisConnectionFactory) {
        // Typed as Object so that one serializer handles any value. The concrete class is
        // recovered from type information embedded in the JSON, not from this target type.
        Jackson2JsonRedisSerializer<Object> jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer<>(Object.class);
        // The three modules let Jackson bind constructor parameters by name, handle JDK 8 types
        // such as Optional, and write and read java.time values such as LocalDateTime.
        ObjectMapper om = new ObjectMapper().registerModule(new ParameterNamesModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JavaTimeModule());

        // Visibility ANY for every accessor makes Jackson read and write all fields, including
        // private ones without getters. NON_FINAL default typing adds the class name to each
        // non-final value. For example, a stored HashMap comes back as a HashMap rather than the
        // LinkedHashMap Jackson would otherwise build for an Object target.
        jackson2JsonRedisSerializer.setObjectMapper(
                om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY)
                        .enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL));
        // The template is built by hand rather than taken from auto-configuration, so every
        // serializer slot below must be set explicitly.
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        // StringRedisSerializer writes UTF-8 strings, so keys and hash keys stay readable in Redis
        // and match keys written through a StringRedisTemplate.
        RedisSerializer<String> stringSerializer = new StringRedisSerializer();
        redisTemplate.setKeySerializer(stringSerializer);
        redisTemplate.setValueSerializer(jackson2JsonRedisSerializer);
        redisTemplate.setHashKeySerializer(stringSerializer);
        redisTemplate.setHashValueSerializer(jackson2JsonRedisSerializer);
        // Initializes the template with the connection factory and serializers set above before it
        // is handed to the container, which is why those setters come first.
        redisTemplate.afterPropertiesSet();
        return redisTemplate;
    }

    // The command and query services for anti-harassment settings share the same repository bean,
    // which is passed to each of them by type.
    @Bean
    public AntiHarassmentService antiHarassmentService(AntiHarassmentRepository antiHarassmentRepository) {
        return new AntiHarassmentService(antiHarassmentRepository);
    }

    @Bean
    public AntiHarassmentQueryService antiHarassmentQueryService(AntiHarassmentRepository antiHarassmentRepository) {
        return new AntiHarassmentQueryService(antiHarassmentRepository);
    }

    // Receives both Spring Boot's StringRedisTemplate and the primary RedisTemplate defined above.
    // Values stored through the second one carry the JSON type information configured there.
    @Bean
    public RedisUserAntiHarassmentRepository redisUserAntiHarassmentRepository(StringRedisTemplate stringRedisTemplate, RedisTemplate<String, Object> redisTemplate){
        return new RedisUserAntiHarassmentRepository(stringRedisTemplate, redisTemplate);
    }

    // The parameter is the concrete Redis-backed repository type, so this service is bound to the
    // bean above rather than to any other repository implementation.
    @Bean
    public UserAntiHarassmentService userAntiHarassmentService(RedisUserAntiHarassmentRepository userAntiHarassmentRepository){
        return new UserAntiHarassmentService(userAntiHarassmentRepository);
    }

    // Event, event type, variable and variable-to-event-type services all follow the same pattern.
    // Each repository bean is handed to one command service and one matching query service, and
    // nothing else is shared between them.
    @Bean
    public EventService eventService(EventRepository eventRepository) {
        return new EventService(eventRepository);
    }

    @Bean
    public EventQueryService eventQueryService(EventRepository eventRepository) {
        return new EventQueryService(eventRepository);
    }

    @Bean
    public EventTypeService eventTypeService(EventTypeRepository eventTypeRepository) {
        return new EventTypeService(eventTypeRepository);
    }

    @Bean
    public EventTypeQueryService eventTypeQueryService(EventTypeRepository eventTypeRepository) {
        return new EventTypeQueryService(eventTypeRepository);
    }

    @Bean
    public VariableService variableService(VariableRepository variableRepository) {
        return new VariableService(variableRepository);
    }

    @Bean
    public VariableQueryService variableQueryService(VariableRepository variableRepository) {
        return new VariableQueryService(variableRepository);
    }

    @Bean
    public VariableEventTypeService variableEventTypeService(VariableEventTypeRepository variableEventTypeRepository) {
        return new VariableEventTypeService(variableEventTypeRepository);
    }

    @Bean
    public VariableEventTypeQueryService variableEventTypeQueryService(VariableEventTypeRepository variableEventTypeRepository) {
        return new VariableEventTypeQueryService(variableEventTypeRepository);
    }

    // Message and message-template services use the same command/query pairing.
    // MessageTemplateQueryService is later shared by every channel type service here, the template
    // API and both push APIs.
    @Bean
    public MessageService messageService(MessageRepository messageRepository) {
        return new MessageService(messageRepository);
    }

    @Bean
    public MessageQueryService messageQueryService(MessageRepository messageRepository) {
        return new MessageQueryService(messageRepository);
    }

    @Bean
    public MessageTemplateService messageTemplateService(MessageTemplateRepository messageTemplateRepository) {
        return new MessageTemplateService(messageTemplateRepository);
    }

    @Bean
    public MessageTemplateQueryService messageTemplateQueryService(MessageTemplateRepository messageTemplateRepository) {
        return new MessageTemplateQueryService(messageTemplateRepository);
    }

    // Push error records have only a command service, and the event push API further down is its
    // only consumer in this class.
    @Bean
    public EventPushErrorRecordService eventPushErrorRecordService(EventPushErrorRecordRepository eventPushErrorRecordRepository) {
        return new EventPushErrorRecordService(eventPushErrorRecordRepository);
    }
    // Push objects, event pushes, push rules, manual pushes and push message templates each get a
    // command and a query service built over one repository.
    @Bean
    public PushObjectService pushObjectService(PushObjectRepository pushObjectRepository) {
        return new PushObjectService(pushObjectRepository);
    }

    @Bean
    public PushObjectQueryService pushObjectQueryService(PushObjectRepository pushObjectRepository) {
        return new PushObjectQueryService(pushObjectRepository);
    }

    @Bean
    public EventPushService eventPushService(EventPushRepository eventPushRepository) {
        return new EventPushService(eventPushRepository);
    }

    @Bean
    public EventPushQueryService eventPushQueryService(EventPushRepository eventPushRepository) {
        return new EventPushQueryService(eventPushRepository);
    }

    @Bean
    public EventPushRuleService eventPushRuleService(EventPushRuleRepository eventPushRuleRepository) {
        return new EventPushRuleService(eventPushRuleRepository);
    }

    @Bean
    public EventPushRuleQueryService eventPushRuleQueryService(EventPushRuleRepository eventPushRuleRepository) {
        return new EventPushRuleQueryService(eventPushRuleRepository);
    }

    // The manual push query service is shared by the manual push API and the manual event push
    // job.
    @Bean
    public ManualPushService manualPushService(ManualPushRepository manualPushRepository){
        return new ManualPushService(manualPushRepository);
     }

    @Bean
    public ManualPushQueryService manualPushQueryService(ManualPushRepository manualPushRepository){
        return new ManualPushQueryService(manualPushRepository);
     }

    @Bean
    public PushMessageTemplateService pushMessageTemplateService(PushMessageTemplateRepository pushMessageTemplateRepository){
        return new PushMessageTemplateService(pushMessageTemplateRepository);
    }

    @Bean
    public PushMessageTemplateQueryService pushMessageTemplateQueryService(PushMessageTemplateRepository pushMessageTemplateRepository){
        return new PushMessageTemplateQueryService(pushMessageTemplateRepository);
    }

    // The SMTP receive and send services take no constructor arguments here, so this class passes
    // them no settings.
    @Bean
    public SmtpMailReceiveService smtpMailReceiveService() {
        return new SmtpMailReceiveService();
    }

    @Bean
    public SmtpMailSenderService smtpMailSenderService() {
        return new SmtpMailSenderService();
    }

    // Combines the SMTP sender and receive services, which Spring picks by type, into one mail
    // channel service. The bean name smtpMailService is referenced by the qualifier on the mail
    // receive job, so renaming this method breaks that lookup.
    @Bean
    public IMailChannelService smtpMailService(SmtpMailSenderService smtpMailReceiveService
            , SmtpMailReceiveService smtpMailSenderService) {
        return new SmtpMailServiceImpl(smtpMailReceiveService, smtpMailSenderService);
    }

    // This is the second IMailChannelService bean. Any injection point for that interface
    // therefore needs a name or a collection to choose between the SMTP implementation and this
    // client-backed one.
    @Bean
    public IMailChannelService pgMailService(IPgMailClient pgMailClient) {
        return new PgMailServiceImpl(pgMailClient);
    }

    // Built without arguments; this class passes none of the mail channel services to it.
    @Bean
    public MailChannelHolder mailChannelHolder() {
        return new MailChannelHolder();
    }

    // Three ISmsChannelService beans are defined: this one without a client, and two that wrap an
    // injected API client. A single SMS service must therefore also be selected by name, or all of
    // them taken as a group.
    @Bean
    public ISmsChannelService aliyunSmsService() {
        return new AliyunSmsServiceImpl();
    }

    @Bean
    public ISmsChannelService shouySmsService(IShouySmsApi shouySmsApi){
        return new ShouySmsServiceImpl(shouySmsApi);
    }

    @Bean public ISmsChannelService zthySmsService(IZthySmsApi zthySmsApi){
        return new ZthySmsServiceImpl(zthySmsApi);
    }

    // Like the mail holder, this is created empty; no SMS service is handed to it by this method.
    @Bean
    public SmsChannelHolder smsChannelHolder() {
        return new SmsChannelHolder();
    }

    // Up to three IWechatChannelService beans exist. The Ma and Open variants are always created,
    // while the Mp variant is created only when its context bean is present.
    @Bean
    public IWechatChannelService wechatMaService() {
        return new WechatMaServiceImpl();
    }

    // Skipped unless a WechatMpContext bean is already defined when the condition is evaluated.
    // @ConditionalOnBean only sees beans registered so far, so the context must come from
    // configuration processed before this one.
    @Bean
    @ConditionalOnBean(WechatMpContext.class)
    public IWechatChannelService wechatMpService(WechatMpContext wechatMpContext) {
        return new WechatMpServiceImpl(wechatMpContext);
    }

    @Bean
    public IWechatChannelService wechatOpenService() {
        return new WechatOpenServiceImpl();
    }

    // Created without arguments, like the other holders.
    @Bean
    public WechatChannelHolder wechatChannelHolder() {
        return new WechatChannelHolder();
    }


    // The anti-harassment API combines the command and query services with the app instance API
    // from another module.
    @Bean
    public IAntiHarassmentApi antiHarassmentApplicationService(AntiHarassmentService antiHarassmentService,
                                                               AntiHarassmentQueryService antiHarassmentQueryService,
                                                               AppInstanceApi appInstanceApi){
        return new AntiHarassmentApplicationService(antiHarassmentService, antiHarassmentQueryService,  appInstanceApi);
    }

    // The internal channel is the only channel type service that takes a WebSocket service.
    // Because required is false, null is passed when the context has no IWebSocketService bean.
    @Bean
    public IChannelTypeApplicationService internalChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService
            , @Autowired(required = false) IWebSocketService webSocketService){
        return new InternalChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, webSocketService);
    }

    // Every channel type service receives the template query service, the external channel API and
    // the per-user anti-harassment service. The mail variant also takes the mail holder and the
    // user API.
    @Bean
    public IChannelTypeApplicationService mailChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, MailChannelHolder mailChannelHolder, UserApi userApi){
        return new MailChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, mailChannelHolder, userApi);
    }

    // The SMS variant takes the same three shared dependencies plus the SMS holder.
    @Bean
    public IChannelTypeApplicationService smsChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, SmsChannelHolder smsChannelHolder){
        return new SmsChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, smsChannelHolder);
    }

    // The WeChat variant takes the shared dependencies plus the WeChat holder, and it is created
    // whether or not the Mp service exists.
    @Bean
    public IChannelTypeApplicationService wechatChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, WechatChannelHolder wechatChannelHolder){
        return new WechatChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, wechatChannelHolder);
    }

    // Spring fills this list with every IChannelTypeApplicationService bean in the context. In
    // this class that means six: internal, mail, SMS, WeChat, wechatCp and feiShu. Declaring
    // another bean of that interface adds it to the list without any change to this method.
    @Bean
    public ChannelTypeHolder channelTypeHolder(List<IChannelTypeApplicationService> channelTypeApplicationServices){
        return new ChannelTypeHolder(channelTypeApplicationServices);
    }

    // Application-level APIs are exposed under their interface types, with bean names taken from
    // the method names. The event API reads event types only through the query service.
    @Bean
    public IEventApi eventApplicationService(EventService eventService, EventQueryService eventQueryService,
                                             EventTypeQueryService eventTypeQueryService){
        return new EventApplicationService(eventService, eventQueryService, eventTypeQueryService);
    }

    @Bean
    public IEventTypeApi eventTypeApplicationService(EventTypeService eventTypeService, EventTypeQueryService eventTypeQueryService){
        return new EventTypeApplicationService(eventTypeService, eventTypeQueryService);
    }

    // Besides its own services, the variable API takes both variable-to-event-type services and
    // the event type query service, which is also shared with the event and template APIs.
    @Bean
    public IVariableApi variableApplicationService(VariableService variableService, VariableQueryService variableQueryService,
                                                   VariableEventTypeService variableEventTypeService, VariableEventTypeQueryService variableEventTypeQueryService,
                                                   EventTypeQueryService eventTypeQueryService){
        return new VariableApplicationService(variableService, variableQueryService, variableEventTypeService, variableEventTypeQueryService, eventTypeQueryService);
    }

    // Because this takes the ChannelTypeHolder, creating the message API forces every channel type
    // service to be created first. The WebSocket service is optional here as well, so null is
    // passed when it is absent.
    @Bean
    public IMessageApi messageApplicationService(ChannelTypeHolder channelTypeHolder, MessageService messageService, MessageQueryService messageQueryService,
                                                 @Autowired(required = false)IWebSocketService webSocketService){
        return new MessageApplicationService(channelTypeHolder, messageService, messageQueryService, webSocketService);
    }

    // The template variable mapping command and query services are resolved from the context by
    // type; no method in this class creates them.
    @Bean
    public IMessageTemplateApi messageTemplateApplicationService(MessageTemplateService messageTemplateService, MessageTemplateQueryService messageTemplateQueryService,
                                                                 EventTypeQueryService eventTypeQueryService, MessageTemplateVariableMappingService messageTemplateVariableMappingService,
                                                                 MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService,
                                                                 IChannelExternalApi channelExternalApi){
        return new MessageTemplateApplicationService(messageTemplateService, messageTemplateQueryService, eventTypeQueryService, messageTemplateVariableMappingService,
                                                     messageTemplateVariableMappingQueryService, channelExternalApi);
    }

    // This is the widest constructor in the class, with nineteen collaborators passed
    // positionally, so the argument order must follow the constructor's parameter order. It is the
    // only application service here that uses the push rule services and the push error record
    // service.
    @Bean
    public IEventPushApi eventPushApplicationService(MessageTemplateQueryService messageTemplateService, MessageService messageService, PushMessageTemplateQueryService pushMessageTemplateQueryService,
                                                     UserApi userApi, IChannelExternalApi channelExternalApi, EventPushService eventPushService, EventPushQueryService eventPushQueryService, EventPushRuleService eventPushRuleService
            , EventPushRuleQueryService eventPushRuleQueryService, PushMessageTemplateService pushMessageTemplateService, EventTypeQueryService eventTypeQueryService, EventQueryService eventQueryService
            , EventPushErrorRecordService eventPushErrorRecordService, PushObjectService pushObjectService, PushObjectQueryService pushObjectQueryService, AntiHarassmentService antiHarassmentService
            , AntiHarassmentQueryService antiHarassmentQueryService, MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService
            , AppInstanceApi appInstanceApi){
        return new EventPushApplicationService(messageTemplateService, messageService, pushMessageTemplateQueryService
                , userApi, channelExternalApi, eventPushService, eventPushQueryService, eventPushRuleService, eventPushRuleQueryService, pushMessageTemplateService, eventTypeQueryService
                , eventQueryService, eventPushErrorRecordService, pushObjectService, pushObjectQueryService, antiHarassmentService
                , antiHarassmentQueryService, messageTemplateVariableMappingQueryService, appInstanceApi);
    }


    // The manual push API shares most collaborators with the event push API. It takes only the
    // anti-harassment query service, and no event, rule, error-record or app instance
    // dependencies.
    @Bean
    public IManualPushApi manualPushApplicationService(MessageTemplateQueryService messageTemplateService, MessageService messageService, PushMessageTemplateQueryService pushMessageTemplateQueryService,
                                                       UserApi userApi, IChannelExternalApi channelExternalApi, ManualPushService manualPushService
            , ManualPushQueryService manualPushQueryService, PushObjectService pushObjectService
            , PushObjectQueryService pushObjectQueryService, PushMessageTemplateService pushMessageTemplateService, AntiHarassmentQueryService antiHarassmentQueryService
            , MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService){
        return new ManualPushApplicationService(messageTemplateService, messageService, pushMessageTemplateQueryService, userApi
                , channelExternalApi, manualPushService, manualPushQueryService, pushObjectService, pushObjectQueryService, pushMessageTemplateService
                , antiHarassmentQueryService, messageTemplateVariableMappingQueryService);
    }

    // The qualifier selects the SMTP bean by name because two IMailChannelService beans exist.
    @Bean
    public MailReceiveJob mailReceiveJob(@Qualifier("smtpMailService") IMailChannelService smtpMailService,
                                         IChannelExternalApi channelExternalApi, FrameworkEventService frameworkEventService){
        // The cast succeeds because smtpMailService builds an SmtpMailServiceImpl. A qualifier
        // naming a different bean would need that bean to be of the same class.
        return new MailReceiveJob((SmtpMailServiceImpl)smtpMailService, channelExternalApi, frameworkEventService);
    }

    // The job receives only the manual push query service.
    @Bean
    public ManualEventPushJob manualEventPushJob(ManualPushQueryService manualPushQueryService){
        return new ManualEventPushJob(manualPushQueryService);
    }

    // Created only when a WeChatCpContext bean exists at evaluation time, with the same ordering
    // rule as the WechatMp service. It is declared with its concrete type rather than an
    // interface.
    @Bean
    @ConditionalOnBean(WeChatCpContext.class)
    public WechatCpApplicationMessageServiceImpl wechatCpApplicationMessageService(WeChatCpContext weChatCpContext) {
        return new WechatCpApplicationMessageServiceImpl(weChatCpContext);
    }


    // A plain no-argument bean, passed to the feiShu channel type service below.
    @Bean
    public FeiShuChannelHolder feiShuChannelHolder() {
        return new FeiShuChannelHolder();
    }

    @Bean
    public FeiShuChannelServiceImpl feiShuChannelService() {
        return new FeiShuChannelServiceImpl();
    }


    // Created with no arguments and passed to the wechatCp channel type service below.
    @Bean
    public WechatCpChannelHolder wechatCpChannelHolder(){
        return new WechatCpChannelHolder();
    }


    // Takes the same shared dependencies as the other channel types plus the wechatCp holder. It
    // appears after ChannelTypeHolder in the source but still reaches that holder's list, because
    // creation order follows dependencies, not method order.
    @Bean
    public IChannelTypeApplicationService wechatCpChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, WechatCpChannelHolder wechatCpChannelHolder){
        return new WechatCpChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, wechatCpChannelHolder);
    }

    // The feiShu channel type service, which is also collected into the ChannelTypeHolder list.
    @Bean
    public IChannelTypeApplicationService feiShuChannelTypeApplicationService(MessageTemplateQueryService messageTemplateService
            , IChannelExternalApi channelExternalApi, UserAntiHarassmentService userAntiHarassmentService, FeiShuChannelHolder feiShuChannelHolder){
        return new FeiShuChannelTypeApplicationServiceImpl(messageTemplateService, channelExternalApi, userAntiHarassmentService, feiShuChannelHolder);
    }

    // Wraps the event push API bean, so the listener is created only after that API and all of its
    // collaborators.
    @Bean
    public SimpleEventPushListener simpleEventPushListener(IEventPushApi eventPushApi){
        return new SimpleEventPushListener(eventPushApi);
    }

}
