/*
 * Manages manual pushes: creating or rewriting a push with its target users and message templates,
 * paging and detail views that rebuild them, enabling that can publish an event, and deletion.
 * Sending happens in handler, which loads the push, its included users, its enabled templates in
 * the push's chosen order, channel data, variable mappings and global anti-harassment rules. It
 * then sends to each user through a sender found by SPI, runs each send on the inherited executor,
 * and saves one message record per result. Publishing needs the Spring context that
 * setApplicationContext stores.
 */
package com.renrelin.mp.mc.application.push.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.spi.SPILoader;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.api.enums.PushResultEnum;
import com.renrelin.mp.mc.api.enums.PushTypeEnum;
import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;
import com.renrelin.mp.mc.api.push.IManualPushApi;
import com.renrelin.mp.mc.api.push.dto.ManualPushEventDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.ManualPushRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.PushMessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;
import com.renrelin.mp.mc.api.push.enums.PushObjectTypeEnum;
import com.renrelin.mp.mc.application.sender.service.ISenderApplicationService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.message.service.MessageService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateVariableMappingQueryService;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.entity.ManualPush;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.entity.PushObject;
import com.renrelin.mp.mc.domain.push.service.ManualPushService;
import com.renrelin.mp.mc.domain.push.service.PushMessageTemplateService;
import com.renrelin.mp.mc.domain.push.service.PushObjectService;
import com.renrelin.mp.mc.domain.push.service.query.AntiHarassmentQueryService;
import com.renrelin.mp.mc.domain.push.service.query.ManualPushQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushMessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushObjectQueryService;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;

/**
 * 手动推送
 */
public class ManualPushApplicationService extends AbstractPushApplicationService implements
        IManualPushApi,
        ApplicationContextAware {
    private final ManualPushService manualPushService;
    private final ManualPushQueryService manualPushQueryService;
    private final PushObjectService pushObjectService;
    private final PushObjectQueryService pushObjectQueryService;
    private final PushMessageTemplateService pushMessageTemplateService;
    private final AntiHarassmentQueryService antiHarassmentQueryService;
    private final MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService;
    /**
     * Set by Spring through setApplicationContext and read only in setAbleStatus to publish the
     * enable event, so it stays null until the container injects it.
     */
    private ApplicationContext applicationContext;

    public ManualPushApplicationService(
            MessageTemplateQueryService messageTemplateQueryService,
            MessageService messageService,
            PushMessageTemplateQueryService pushMessageTemplateQueryService,
            UserApi userApi,
            IChannelExternalApi channelExternalApi,
            ManualPushService manualPushService,
            ManualPushQueryService manualPushQueryService,
            PushObjectService pushObjectService,
            PushObjectQueryService pushObjectQueryService,
            PushMessageTemplateService pushMessageTemplateService,
            AntiHarassmentQueryService antiHarassmentQueryService,
            MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService) {
        // The parent keeps these five services as inherited fields, and handler uses them directly
        // along with the inherited executorService and logger.
        super(messageTemplateQueryService, messageService, pushMessageTemplateQueryService, userApi, channelExternalApi);
        this.manualPushService = manualPushService;
        this.manualPushQueryService = manualPushQueryService;
        this.pushObjectService = pushObjectService;
        this.pushObjectQueryService = pushObjectQueryService;
        this.pushMessageTemplateService = pushMessageTemplateService;
        this.antiHarassmentQueryService = antiHarassmentQueryService;
        this.messageTemplateVariableMappingQueryService = messageTemplateVariableMappingQueryService;
    }

    /**
     * Creates a push or, when the request carries an id, rewrites that push in place; returns the
     * id that manualPushService.create hands back.
     */
    @Transactional(rollbackFor = Exception.class)
    public Long create(ManualPushCreateReqDto createReqDto) {
        if (null == createReqDto) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, new Object[]{"createReqDto"});
        }
        // A null id means a new push; a non-null id is treated as an edit of an existing one.
        Long pushId = createReqDto.getId();
        //修改时先删除原有的推送对象和推送消息模板，再重新添加
        if (pushId != null) {
            // Old targets and templates are removed before the new ones are inserted, and the
            // method's transaction rolls these deletions back if any later step throws.
            pushObjectService.deleteByPushId(pushId);
            pushMessageTemplateService.deleteByPushId(pushId);
        }
        ManualPush manualPush = new ManualPush();
        BeanUtils.copyProperties(manualPush, createReqDto);
        // The id is set explicitly so an edit keeps the same push id that the deletions above
        // used.
        manualPush.setId(createReqDto.getId());
        pushId = manualPushService.create(manualPush);
        // A final copy is needed because the lambdas below can only capture effectively final
        // variables, and pushId is reassigned above.
        Long finalPushId = pushId;

        // An empty or null user list inserts no targets, so an edited push then has none, because
        // its earlier targets were already deleted.
        if (CollectionUtils.isNotEmpty(createReqDto.getUserIds())) {
            List<PushObject> manualPushObjectList = createReqDto.getUserIds().stream().map(userId -> {
                PushObject manualPushObject = new PushObject();
                // Every stored target gets the INCLUED type, the only type that detail and handler
                // read back.
                manualPushObject.setType(PushObjectTypeEnum.INCLUED);
                manualPushObject.setPushId(finalPushId);
                manualPushObject.setUserId(userId);
                return manualPushObject;
            }).collect(Collectors.toList());
            pushObjectService.batchInsert(manualPushObjectList);
        }
        if (CollectionUtils.isNotEmpty(createReqDto.getPushMessageTemplateList())) {
            List<PushMessageTemplate> pushMessageTemplateList = createReqDto.getPushMessageTemplateList().stream().map(pushMessageTemplateCreateReqDto -> {
                PushMessageTemplate pushMessageTemplate = new PushMessageTemplate();
                BeanUtils.copyProperties(pushMessageTemplate, pushMessageTemplateCreateReqDto);
                // The push type is forced to MANUAL for each template, whatever the request
                // carried.
                pushMessageTemplate.setPushType(PushTypeEnum.MANUAL.getType());
                pushMessageTemplate.setPushId(finalPushId);
                return pushMessageTemplate;
            }).collect(Collectors.toList());

            pushMessageTemplateService.batchInsert(pushMessageTemplateList);
        }
        return pushId;
    }

    @Override
    public Page<ManualPushRespDto> page(ManualPushQueryReqDto queryReqDto) {
        Page<ManualPush> page = manualPushQueryService.page(queryReqDto);
        List<ManualPush> manualPushList = page.getDatas();
        // Each entity on the page is converted to its response DTO, keeping page order.
        List<ManualPushRespDto> manualPushRespDtos = manualPushList.stream().map(ManualPush::convertDto)
                .collect(Collectors.toList());
        Page<ManualPushRespDto> response = new Page<>();
        BeanUtils.copyProperties(response, page);
        // The data list is set after the copy so the response holds the converted DTOs and not the
        // entity list.
        response.setDatas(manualPushRespDtos);
        return response;
    }

    @Override
    public ManualPushRespDto detail(Long id) {
        // Returns null when no push has this id, without querying targets or templates.
        ManualPush manualPush = manualPushQueryService.detail(id);
        if (null == manualPush) {
            return null;
        }
        List<PushObject> pushObjectList = pushObjectQueryService.listByPushId(id);
        // Duplicate user ids collapse here, so a user stored twice for the push appears once in
        // the result.
        List<Long> userIds = pushObjectList.stream().filter(pushObject -> PushObjectTypeEnum.INCLUED.equals(pushObject.getType()))
                .map(PushObject::getUserId).distinct().collect(Collectors.toList());

        List<PushMessageTemplate> pushMessageTemplateList = pushMessageTemplateQueryService.listByPushId(id);
        List<PushMessageTemplateRespDto> pushMessageTemplateRespDtoList = pushMessageTemplateList.stream().map(PushMessageTemplate::convertDto)
                .collect(Collectors.toList());
        ManualPushRespDto manualPushRespDto = manualPush.convertDto();
        manualPushRespDto.setUserIds(userIds);
        manualPushRespDto.setPushMessageTemplateList(pushMessageTemplateRespDtoList);
        return manualPushRespDto;
    }


    /**
     * 设置可用
     *
     * @param ableStatus 可用状态
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void setAbleStatus(Long id, String ableStatus) {
        // Enables or disables the push through the domain service, which returns the updated push.
        ManualPush manualPush = manualPushService.setAbleStatus(id, ableStatus);
        //发布启用事件
        if (manualPush.getPushTime() == null
                && AbleStatusEnum.ENABLE.getStatus().equals(ableStatus)) {
            // An event is published only when the push has no push time and the new status is
            // ENABLE; the event carries the tenant and app instance of the current request
            // context.
            applicationContext.publishEvent(new ManualPushEventDto(manualPush.getId(), ServiceContext.getContext().getRequestTenantId(),
                    ServiceContext.getContext().getRequestAppInstanceId(), id));
        }
    }

    @Override
    public void delete(Long id) {
        // The push, its targets and its templates are removed in this order.
        manualPushService.delete(id);
        pushObjectService.deleteByPushId(id);
        pushMessageTemplateService.deleteByPushId(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<PushResultDto> handler(ManualPushEventDto manualPushEventDto) {
        Long pushId = manualPushEventDto.getPushId();
        Long instanceId = manualPushEventDto.getInstanceId();
        // Both values stay null unless a branch below sets them, and the finally block writes
        // whatever they hold.
        String pushResult = null;
        String failReason = null;
        try {
            ManualPush manualPush = manualPushQueryService.detail(pushId);
            if (null == manualPush) {
                // A missing push becomes an exception here, which the outer catch records as a
                // failed push.
                throw new BaseI18nException(McErrorCode.OBJECT_NOT_FOUND, new Object[]{"手动推送对象不存在:" + pushId});
            }
            List<PushObject> manualPushObjectList = pushObjectQueryService.listByPushId(pushId);
            List<Long> userIds = manualPushObjectList.stream().filter(pushObject -> PushObjectTypeEnum.INCLUED.equals(pushObject.getType()))
                    .map(PushObject::getUserId).distinct().collect(Collectors.toList());
            // Templates are ordered by their sort value before use, and Comparator.comparing
            // throws NullPointerException if any sort value is null.
            List<PushMessageTemplate> pushMessageTemplateList = pushMessageTemplateQueryService.listByPushId(pushId)
                    .stream().sorted(Comparator.comparing(PushMessageTemplate::getSort))
                    .collect(Collectors.toList());

            // Each channel id is looked up once, even when several templates share a channel.
            List<Long> channelIds = pushMessageTemplateList.stream()
                    .map(PushMessageTemplate::getChannelId).distinct().collect(Collectors.toList());

            List<ChannelExternalRespDto> channelList = channelExternalApi.listByIds(channelIds);
            // Indexes channels by id for the sender; Collectors.toMap throws IllegalStateException
            // if the returned list repeats an id.
            Map<Long, ChannelExternalRespDto> channelMap = channelList.stream()
                    .collect(Collectors.toMap(ChannelExternalRespDto::getId, Function.identity()));

            // Unlike channelIds, these ids are not deduplicated before the template lookup.
            List<Long> messageTemplateIds = pushMessageTemplateList.stream()
                    .map(PushMessageTemplate::getMessageTemplateId).collect(Collectors.toList());
            // Disabled message templates are dropped here, so they are never sent even though the
            // push refers to them.
            List<MessageTemplate> messageTemplateList = messageTemplateQueryService.listByIds(messageTemplateIds).stream()
                    .filter(messageTemplate -> Objects.equals(AbleStatusEnum.ENABLE.getStatus(), messageTemplate.getStatus()))
                    .collect(Collectors.toList());

            //按照推送选择模板顺序处理
            List<MessageTemplate> sortedMessageTemplateList = sortMessageTemplateByPushMessageTemplate(pushMessageTemplateList,
                    messageTemplateList);

            // Mappings are fetched for every referenced template id, including disabled ones, then
            // grouped by template id for the sender.
            List<MessageTemplateVariableMapping> messageTemplateVariableMappings = messageTemplateVariableMappingQueryService.listByMessageTemplateIds(messageTemplateIds);
            Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap =
                    messageTemplateVariableMappings.stream().collect(Collectors.groupingBy(MessageTemplateVariableMapping::getMessageTemplateId));

            // Only users the user API returns are sent to, so an id with no matching user yields
            // no result entry.
            List<UserWithBindingVo> userWithBindingVos = userApi.listUserWithBindingByIds(userIds);
            AntiHarassmentQueryReqDto antiHarassmentQueryReqDto = new AntiHarassmentQueryReqDto();
            antiHarassmentQueryReqDto.setType(AntiHarassmentTypeEnum.GLOBAL);
            antiHarassmentQueryReqDto.setInstanceId(instanceId);
            antiHarassmentQueryReqDto.setPushId(0L);
            // The anti-harassment rules are queried for the global type and this instance only,
            // once for the whole push and not per user.
            List<AntiHarassment> antiHarassments = antiHarassmentQueryService.list(antiHarassmentQueryReqDto);
            List<PushResultDto> pushResultDtos = new ArrayList<>();
            // Users are handled one after another, because each send is waited on before the next
            // user starts.
            userWithBindingVos.forEach(userWithBindingVo -> {
                PushResultDto pushResultDto = null;
                try {
                    Map<String, Object> paramsMap = new HashMap<>(16);
                    // userName, taken from the login name, is the only parameter given to the
                    // templates here.
                    paramsMap.put("userName", userWithBindingVo.getLoginName());
                    MessageHandleReceiveReqDto messageHandleReceiveReqDto =
                            new MessageHandleReceiveReqDto(userWithBindingVo.getId(), userWithBindingVo.getLoginName(), paramsMap);
                    //通过SPI加载消息发送实现
                    ISenderApplicationService<?> senderApplicationService = SPILoader.getSPILoader(ISenderApplicationService.class).getSPIImpl();
                    Future<PushResultDto> submit = executorService.submit(() -> senderApplicationService.send(manualPush, manualPush.getHarassmentEnable(),
                            messageHandleReceiveReqDto, sortedMessageTemplateList,
                            variableMappingMap, channelMap, antiHarassments,
                            userWithBindingVo, instanceId));
                    // get blocks until the send completes; an exception thrown inside send arrives
                    // as ExecutionException, is logged below, and leaves pushResultDto null.
                    pushResultDto = submit.get();
                    // Builds a message record of type MANUAL for this push from the send result.
                    MessageAddReqDto messageAddReqDto = packageMessageAddReqDto(PushTypeEnum.MANUAL, pushId, pushResultDto);
                    // The message belongs to the push's tenant: the scheduled job's thread has no request tenant.
                    if (manualPushEventDto.getTenantId() != null) {
                        messageService.saveToTenant(messageAddReqDto, manualPushEventDto.getTenantId());
                    } else {
                        messageService.save(messageAddReqDto);
                    }
                } catch (InterruptedException e) {
                    // Restore interrupted state
                    Thread.currentThread().interrupt();
                    logger.error("发送消息error", e);
                } catch (ExecutionException e) {
                    logger.error("发送消息error", e);
                }
                // Each returned user adds exactly one entry, null when the send failed, so the
                // list size equals the number of users returned.
                pushResultDtos.add(pushResultDto);
            });
            // The push is marked PUSHED even when single sends failed, since those failures are
            // caught inside the loop.
            pushResult = PushResultEnum.PUSHED.getResult();
            return pushResultDtos;
        } catch (Exception e) {
            // This branch catches failures outside the per-user handling, such as a missing push,
            // lookup errors or a failed message save, records PUSHED_FAIL with the exception
            // message, and rethrows.
            pushResult = PushResultEnum.PUSHED_FAIL.getResult();
            failReason = e.getMessage();
            throw e;
        } finally {
            // Runs on success and on failure alike, so the push's result and fail reason are
            // written once per call.
            manualPushService.setPushResult(pushId, pushResult, failReason);
        }

    }


    //设置spring上下文
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // Spring calls this before the bean is used, which gives setAbleStatus the context it
        // publishes through.
        this.applicationContext = applicationContext;
    }
}
