/*
 * Manages event push configurations and sends the messages they describe. create writes a push
 * together with its event rules, channel and message-template bindings, excluded users and
 * anti-harassment rows; page and detail read them back; delete removes them. handler turns an
 * event code into its enabled pushes and sends each one through a sender loaded by SPILoader on
 * the inherited executorService, then saves a message record. handlerSimple and testPush use the
 * same send path with a single request or a single configured push, and failures in all three send
 * paths are logged and stored as EventPushErrorRecord instead of being thrown from the send
 * itself. importData and exportData use the ApplicationContext that Spring passes to
 * setApplicationContext, so they work only after that callback has run.
 */
package com.renrelin.mp.mc.application.push.service;

import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.spi.SPILoader;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.api.enums.PushTypeEnum;
import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;
import com.renrelin.mp.mc.api.push.dto.TestPushDto;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushObjectCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushDetailRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushListRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.PushMessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;
import com.renrelin.mp.mc.api.push.enums.PushObjectTypeEnum;
import com.renrelin.mp.mc.application.sender.service.ISenderApplicationService;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.service.EventQueryService;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.message.service.MessageService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateVariableMappingQueryService;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.entity.EventPush;
import com.renrelin.mp.mc.domain.push.entity.EventPushErrorRecord;
import com.renrelin.mp.mc.domain.push.entity.EventPushRule;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.entity.PushObject;
import com.renrelin.mp.mc.domain.push.service.AntiHarassmentService;
import com.renrelin.mp.mc.domain.push.service.EventPushErrorRecordService;
import com.renrelin.mp.mc.domain.push.service.EventPushExportService;
import com.renrelin.mp.mc.domain.push.service.EventPushImportService;
import com.renrelin.mp.mc.domain.push.service.EventPushRuleService;
import com.renrelin.mp.mc.domain.push.service.EventPushService;
import com.renrelin.mp.mc.domain.push.service.PushMessageTemplateService;
import com.renrelin.mp.mc.domain.push.service.PushObjectService;
import com.renrelin.mp.mc.domain.push.service.query.AntiHarassmentQueryService;
import com.renrelin.mp.mc.domain.push.service.query.EventPushQueryService;
import com.renrelin.mp.mc.domain.push.service.query.EventPushRuleQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushMessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.query.PushObjectQueryService;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.ClassPathResource;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Uses messageTemplateQueryService, messageService, pushMessageTemplateQueryService, userApi,
 * channelExternalApi, executorService and logger from AbstractPushApplicationService, and
 * sortMessageTemplateByPushMessageTemplate and packageMessageAddReqDto from it as well. It also
 * implements IEventPushApi, which is the interface testPush uses to fetch this bean back from the
 * Spring container.
 */
public class EventPushApplicationService extends AbstractPushApplicationService implements IEventPushApi, ApplicationContextAware {

    private final EventPushService eventPushService;
    private final EventPushQueryService eventPushQueryService;

    private final EventPushRuleService eventPushRuleService;
    private final EventPushRuleQueryService eventPushRuleQueryService;

    private final PushMessageTemplateService pushMessageTemplateService;

    private final EventTypeQueryService eventTypeQueryService;
    private final EventQueryService eventQueryService;

    private final EventPushErrorRecordService eventPushErrorRecordService;

    private final PushObjectService pushObjectService;

    private final PushObjectQueryService pushObjectQueryService;

    private final AntiHarassmentService antiHarassmentService;

    private final AntiHarassmentQueryService antiHarassmentQueryService;

    private final MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService;

    private final AppInstanceApi appInstanceApi;

    /**
     * Set once by Spring through ApplicationContextAware and read only by importData and
     * exportData, which hand it to the import and export services they create.
     */
    private ApplicationContext applicationContext;

    public EventPushApplicationService(MessageTemplateQueryService messageTemplateQueryService,
                                       MessageService messageService,
                                       PushMessageTemplateQueryService pushMessageTemplateQueryService,
                                       UserApi userApi,
                                       IChannelExternalApi channelExternalApi,
                                       EventPushService eventPushService,
                                       EventPushQueryService eventPushQueryService,
                                       EventPushRuleService eventPushRuleService,
                                       EventPushRuleQueryService eventPushRuleQueryService,
                                       PushMessageTemplateService pushMessageTemplateService,
                                       EventTypeQueryService eventTypeQueryService,
                                       EventQueryService eventQueryService,
                                       EventPushErrorRecordService eventPushErrorRecordService,
                                       PushObjectService pushObjectService,
                                       PushObjectQueryService pushObjectQueryService,
                                       AntiHarassmentService antiHarassmentService,
                                       AntiHarassmentQueryService antiHarassmentQueryService,
                                       MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService,
                                       AppInstanceApi appInstanceApi) {
        // These five dependencies are stored by the parent class, and the methods below reach them
        // through inherited fields rather than through fields of this class.
        super(messageTemplateQueryService, messageService, pushMessageTemplateQueryService, userApi, channelExternalApi);
        this.eventPushService = eventPushService;
        this.eventPushQueryService = eventPushQueryService;
        this.eventPushRuleService = eventPushRuleService;
        this.eventPushRuleQueryService = eventPushRuleQueryService;
        this.pushMessageTemplateService = pushMessageTemplateService;
        this.eventTypeQueryService = eventTypeQueryService;
        this.eventQueryService = eventQueryService;
        this.eventPushErrorRecordService = eventPushErrorRecordService;
        this.pushObjectService = pushObjectService;
        this.pushObjectQueryService = pushObjectQueryService;
        this.antiHarassmentService = antiHarassmentService;
        this.antiHarassmentQueryService = antiHarassmentQueryService;
        this.messageTemplateVariableMappingQueryService = messageTemplateVariableMappingQueryService;
        this.appInstanceApi = appInstanceApi;
    }

    /**
     * Works as both insert and replace. When the dto already carries an id, the rules, templates
     * and push objects of that push are deleted first and then written again from the dto. The
     * transaction covers every step, so a failed assertion or insert further down also rolls back
     * those deletes. Returns the id that eventPushService.create gives back.
     */
    @Transactional(rollbackFor = Exception.class)
    public Long create(EventPushCreateReqDto createReqDto) {
        AssertUtil.notNull(createReqDto, McErrorCode.BASE, ":事件推送新增dto对象不能为空");
        Long pushId = createReqDto.getId();
        // Anti-harassment rows are not removed in this step; later they go to batchCreate, and
        // each row keeps the id it carries in the dto.
        if (pushId != null) {
            eventPushRuleService.deleteByPushId(pushId);
            pushMessageTemplateService.deleteByPushId(pushId);
            pushObjectService.deleteByPushId(pushId);
        }
        EventPush eventPush = new EventPush();
        // BeanUtils.copyProperties takes the target first and the source second, so the dto's
        // fields are copied onto the new entity.
        BeanUtils.copyProperties(eventPush, createReqDto);
        // The id is set explicitly, so an existing push id from the dto reaches
        // eventPushService.create.
        eventPush.setId(createReqDto.getId());
        // The flag is switched on only when anti-harassment rows are supplied; with an empty list,
        // the entity keeps whatever harassmentEnable value was copied from the dto.
        if (CollectionUtils.isNotEmpty(createReqDto.getAntiHarassmentList())) {
            eventPush.setHarassmentEnable(AbleStatusEnum.ENABLE.getStatus());
        }

        pushId = eventPushService.create(eventPush);
        // The lambdas below need an effectively final copy, because pushId is reassigned with the
        // value returned by create.
        final Long finalPushId = pushId;
        if (CollectionUtils.isNotEmpty(createReqDto.getEventPushObjectList())) {
            //从数据库中查询对应的事件类型和事件数据
            List<Long> eventTypeIds = createReqDto.getEventPushObjectList().stream()
                    .map(EventPushObjectCreateReqDto::getEventTypeId)
                    .distinct().collect(Collectors.toList());
            // All event types named in the request are loaded in one query and then indexed by id,
            // so each rule below costs a map lookup instead of its own query.
            List<EventType> eventTypeList = eventTypeQueryService.listByIds(eventTypeIds);
            Map<Long, EventType> eventTypeMap = eventTypeList.stream()
                    .collect(Collectors.toMap(Entity::getId, Function.identity()));
            List<EventPushRule> eventPushObjectList = createReqDto.getEventPushObjectList().stream()
                    .map(eventPushObjectCreateReqDto -> {

                        EventType eventType = eventTypeMap.get(eventPushObjectCreateReqDto.getEventTypeId());
                        // An event type id that the lookup did not return fails here, inside the
                        // stream, and the whole transaction rolls back, including the earlier
                        // deletes and the push row.
                        AssertUtil.notNull(eventType, McErrorCode.BASE, ":事件类型不存在");

                        EventPushRule eventPushRule = new EventPushRule();
                        eventPushRule.setPushId(finalPushId);
                        eventPushRule.setEventId(eventPushObjectCreateReqDto.getEventId());
                        eventPushRule.setEventTypeId(eventPushObjectCreateReqDto.getEventTypeId());
                        // The event type's domain is copied onto the rule, so every rule stores
                        // the domain of its type.
                        eventPushRule.setDomain(eventType.getDomain());
                        return eventPushRule;
                    })
                    .collect(Collectors.toList());
            eventPushRuleService.batchInsert(eventPushObjectList);
        }
        if (CollectionUtils.isNotEmpty(createReqDto.getPushMessageTemplateList())) {
            List<PushMessageTemplate> pushMessageTemplateList = createReqDto.getPushMessageTemplateList()
                    .stream()
                    .map(pushMessageTemplateCreateReqDto -> {
                        PushMessageTemplate pushMessageTemplate = new PushMessageTemplate();
                        BeanUtils.copyProperties(pushMessageTemplate, pushMessageTemplateCreateReqDto);
                        // Each template row is tagged with push type EVENT and linked to the new
                        // push id; the remaining fields come from the request item.
                        pushMessageTemplate.setPushType(PushTypeEnum.EVENT.getType());
                        pushMessageTemplate.setPushId(finalPushId);
                        return pushMessageTemplate;
                    })
                    .collect(Collectors.toList());
            pushMessageTemplateService.batchInsert(pushMessageTemplateList);
        }
        if (CollectionUtils.isNotEmpty(createReqDto.getUserIds())) {
            List<PushObject> manualPushObjectList = createReqDto.getUserIds().stream()
                    .map(userId -> {
                        PushObject manualPushObject = new PushObject();
                        // Every user id in the request becomes an EXCLUED push object. handler
                        // skips a receiver whose id appears in this list for the push, and detail
                        // reads the list back as userIds.
                        manualPushObject.setType(PushObjectTypeEnum.EXCLUED);
                        manualPushObject.setPushId(finalPushId);
                        manualPushObject.setUserId(userId);
                        return manualPushObject;
                    }).collect(Collectors.toList());
            pushObjectService.batchInsert(manualPushObjectList);
        }
        if (CollectionUtils.isNotEmpty(createReqDto.getAntiHarassmentList())) {
            List<Long> instanceIds = createReqDto.getAntiHarassmentList()
                    .stream().map(AntiHarassmentCreateReqDto::getInstanceId)
                    .distinct().collect(Collectors.toList());
            // Instances are looked up only to copy their tenant id onto each anti-harassment row.
            // Collectors.toMap throws IllegalStateException if the lookup returns the same
            // instance id twice.
            Map<Long, MyAppInstanceListInfoVo> instanceMap = appInstanceApi
                    .listByIds(instanceIds)
                    .stream()
                    .collect(Collectors.toMap(MyAppInstanceListInfoVo::getId,
                            Function.identity()));
            List<AntiHarassment> antiHarassments = createReqDto.getAntiHarassmentList()
                    .stream()
                    .map(antiHarassmentCreateReqDto -> {
                        AntiHarassment antiHarassment = new AntiHarassment();
                        BeanUtils.copyProperties(antiHarassment, antiHarassmentCreateReqDto);
                        antiHarassment.setId(antiHarassmentCreateReqDto.getId());
                        antiHarassment.setType(AntiHarassmentTypeEnum.EVENT);
                        antiHarassment.setPushId(finalPushId);
                        // If an instance id is not found, the row keeps whatever tenant id
                        // copyProperties copied from the dto.
                        MyAppInstanceListInfoVo myAppInstanceListInfoVo = instanceMap.get(antiHarassment.getInstanceId());
                        if (myAppInstanceListInfoVo != null) {
                            antiHarassment.setTenantId(myAppInstanceListInfoVo.getTenantId());
                        }
                        return antiHarassment;
                    })
                    .collect(Collectors.toList());
            antiHarassmentService.batchCreate(antiHarassments);
        }
        return pushId;
    }

    /**
     * Builds one page of list rows. Rules, event types and events for the whole page are fetched
     * in three batch queries and kept in maps, and each push's display strings are then built from
     * those maps, so the number of queries does not grow with the page size.
     */
    public Page<EventPushListRespDto> page(EventPushQueryReqDto queryReqDto) {
        Page<EventPush> page = eventPushQueryService.page(queryReqDto);

        List<EventPush> eventPushList = page.getDatas();
        List<Long> pushIds = eventPushList.stream().map(EventPush::getId)
                .collect(Collectors.toList());
        // Rules are grouped by push id, so every row below reads only its own rules from this map.
        List<EventPushRule> allEventPushRuleList = eventPushRuleQueryService.listByPushIds(pushIds);
        Map<Long, List<EventPushRule>> eventPushRuleMap = allEventPushRuleList.stream()
                .collect(Collectors.groupingBy(EventPushRule::getPushId));

        List<Long> allEventTypeIds = allEventPushRuleList.stream().map(EventPushRule::getEventTypeId)
                .distinct()
                .collect(Collectors.toList());
        List<EventType> allEventTypeList = eventTypeQueryService.listByIds(allEventTypeIds);
        Map<Long, EventType> eventTypeMap = allEventTypeList.stream()
                .collect(Collectors.toMap(Entity::getId, Function.identity()));

        List<Long> allEventIds = allEventPushRuleList.stream().map(EventPushRule::getEventId)
                .distinct()
                .collect(Collectors.toList());
        List<Event> allEventList = eventQueryService.listByIds(allEventIds);
        Map<Long, Event> eventMap = allEventList.stream()
                .collect(Collectors.toMap(Entity::getId, Function.identity()));

        List<EventPushListRespDto> eventPushListRespDtos = eventPushList.stream()
                .map(eventPush -> {
                    EventPushListRespDto eventPushListRespDto = eventPush.converListDto();
                    // A push with no rules skips this block, so its type names, domains and event
                    // names are left as converListDto set them.
                    if (eventPushRuleMap.containsKey(eventPushListRespDto.getId())) {
                        List<EventPushRule> eventPushRuleList = eventPushRuleMap.get(eventPushListRespDto.getId());
                        List<EventType> eventTypeList = eventPushRuleList.stream().map(eventPushObject -> eventTypeMap.get(eventPushObject.getEventTypeId()))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                        //生成事件类型
                        List<String> eventTypeNames = eventTypeList.stream().map(EventType::getName).distinct().collect(Collectors.toList());
                        // Type names and domains are deduplicated and joined with commas. For
                        // example, two rules of type "Order" and one of type "User" give
                        // "Order,User". Blank domains are dropped before the join.
                        eventPushListRespDto.setEventTypeNames(StringUtils.join(eventTypeNames, ","));

                        //生成事件域
                        List<String> domainList = eventTypeList.stream().map(EventType::getDomain).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
                        eventPushListRespDto.setDomains(StringUtils.join(domainList, ","));

                        //生成事件名称
                        List<Event> eventList = eventPushRuleList.stream().map(eventPushRule -> eventMap.get(eventPushRule.getEventId()))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                        // Event names are not deduplicated. An event named Paid with code PAID is
                        // shown as "Paid(PAID)", and it appears once for each rule that points to
                        // it. Rules whose event id is missing from the lookup are filtered out
                        // above.
                        List<String> eventNames = eventList.stream().map(event -> event.getName()+"("+event.getCode()+")")
                                .collect(Collectors.toList());
                        eventPushListRespDto.setEventNames(StringUtils.join(eventNames, ","));

                    }

                    return eventPushListRespDto;
                })
                .collect(Collectors.toList());
        Page<EventPushListRespDto> response = new Page<>();
        // Paging metadata such as totals is copied from the entity page, and then the data list is
        // replaced with the converted rows.
        BeanUtils.copyProperties(response, page);
        response.setDatas(eventPushListRespDtos);

        return response;

    }

    /**
     * Returns null when the push does not exist. Otherwise it gathers the event types and events
     * of the push's rules, its channel and template bindings with display names, its excluded user
     * ids and its anti-harassment rows into one response.
     */
    public EventPushDetailRespDto detail(Long id) {
        EventPush eventPush = eventPushQueryService.detail(id);
        if(null == eventPush){
            return null;
        }
        List<EventPushRule> eventPushObjectList = eventPushRuleQueryService.listByPushId(id);
        List<Long> eventTypeIds = eventPushObjectList.stream().map(EventPushRule::getEventTypeId).distinct().collect(Collectors.toList());
        List<EventType> eventTypeList = eventTypeQueryService.listByIds(eventTypeIds);
        List<EventTypeRespDto> eventTypeRespDtos = eventTypeList.stream().map(EventType::convertDto).collect(Collectors.toList());

        List<Long> eventIds = eventPushObjectList.stream().map(EventPushRule::getEventId).distinct().collect(Collectors.toList());
        List<Event> eventList = eventQueryService.listByIds(eventIds);
        List<EventRespDto> eventRespDtos = eventList.stream().map(Event::convertDto).collect(Collectors.toList());

        List<PushMessageTemplate> pushMessageTemplateList = pushMessageTemplateQueryService.listByPushId(id);
        List<PushMessageTemplateRespDto> pushMessageTemplateRespDtoList = pushMessageTemplateList.stream()
                .map(PushMessageTemplate::convertDto)
                .collect(Collectors.toList());
        buildNameFields(pushMessageTemplateRespDtoList);

        List<PushObject> pushObjectList = pushObjectQueryService.listByPushId(id);
        // Only EXCLUED push objects become userIds, which is the same set that create writes from
        // the request's user ids.
        List<Long> userIds = pushObjectList.stream()
                .filter(pushObject -> PushObjectTypeEnum.EXCLUED.equals(pushObject.getType()))
                .map(PushObject::getUserId)
                .distinct()
                .collect(Collectors.toList());

        List<AntiHarassment> antiHarassments = antiHarassmentQueryService.listByPushId(id);
        List<AntiHarassmentRespDto> antiHarassmentRespDtos = antiHarassments.stream().map(AntiHarassment::convertDto).collect(Collectors.toList());

        EventPushDetailRespDto eventPushDetailRespDto = eventPush.converDetailDto();
        eventPushDetailRespDto.setEventTypeList(eventTypeRespDtos);
        eventPushDetailRespDto.setEventList(eventRespDtos);
        eventPushDetailRespDto.setPushMessageTemplateList(pushMessageTemplateRespDtoList);
        eventPushDetailRespDto.setUserIds(userIds);
        eventPushDetailRespDto.setAntiHarassmentList(antiHarassmentRespDtos);
        return eventPushDetailRespDto;
    }

    /**
     * Fills in channel and message template names with one batch lookup for each. A response whose
     * channel or template is missing from the lookup keeps a null name. An empty list skips both
     * lookups.
     */
    private void buildNameFields(List<PushMessageTemplateRespDto> pushMessageTemplateRespDtoList) {
        if (CollectionUtils.isNotEmpty(pushMessageTemplateRespDtoList)) {
            // Collectors.toMap throws IllegalStateException if the channel lookup returns the same
            // id twice; channel ids repeated in the input are passed through without
            // deduplication.
            Map<Long, ChannelExternalRespDto> channelById = channelExternalApi.listByIds(pushMessageTemplateRespDtoList.stream().map(PushMessageTemplateRespDto::getChannelId).collect(Collectors.toList()))
                    .stream().collect(Collectors.toMap(ChannelExternalRespDto::getId, Function.identity()));
            Map<Long, MessageTemplate> templateById = messageTemplateQueryService.listByIds(pushMessageTemplateRespDtoList.stream().map(PushMessageTemplateRespDto::getMessageTemplateId).collect(Collectors.toList()))
                    .stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
            for (PushMessageTemplateRespDto resp : pushMessageTemplateRespDtoList) {
                if (channelById.containsKey(resp.getChannelId())) {
                    resp.setChannelName(channelById.get(resp.getChannelId()).getName());
                }
                if (templateById.containsKey(resp.getMessageTemplateId())) {
                    resp.setMessageTemplateName(templateById.get(resp.getMessageTemplateId()).getName());
                }
            }
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public void setAbleStatus(Long id, String ableStatus) {
        eventPushService.setAbleStatus(id, ableStatus);
    }

    public void delete(Long id){
        eventPushService.delete(id);

        eventPushRuleService.deleteByPushId(id);
        pushMessageTemplateService.deleteByPushId(id);
        pushObjectService.deleteByPushId(id);
        antiHarassmentService.deleteByPushId(id);
    }

    /**
     * Sends test messages for one configured push. For each target user, the requested channel and
     * template pairs are tried in request order, and the first successful result ends the attempts
     * for that user.
     */
    public void testPush(TestPushDto testPushDto) {
        //获取详情，方便配置校验
        EventPush eventPush = eventPushQueryService.detail(testPushDto.getPushId());
        // The push must exist; otherwise AssertUtil fails with OBJECT_NOT_FOUND and the push id
        // before anything is sent.
        AssertUtil.notNull(eventPush, McErrorCode.OBJECT_NOT_FOUND, testPushDto.getPushId());

        // Passing null codes means getAllPushMessageTemplateList applies no code filter, so every
        // template bound to this push is a candidate.
        List<PushMessageTemplate> allPushMessageTemplateList = getAllPushMessageTemplateList(null, Collections.singletonList(testPushDto.getPushId()));

        for (TestPushDto.User sendToUser : testPushDto.getSendToUsers()) {
            for (TestPushDto.PushTemplate pushTemplate : testPushDto.getPushTemplateList()) {
                // A pair matches only bindings with the same channel and the same message template
                // id. If nothing matches, the overload below gets an empty list and sends nothing.
                List<PushMessageTemplate> pushMessageTemplates = allPushMessageTemplateList.stream()
                        .filter(t -> Objects.equals(t.getChannelId(), pushTemplate.getChannel())
                                && t.getMessageTemplateId().equals(pushTemplate.getMessageTemplateId()))
                        .collect(Collectors.toList());
                //通过容器获取代理对象，使事务注解生效
                EventPushApplicationService eventPushApplicationService = (EventPushApplicationService) SpringContextUtil.getBean(IEventPushApi.class);
                // Called through the proxy, so every attempt runs in its own transaction. A null
                // result means nothing was sent or the send failed, and the loop moves on to the
                // next template pair.
                PushResultDto resultDto = eventPushApplicationService.testPush(eventPush, pushMessageTemplates, pushTemplate.getChannel(), sendToUser.getUserId(), sendToUser.getUsername(), pushTemplate.getParamsMap());
                if (null != resultDto && resultDto.isSuccess()) {
                    // break leaves only the inner template loop; the next user starts again from
                    // the first template pair.
                    break;
                }
            }
        }
    }

    /**
     * Performs one test send for a push. It resolves the channel, keeps only enabled templates
     * ordered by each binding's sort, loads the template variables and checks the receiver, then
     * runs the sender on executorService and saves a message record. Returns null when the list is
     * empty or the send fails.
     */
    @Transactional(rollbackFor = Exception.class)
    public PushResultDto testPush(EventPush eventPush,
                                  List<PushMessageTemplate> pushMessageTemplateList,
                                  Long channelId,
                                  Long userId,
                                  String username,
                                  Map<String, Object> paramMap) {
        //手动查询渠道
        List<ChannelExternalRespDto> channelList = channelExternalApi.listByIds(Collections.singletonList(channelId));
        // Only the requested channel is loaded, so the sender sees a channel map with at most one
        // entry.
        Map<Long, ChannelExternalRespDto> channelMap = channelList.stream().collect(
                Collectors.toMap(ChannelExternalRespDto::getId, Function.identity()));
        //查询已启用的消息模板，并按推送配置排序
        List<Long> allMessageTemplateIds = pushMessageTemplateList.stream()
                .map(PushMessageTemplate::getMessageTemplateId)
                .collect(Collectors.toList());
        // Message templates whose status is not ENABLE are dropped here, so they are never sent
        // even when a binding points to them.
        List<MessageTemplate> allMessageTemplateList = messageTemplateQueryService.listByIds(allMessageTemplateIds)
                .stream()
                .filter(messageTemplate -> Objects.equals(AbleStatusEnum.ENABLE.getStatus(), messageTemplate.getStatus()))
                .collect(Collectors.toList());
        // This sort works on the caller's list in place, ascending by sort, so
        // sortMessageTemplateByPushMessageTemplate gets the bindings in their configured order.
        pushMessageTemplateList.sort(Comparator.comparingInt(PushMessageTemplate::getSort));
        List<MessageTemplate> sortedMessageTemplateList = sortMessageTemplateByPushMessageTemplate(pushMessageTemplateList, allMessageTemplateList);

        //查询消息模板关联的变量
        List<MessageTemplateVariableMapping> messageTemplateVariableMappings = messageTemplateVariableMappingQueryService.listByMessageTemplateIds(allMessageTemplateIds);
        // Variable mappings are grouped by message template id, so the sender can find each
        // template's variables with one map lookup.
        Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap = messageTemplateVariableMappings.stream()
                .collect(Collectors.groupingBy(MessageTemplateVariableMapping::getMessageTemplateId));

        // The receiver object is null because a test push targets the given user id and username.
        MessageHandleReceiveReqDto messageHandleReceiveReqDto = new MessageHandleReceiveReqDto(userId, username, null, paramMap);

        // This call sits outside the try block, so an unknown user id throws through AssertUtil to
        // the caller instead of producing an error record.
        UserWithBindingVo finalUserWithBinding = getUserWithBindingVo(userId);

        PushResultDto pushResultDto = null;
        try {
            // An empty binding list skips sending entirely, so the method returns null without
            // saving any message.
            if (CollectionUtils.isNotEmpty(pushMessageTemplateList)) {
                // The sender implementation is loaded through SPILoader on each call instead of
                // being injected.
                ISenderApplicationService<?> senderApplicationService = SPILoader.getSPILoader(ISenderApplicationService.class).getSPIImpl();
                Future<PushResultDto> submit = executorService.submit(() ->
                        senderApplicationService.send(eventPush, eventPush.getHarassmentEnable(), messageHandleReceiveReqDto, sortedMessageTemplateList, variableMappingMap, channelMap, Collections.emptyList(), finalUserWithBinding, ServiceContext.getContext().getRequestAppInstanceId())
                );
                // get blocks until the task ends, so the send runs on a pool thread while this
                // thread waits for its result. A failure in the task comes back here as an
                // ExecutionException and is handled by the catch below.
                pushResultDto = submit.get();
                // The result is saved as a message record linked to the event push id.
                MessageAddReqDto messageAddReqDto = packageMessageAddReqDto(PushTypeEnum.EVENT, eventPush.getId(), pushResultDto);
                messageService.save(messageAddReqDto);
            }

        } catch (Exception e) {
            logger.error("事件推送error, message={}", e.getMessage(), e);
            EventPushErrorRecord eventPushErrorRecord = new EventPushErrorRecord(eventPush.getId(), "", e.getMessage());
            eventPushErrorRecordService.create(eventPushErrorRecord);
            // The current thread is marked interrupted after any caught exception, and the method
            // then returns whatever result was set before the failure.
            Thread.currentThread().interrupt();
        }
        return pushResultDto;
    }

    /**
     * Sends one message without a configured push. The channel is resolved by code within the
     * request's tenant, the template is built in memory from the request, and the sender receives
     * anti-harassment disabled and no variable mappings. Returns null on any failure after an
     * error record is stored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @IgnoreTenantFilter
    public PushResultDto handlerSimple(SimpleEventPushDto simpleEventPushDto) {
        PushResultDto pushResultDto = null;

        try {
            // valid() runs inside the try, so an invalid request ends in the catch below with an
            // error record and a null result.
            simpleEventPushDto.valid();
            // When no channel matches the code, the map is empty, the first iterator().next() on
            // it throws NoSuchElementException, and the catch below records the error.
            Map<Long, ChannelExternalRespDto> channelMap = channelExternalApi.listByCodes(simpleEventPushDto.getTenantId(), Collections.singletonList(simpleEventPushDto.getChannelCode())).stream().collect(Collectors.toMap(ChannelExternalRespDto::getId, Function.identity()));

            MessageHandleReceiveReqDto messageHandleReceiveReqDto = new MessageHandleReceiveReqDto(simpleEventPushDto.getUserId(), simpleEventPushDto.getUserName(), simpleEventPushDto.getReceiverObject(), simpleEventPushDto.getParamsMap());
            UserWithBindingVo finalUserWithBinding = getUserWithBindingVo(simpleEventPushDto.getUserId());

            ISenderApplicationService<?> senderApplicationService = SPILoader.getSPILoader(ISenderApplicationService.class).getSPIImpl();

            // The entity passed as the push source carries only the creator taken from
            // ServiceContext; a missing user id becomes 0 and a missing user name becomes an empty
            // string.
            BusinessEntity mockEntity = new BusinessEntity();
            mockEntity.setCreatedUserId(ObjectUtils.defaultIfNull(ServiceContext.getContext().getRequestUserId(), 0L));
            mockEntity.setCreatedUserName(StringUtils.defaultString(ServiceContext.getContext().getRequestUserName()));

            MessageTemplate mockTemplate = new MessageTemplate();
            // Id and event type id are 0, and the variable mapping map passed to send is empty, so
            // no stored template variables apply to this template.
            mockTemplate.setId(0L);
            mockTemplate.setEventTypeId(0L);
            mockTemplate.setEventTypeName("");
            // Channel id, type and name are read from the first entry the map iterators return.
            mockTemplate.setChannelId(channelMap.keySet().iterator().next());
            mockTemplate.setChannelType(channelMap.values().iterator().next().getChannelType());
            mockTemplate.setChannelName(channelMap.values().iterator().next().getName());
            mockTemplate.setMimeType("TEXT");
            mockTemplate.setStatus("ENABLE");
            mockTemplate.setActionUrls(simpleEventPushDto.getActionUrls());
            mockTemplate.setMimeType("TEXT");
            mockTemplate.setStatus("ENABLE");
            mockTemplate.setActionUrls(simpleEventPushDto.getActionUrls());

            // Supplier mode puts the supplier template code into the name, code and outer template
            // id, leaves title and content empty, and passes the caller's params unchanged.
            if (Boolean.TRUE.equals(simpleEventPushDto.getUseSupplierTemplateCode())) {
                messageHandleReceiveReqDto.setUseSupplierTemplate(true);
                mockTemplate.setName(simpleEventPushDto.getSupplierTemplateCode());
                mockTemplate.setCode(simpleEventPushDto.getSupplierTemplateCode());
                mockTemplate.setOuterTemplateId(simpleEventPushDto.getSupplierTemplateCode());
                mockTemplate.setTitle("");
                mockTemplate.setContent("");
            } else {
                // In default mode the template title and content are the placeholders ${title} and
                // ${content}, and the paramMap built below fills them in.
                mockTemplate.setName("DEFAULT");
                mockTemplate.setCode("DEFAULT");
                mockTemplate.setTitle("${title}");
                mockTemplate.setContent("${content}");
                // The caller's params are copied into a new map, so writing title and content does
                // not change the request's own map; a null map starts empty.
                Map<String, Object> paramMap = null == simpleEventPushDto.getParamsMap() ? new HashMap<>(16) : new HashMap<>(simpleEventPushDto.getParamsMap());
                // 将固定key的title、content赋值
                paramMap.put("title", simpleEventPushDto.getSubject());
                // subject and content replace any title or content keys the caller sent. For
                // example, subject "Hi" and content "Body" with params {a:1} give {a:1,
                // title:"Hi", content:"Body"}.
                paramMap.put("content", simpleEventPushDto.getContent());
                messageHandleReceiveReqDto.setParamsMap(paramMap);
            }

            // Anti-harassment is passed as "DISABLE" with an empty rule list, and the instance id
            // comes from the request rather than from ServiceContext.
            Future<PushResultDto> submit = executorService.submit(() ->
                    senderApplicationService.send(mockEntity, "DISABLE", messageHandleReceiveReqDto, Collections.singletonList(mockTemplate), Collections.emptyMap(), channelMap, Collections.emptyList(), finalUserWithBinding, simpleEventPushDto.getInstanceId())
            );
            pushResultDto = submit.get();
            // Push id 0 is used for the message record because no configured push is involved.
            MessageAddReqDto messageAddReqDto = packageMessageAddReqDto(PushTypeEnum.EVENT, 0L, pushResultDto);
            messageService.save(messageAddReqDto);

        } catch (Exception e) {
            logger.error("事件推送error, message={}", e.getMessage(), e);
            // This error record has no push id and an empty event code, unlike the records written
            // by handler.
            EventPushErrorRecord eventPushErrorRecord = new EventPushErrorRecord("", ExceptionUtils.getMessage(e));
            eventPushErrorRecordService.create(eventPushErrorRecord);
            Thread.currentThread().interrupt();
        }
        return pushResultDto;
    }

    /**
     * Returns null for a null user id, which lets the send paths run without a bound user.
     * Otherwise the user must exist, or AssertUtil fails with OBJECT_NOT_FOUND.
     */
    private UserWithBindingVo getUserWithBindingVo(Long userId) {
        if (null != userId) {
            //校验接收人是否存在
            UserWithBindingVo userWithBinding = userApi.getUserWithBinding(userId);
            AssertUtil.notNull(userWithBinding, McErrorCode.OBJECT_NOT_FOUND, userId);
            return userWithBinding;
        } else {
            return null;
        }
    }

    /**
     * Main event path. It finds the enabled event by code and its enabled pushes, batch-loads
     * templates, channels, variables, excluded users and anti-harassment rows for all of them, and
     * then sends push by push. The returned list holds entries only for pushes whose send failed.
     * A failure before the loop returns an empty list after an error record is stored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @IgnoreTenantFilter
    public List<PushResultDto> handler(EventPushDto eventPushDto) {
        try {
            Event event = eventQueryService.findByCode(eventPushDto.getEventCode());
            // The event must exist, and its status must equal ENABLE ignoring case; either failure
            // goes to the outer catch.
            AssertUtil.notNull(event, McErrorCode.BASE, ":找不到对应的事件");
            AssertUtil.isTrue(AbleStatusEnum.ENABLE.getStatus().equalsIgnoreCase(event.getStatus()), McErrorCode.BASE, ":事件[" + event.getCode() + "]未启用");

            List<EventPushRule> eventPushObjectList = eventPushRuleQueryService.listByEventId(event.getId());
            List<Long> allPushIds = eventPushObjectList.stream()
                    .map(EventPushRule::getPushId)
                    .distinct()
                    .collect(Collectors.toList());

            // Pushes are matched by exact status, so only pushes in ENABLE status are sent;
            // pushIds comes from this filtered list, which keeps disabled pushes out of every
            // lookup below.
            List<EventPush> eventPushList = eventPushQueryService.listByIds(allPushIds)
                    .stream()
                    .filter(eventPush -> Objects.equals(eventPush.getStatus(), AbleStatusEnum.ENABLE.getStatus()))
                    .collect(Collectors.toList());
            List<Long> pushIds = eventPushList.stream().map(Entity::getId).distinct().collect(Collectors.toList());

            // Optional template codes narrow the bindings; see getAllPushMessageTemplateList.
            // Sorting once here means every per-push group built by groupingBy below keeps
            // ascending sort order.
            List<PushMessageTemplate> allPushMessageTemplateList = getAllPushMessageTemplateList(eventPushDto.getMessageTemplateCodes(), pushIds)
                    .stream()
                    .sorted(Comparator.comparing(PushMessageTemplate::getSort))
                    .collect(Collectors.toList());
            Map<Long, List<PushMessageTemplate>> pushMessageTemplateMap = allPushMessageTemplateList.stream().collect(Collectors.groupingBy(PushMessageTemplate::getPushId));

            //准备渠道
            List<Long> channelIds = allPushMessageTemplateList.stream().map(PushMessageTemplate::getChannelId).distinct().collect(Collectors.toList());
            List<ChannelExternalRespDto> channelList = channelExternalApi.listByIds(channelIds);
            Map<Long, ChannelExternalRespDto> channelMap = channelList.stream().collect(
                    Collectors.toMap(ChannelExternalRespDto::getId, Function.identity()));

            //准备消息模板
            List<Long> allMessageTemplateIds = allPushMessageTemplateList.stream()
                    .map(PushMessageTemplate::getMessageTemplateId)
                    .collect(Collectors.toList());
            // Disabled message templates are removed once, for all pushes; the resulting ordered
            // list is shared and then filtered per push inside the loop.
            List<MessageTemplate> allMessageTemplateList = messageTemplateQueryService.listByIds(allMessageTemplateIds)
                    .stream()
                    .filter(messageTemplate -> Objects.equals(AbleStatusEnum.ENABLE.getStatus(), messageTemplate.getStatus()))
                    .collect(Collectors.toList());
            List<MessageTemplate> sortedMessageTemplateList = sortMessageTemplateByPushMessageTemplate(allPushMessageTemplateList, allMessageTemplateList);

            //查询消息模板关联的变量
            List<MessageTemplateVariableMapping> messageTemplateVariableMappings = messageTemplateVariableMappingQueryService.listByMessageTemplateIds(allMessageTemplateIds);
            Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap = messageTemplateVariableMappings.stream()
                    .collect(Collectors.groupingBy(MessageTemplateVariableMapping::getMessageTemplateId));

            //查询推送规则中的黑名单
            List<PushObject> pushObjects = pushObjectQueryService.listByPushIds(pushIds);
            // Builds, for each push, the user ids excluded by its EXCLUED push objects; distinct
            // relies on PushObject equality.
            Map<Long, List<Long>> excluedUserMap = pushObjects.stream()
                    .filter(pushObject -> PushObjectTypeEnum.EXCLUED.equals(pushObject.getType()))
                    .distinct()
                    .collect(Collectors.groupingBy(PushObject::getPushId,
                            Collectors.mapping(PushObject::getUserId, Collectors.toList())));


            List<AntiHarassment> allAntiHarassments = antiHarassmentQueryService.listByPushIds(pushIds);
            Map<Long, List<AntiHarassment>> antiharassmentMap = allAntiHarassments.stream().collect(Collectors.groupingBy(AntiHarassment::getPushId));

            //构造接收人请求参数
            MessageHandleReceiveReqDto messageHandleReceiveReqDto = new MessageHandleReceiveReqDto(eventPushDto.getUserId(), eventPushDto.getUserName(), eventPushDto.getReceiverObject(), eventPushDto.getParamsMap());

            //推送已发生错误集合
            List<PushResultDto> pushResultDtos = new ArrayList<>();

            //通过userId查询接收人
            UserWithBindingVo finalUserWithBinding = getUserWithBindingVo(eventPushDto.getUserId());
            // Each push has its own try block, so one failing push is recorded and the loop
            // continues with the next; a return inside the lambda skips only the current push.
            eventPushList.forEach(eventPush -> {
                PushResultDto pushResultDto = null;
                try {
                    //校验黑名单规则，如果设置了用户不为空，根据设置用户校验
                    if (finalUserWithBinding != null) {
                        List<Long> excluedUserIds = excluedUserMap.get(eventPush.getId());
                        // For example, if push 7 excludes users [5, 9] and the receiver's id is 9,
                        // push 7 is skipped with a warning and nothing is added to the results.
                        if (CollectionUtils.isNotEmpty(excluedUserIds) && excluedUserIds.contains(finalUserWithBinding.getId())) {
                            logger.warn("事件推送黑名单规则校验, userId={}, userName={}", finalUserWithBinding.getId(), finalUserWithBinding.getLoginName());
                            return;
                        }
                    }

                    // A push with no bindings left after the code filter sends nothing and adds no
                    // result.
                    List<PushMessageTemplate> pushMessageTemplateList = pushMessageTemplateMap.get(eventPush.getId());
                    if (CollectionUtils.isNotEmpty(pushMessageTemplateList)) {
                        // The shared ordered template list is narrowed to this push's template
                        // ids. For example, with order [T3, T1, T8] and a push bound to T1 and T8,
                        // the push gets [T1, T8].
                        Set<Long> enableTemplateIds = pushMessageTemplateList.stream().map(PushMessageTemplate::getMessageTemplateId).collect(Collectors.toSet());
                        List<MessageTemplate> enabledTemplateList = sortedMessageTemplateList.stream()
                                .filter(messageTemplate -> enableTemplateIds.contains(messageTemplate.getId()))
                                .collect(Collectors.toList());

                        // Pushes without anti-harassment rows get null from this map, and that
                        // null is passed on to the sender unchanged.
                        List<AntiHarassment> antiHarassments = antiharassmentMap.get(eventPush.getId());
                        ISenderApplicationService<?> senderApplicationService = SPILoader.getSPILoader(ISenderApplicationService.class).getSPIImpl();
                        Future<PushResultDto> submit = executorService.submit(() ->
                                senderApplicationService.send(eventPush, eventPush.getHarassmentEnable(), messageHandleReceiveReqDto, enabledTemplateList, variableMappingMap, channelMap, antiHarassments, finalUserWithBinding, eventPushDto.getInstanceId())
                        );
                        // The caller blocks until the pool thread finishes this push's send, so
                        // pushes are sent one after another.
                        pushResultDto = submit.get();
                        MessageAddReqDto messageAddReqDto = packageMessageAddReqDto(PushTypeEnum.EVENT, eventPush.getId(), pushResultDto);
                        // With a tenant id in the request, the message record is saved into that
                        // tenant; without one, the default save is used.
                        if (eventPushDto.getTenantId() != null) {
                            messageService.saveToTenant(messageAddReqDto, eventPushDto.getTenantId());
                        } else {
                            messageService.save(messageAddReqDto);
                        }
                    }

                } catch (Exception e) {
                    logger.error("事件推送error, message={}", e.getMessage(), e);
                    EventPushErrorRecord eventPushErrorRecord = new EventPushErrorRecord(eventPush.getId(), eventPushDto.getEventCode(), e.getMessage());
                    eventPushErrorRecordService.create(eventPushErrorRecord);
                    // The result added here is null when the failure happened before get returned,
                    // or the actual result when only saving the message record failed.
                    pushResultDtos.add(pushResultDto);
                    Thread.currentThread().interrupt();
                }
            });
            return pushResultDtos;
        } catch (Exception e) {
            logger.error("事件推送error, message={}", e.getMessage(), e);
            // This record has the event code but no push id, because the failure happened before
            // or outside the per-push loop.
            EventPushErrorRecord eventPushErrorRecord = new EventPushErrorRecord(eventPushDto.getEventCode(), e.getMessage());
            eventPushErrorRecordService.create(eventPushErrorRecord);
            return Collections.emptyList();
        }
    }

    /**
     * 获取推送记录的所有消息模板
     */
    private List<PushMessageTemplate> getAllPushMessageTemplateList(List<String> messageTemplateCodes, List<Long> pushIds) {
        // Loads the bindings of the given pushes. When template codes are given and at least one
        // of them names an enabled template, only bindings to those templates are kept. For
        // example, codes [A, B] with only A enabled as id 3 keep bindings to template 3, while
        // codes that match no enabled template leave the list unfiltered.
        List<PushMessageTemplate> allPushMessageTemplateList = pushMessageTemplateQueryService.listByPushIds(pushIds);
        if (CollectionUtils.isNotEmpty(messageTemplateCodes)) {
            //校验消息模板
            List<MessageTemplate> messageTemplateList = messageTemplateQueryService.listByCodes(messageTemplateCodes);
            List<Long> messageTemplateIds = messageTemplateList.stream().filter(messageTemplate -> AbleStatusEnum.ENABLE.getStatus().equals(messageTemplate.getStatus()))
                    .map(Entity::getId)
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(messageTemplateIds)) {
                allPushMessageTemplateList = allPushMessageTemplateList.stream()
                        .filter(pushMessageTemplate -> messageTemplateIds.contains(pushMessageTemplate.getMessageTemplateId()))
                        .collect(Collectors.toList());
            }
        }

        return allPushMessageTemplateList;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ImportResult importData(MultipartFile file, boolean channelCoverageUpdate) {
        // A new import service is created for each call and receives the context and the channel
        // coverage flag.
        EventPushImportService importService = new EventPushImportService(applicationContext, channelCoverageUpdate);
        try {
            // An IOException from opening the upload is wrapped in BaseException; exceptions
            // thrown by the import itself pass through unchanged.
            return importService.importExcel(file.getInputStream());
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    public void exportData(List<Long> eventPushIds, HttpServletResponse response){
        // Writes the selected pushes into the bundled Excel template and streams the workbook as a
        // download. An IOException is logged and rethrown as BaseI18nException.
        EventPushExportService exportService = new EventPushExportService(applicationContext);
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // The file name is a fixed prefix followed by a 14-digit timestamp, URL-encoded as
            // UTF-8. URLEncoder turns spaces into "+", so they are replaced with %20, which is how
            // spaces are percent-encoded in a header file name.
            String fileName = URLEncoder.encode("事件推送"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), StandardCharsets.UTF_8)
                    .replace("+", "%20");
            // Under CORS, browser scripts can read only exposed response headers, so
            // Content-Disposition is exposed to let a cross-origin client read the file name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
            // The data rows are filled into sheet 0 of the classpath template, and finish
            // completes the workbook and writes it to the response stream.
            EasyExcelFactory.write(response.getOutputStream())
                    .withTemplate(new ClassPathResource("templates/事件推送模板.xlsx").getInputStream())
                    .build()
                    .write(exportService.getData(eventPushIds), EasyExcelFactory.writerSheet(0).build())
                    .finish();
        } catch (IOException e) {
            // Headers set above stay set on the response when reading the template or writing the
            // output fails.
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(BasicDataApiResultCode.BASE);
        }
    }
}
