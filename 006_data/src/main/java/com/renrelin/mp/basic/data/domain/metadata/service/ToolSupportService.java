/*
 * Builds a released entity's metadata into an EntityDto, stores it in a cache keyed by tenant and
 * entity code, and tells other service instances over HTTP about the release. The full-info
 * noticeReleased first builds and caches the DTO through initToolCache. It then notifies the
 * released entity without evicting that fresh entry, and notifies each related entity with
 * eviction of its cached entry. Each notice looks up instances through DiscoveryClient and sends a
 * GET carrying entity code and tenant id, and a failure on one instance is logged and skipped.
 * Function provider status changes are POSTed to every instance of every service that discovery
 * reports.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityFieldEnumDto;
import com.renrelin.mp.entity.common.dto.EntityFieldGroupDto;
import com.renrelin.mp.entity.common.dto.EntityRelateDto;
import com.renrelin.mp.entity.common.dto.RuleExpressionDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

/**
 * @description: 元模型的发布等对外通知服务
 */
public class ToolSupportService {

	/**
	 * Cache name used by get, put and evict alike, so all three address the same entries.
	 */
	private static final String RELEASED_ENTITY_METADATA_TOOL_CACHE_NAME = "RELEASED_ENTITY_METADATA_TOOL";
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final CenterService centerService;
	private final DiscoveryClient discoveryClient;
	private final BasicDataContextProperties basicDataContextProperties;
	/**
	 * Created in the constructor with default settings rather than injected, and used for every
	 * outgoing GET and POST below.
	 */
	private final RestTemplate restTemplate;
	private final CacheService cacheService;

	/**
	 * 给ag服务通知元模型发布的服务名称
	 */
	@Value("${ag.server.name:ag-server}")
	private String agServerName;



	public ToolSupportService(CenterService centerService,
	                          DiscoveryClient discoveryClient,
	                          BasicDataContextProperties basicDataContextProperties,
	                          CacheService cacheService) {
		this.centerService = centerService;
		this.discoveryClient = discoveryClient;
		this.basicDataContextProperties = basicDataContextProperties;
		this.cacheService = cacheService;
		this.restTemplate = new RestTemplate();
	}

	/**
	 * Prefixes the source key with the tenant id, using 0 when the tenant id is null: code "order"
	 * with tenant 12 gives "12_order", and with a null tenant gives "0_order".
	 */
	private String buildTenantCacheKey(String sourceKey, Long tenantId){
		return ObjectUtils.defaultIfNull(tenantId,0L)+"_"+sourceKey;
	}

	/**
	 * Reads the entry that initToolCache stores, with the key built the same way from code and
	 * tenant, and passes PosType.REMOTE as the put does.
	 */
	public EntityDto getEntityDtoCache(String code, Long tenantId){
		String cacheKey = buildTenantCacheKey(code, tenantId);
		return cacheService.get(RELEASED_ENTITY_METADATA_TOOL_CACHE_NAME, cacheKey, EntityDto.class, PosType.REMOTE);
	}

	/**
	 * Converts the full released entity into the DTO, caches it under the tenant key and returns
	 * it. For fields and relates, the enum-typed properties are excluded from the bean copy and
	 * set separately as enum names.
	 */
	public EntityDto initToolCache(EntitySupportService.ReleasedEntityFullInfo entity,
	                               List<RuleExpressionListRespDto> expressions){

		EntityDto entityDto = new EntityDto();
		BeanUtils.copyProperties(entity.getEntityRelease(), entityDto);
		entityDto.setStructType(entity.getEntityRelease().getStructType().name());
		entityDto.setDataManageType(entity.getEntityRelease().getDataManageType().name());

		//字段
		Map<String, List<EntityField>> groupFields = new HashMap<>(16);
		entityDto.setEntityFields(entity.getFields().stream().map(field -> {
			EntityFieldDto fieldDto = new EntityFieldDto();
			BeanUtils.copyProperties(field, fieldDto, "dataType","fieldDefineType", "enumsConfig");
			fieldDto.setDataType(field.getDataType().name());
			fieldDto.setFieldDefineType(field.getFieldDefineType().name());

			// A null enumsConfig is parsed as "[]", so the DTO gets an empty list rather than
			// null.
			fieldDto.setEnumsConfig(JSON.parseArray(StringUtils.defaultString(field.getEnumsConfig(),"[]"), EntityFieldEnumDto.class));

			// Fields with a blank group code are left out of every group's field list.
			if (StringUtils.isNotBlank(field.getGroupCode())) {
				groupFields.computeIfAbsent(field.getGroupCode(), k -> new ArrayList<>()).add(field);
			}
			return fieldDto;
		}).collect(Collectors.toList()));
		//分组
		entityDto.setEntityFieldGroups(entity.getGroups().stream().map(group -> {
			EntityFieldGroupDto groupDto = new EntityFieldGroupDto();
			BeanUtils.copyProperties(group, groupDto);
			// Each group's field codes are ordered by groupSortNo, and a group with no matching
			// fields gets an empty list; fields A (sort 2) and B (sort 1) in group g give [B, A].
			groupDto.setFieldCodes(groupFields.getOrDefault(group.getCode(), Collections.emptyList())
					                       .stream().sorted(Comparator.comparing(EntityField::getGroupSortNo))
					                       .map(EntityField::getCode).collect(Collectors.toList()));
			return groupDto;
		}).collect(Collectors.toList()));
		//关联关系
		entityDto.setEntityRelates(entity.getRelates().stream().map(relate -> {
			EntityRelateDto relateDto = new EntityRelateDto();
			BeanUtils.copyProperties(relate, relateDto, "relateType");
			relateDto.setRelateType(relate.getRelateType().name());
			return relateDto;
		}).collect(Collectors.toList()));
		//规则
		if (!CollectionUtils.isEmpty(expressions)) {
			entityDto.setRuleExpressions(expressions.stream().map(express -> {
						RuleExpressionDto ruleExpressionDto = new RuleExpressionDto();
						BeanUtils.copyProperties(express, ruleExpressionDto);
						return ruleExpressionDto;
					}
			).collect(Collectors.toList()));
		}
		//事件
		if (!CollectionUtils.isEmpty(entity.getEntityEvents())) {
			// Keys the map by event type name; if two events share a type, the merge function
			// keeps the first one in list order.
			entityDto.setEntityFunctionMap(entity.getEntityEvents().stream().collect(
					Collectors.toMap(e -> e.getEventType().name(), EntityEvent::getFunctionNodeMetaList, (e1, e2) -> e1)
			));
		}

        /** bom视图配置 **/
        if (StructType.BOM.equals(entity.getEntityRelease().getStructType()) && null != entity.getEntityBomConfigDto()) {
            EntityBomConfigDto sourceBomConfigDto = entity.getEntityBomConfigDto();
            // Turns the API-side BOM config into the common DTO class of the same simple name by
            // serialising to JSON and parsing back, so properties carry across by matching names.
            // This happens only for BOM entities that have a config.
            com.renrelin.mp.entity.common.dto.EntityBomConfigDto targetBomConfigDto = JSON.parseObject(JsonUtils.toJson(sourceBomConfigDto)).
                    toJavaObject(com.renrelin.mp.entity.common.dto.EntityBomConfigDto.class);
            entityDto.setEntityBomConfig(targetBomConfigDto);
        }

        /** 实体选列配置 **/
        if (null != entity.getEntitySelectConfig()) {
            entityDto.setEntitySelectConfigDto(Collections.singletonList(entity.getEntitySelectConfig().toEntitySelectConfigDto()));
        }
        /** 相似度规则 **/
        if (null != entity.getSimilarityRule()) {
            entityDto.setSimilarityRuleDto(entity.getSimilarityRule().toEntitySimilarityRuleDto());
        }
		// Set unconditionally, so a null sync config is copied through as null.
		entityDto.setEntitySyncConfigDto(entity.getEntitySyncConfigDto());

		// Keyed by the release's own code and tenant, the same key that getEntityDtoCache and the
		// evict in noticeReleased build.
		String cacheKey = buildTenantCacheKey(entity.getEntityRelease().getCode(), entity.getEntityRelease().getTenantId());
		cacheService.put(RELEASED_ENTITY_METADATA_TOOL_CACHE_NAME,
				           cacheKey, entityDto, PosType.REMOTE);
		return entityDto;
	}


    /**
     * The cache is rebuilt before any notice goes out. The released entity is notified with
     * deleteCache false, so the entry just written is not evicted, while each related entity's
     * entry is evicted.
     */
    public void noticeReleased(EntitySupportService.ReleasedEntityFullInfo entity, List<EntityRelease> relateEntities,
            List<RuleExpressionListRespDto> expressions) {
        EntityRelease entityRelease = entity.getEntityRelease();
		initToolCache(entity, expressions);
		//通知当前发布实体
		noticeReleased(entityRelease, false);
		//通知关联实体
        relateEntities.forEach(release -> {
            noticeReleased(release, true);
        });
    }

	/**
	 * 通知元模型发布消息
	 * @param entityRelease 当前被修改的元模型
	 * @param deleteCache 是否走删除缓存请求
	 */
    public void noticeReleased(EntityRelease entityRelease, boolean deleteCache) {
		// Eviction happens before the center and discovery checks, so it still takes effect when
		// no notice is sent.
		if (deleteCache) {
			String cacheKey = buildTenantCacheKey(entityRelease.getCode(), entityRelease.getTenantId());
			cacheService.evict(RELEASED_ENTITY_METADATA_TOOL_CACHE_NAME, cacheKey);
		}
		Center center = centerService.getCenter(entityRelease.getCenterId());
		// Nothing is sent when no discovery client is present or the center lookup returns null.
		if (discoveryClient == null || center == null) {
			return;
		}
		// The ag server instances are notified before the center's own instances.
		noticeAgServer(entityRelease.getCode(), entityRelease.getTenantId());
		// Uses the center's register name as the discovery service id, falling back to the center
		// code when the name is blank.
		String registerName = StringUtils.defaultIfBlank(center.getRegisterName(), center.getCode());
		List<ServiceInstance> instances = discoveryClient.getInstances(registerName);
		noticeInstances(entityRelease.getCode(), entityRelease.getTenantId(), instances);
    }

	/**
	 * 通知ag服务数据发布
	 */
    public void noticeAgServer(String entityCode, Long tenantId) {
		// The service name comes from the ag.server.name property, defaulting to ag-server.
		List<ServiceInstance> instances = discoveryClient.getInstances(agServerName);
		noticeInstances(entityCode, tenantId, instances);
    }

	private void noticeInstances(String entityCode, Long tenantId, List<ServiceInstance> instances) {
		instances.forEach(instance -> {
			try {
				String url = StringUtils.defaultString(instance.getScheme(),"http")
						             + "://" + instance.getHost()
						             +":" +instance.getPort()
						             +basicDataContextProperties.getMetadataToolCacheUrl()
						             +"/"+entityCode
						             + "?tenantId="+tenantId;
				restTemplate.exchange(url, HttpMethod.GET, null, String.class);
			} catch (Exception e) {
				// A failure for one instance is logged and the loop moves on to the next instance.
				logger.error(e.getMessage(), e);
			}
		});
	}

	/**
	 * 函数提供者通知状态变化
	 * @param definition 函数
	 * @param isEnable 是否启用
	 */
	public void notifyFunctionProviderDefinitionStatusChange(FunctionProviderDefinitionVo definition,
	                                                         boolean isEnable){

		if (discoveryClient == null) {
			return;
		}
		// Broadcasts to every instance of every service id the discovery client returns, not only
		// to the entity's center.
		List<String> serviceNames = discoveryClient.getServices();

		for (String serviceName : serviceNames){
			List<ServiceInstance> instances = discoveryClient.getInstances(serviceName);

			instances.forEach(instance -> {
				try {
					HttpHeaders headers = new HttpHeaders();
					headers.setContentType(MediaType.APPLICATION_JSON);
					// The path ends with the enable flag as "/true" or "/false", and the
					// definition is sent as the JSON body.
					String url = StringUtils.defaultString(instance.getScheme(),"http")
							             + "://" + instance.getHost()
							             +":" +instance.getPort()
							             +basicDataContextProperties.getFunctionProviderStatusChangeUrlPrefix()
							             +"/"+isEnable;
					HttpEntity<FunctionProviderDefinitionVo> entity = new HttpEntity<>(definition, headers);
					restTemplate.postForEntity(url, entity, String.class);
				} catch (Exception e) {
					// As with the release notices, one instance failing does not stop the
					// remaining instances or services.
					logger.error(e.getMessage(), e);
				}
			});
		}
	}




}
