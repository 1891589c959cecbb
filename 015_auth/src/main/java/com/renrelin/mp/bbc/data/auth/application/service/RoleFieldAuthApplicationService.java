/*
 * Stores a role's field-level rules, compares them with the current FIELD templates, and turns the
 * login user's active roles into per-field restriction maps. activeUserRoleFieldAuth loads enabled
 * rules and tags each one with type FIELD and its entity's data-manage type. It then writes them
 * as JSON under a tenant-scoped key in the user's session. roleField and getLoginConfigForEntity
 * read them back from the current session through FieldAuthHelper. create replaces a role's rules
 * as a whole in one transaction, and getRoleFieldAuth reports the rules together with ADD and
 * DELETE differences.
 */
package com.renrelin.mp.bbc.data.auth.application.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bbc.data.auth.api.data.constants.RoleDataAuthCacheKey;
import com.renrelin.mp.bbc.data.auth.api.data.dto.FieldAuthDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthStatus;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DifferenceType;
import com.renrelin.mp.bbc.data.auth.api.field.dto.RoleFieldAuthCreateDto;
import com.renrelin.mp.bbc.data.auth.api.field.utils.FieldAuthHelper;
import com.renrelin.mp.bbc.data.auth.api.field.vo.RoleFieldAuthDetailVo;
import com.renrelin.mp.bbc.data.auth.api.field.vo.RoleFieldAuthListVo;
import com.renrelin.mp.bbc.data.auth.api.field.vo.RoleFieldAuthVo;
import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleFieldAuth;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleFieldAuthRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplate;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateRepository;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 角色字段权限应用服务的实现类。角色在字段权限模板（受控实体）的字段或属性组上配置受控类型；
 * 激活时把登录用户各角色的字段规则写入会话（租户扩展信息），登录用户的字段权限由 FieldAuthHelper 从会话合并得出。
 * </p>
 */
public class RoleFieldAuthApplicationService implements RoleFieldAuthApi {

    /**
     * Used only when reading entity metadata fails.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(RoleFieldAuthApplicationService.class);

    private final RoleFieldAuthRepository roleFieldAuthRepository;

    private final DataAuthTemplateRepository dataAuthTemplateRepository;

    private final UserSessionRepository userSessionRepository;

    /**
     * Resolved lazily through ObjectProvider so activation still runs when no
     * EntityDataCacheService bean exists; getDataManageType then yields null.
     */
    private final ObjectProvider<EntityDataCacheService> entityDataCacheService;

    public RoleFieldAuthApplicationService(RoleFieldAuthRepository roleFieldAuthRepository,
                                           DataAuthTemplateRepository dataAuthTemplateRepository,
                                           UserSessionRepository userSessionRepository,
                                           ObjectProvider<EntityDataCacheService> entityDataCacheService) {
        this.roleFieldAuthRepository = roleFieldAuthRepository;
        this.dataAuthTemplateRepository = dataAuthTemplateRepository;
        this.userSessionRepository = userSessionRepository;
        this.entityDataCacheService = entityDataCacheService;
    }

    /**
     * The roles' enabled field rules, keyed by role id, replace what the login user's session held
     * for the request tenant. Each rule takes its entity's data-manage type from the entity
     * metadata, so the per-type reading of the rules can filter on it.
     */
    @Override
    public void activeUserRoleFieldAuth(List<Long> roleIds) {
        // Without user or tenant nothing is written, and the session keeps its previous rules.
        Long userId = ServiceContext.getContext().getRequestUserId();
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (userId == null || tenantId == null) {
            return;
        }
        // Disabled rules are never loaded, so they never reach the session.
        List<RoleFieldAuth> records = roleIds == null || roleIds.isEmpty() ? List.of()
                : roleFieldAuthRepository.findByRoleIdInAndStatus(roleIds, DataAuthStatus.ENABLED);
        // Caches data-manage types by entity code for this call, so an entity with many rules is
        // looked up once. computeIfAbsent stores no null result, so an entity whose type resolves
        // to null is looked up again for each of its rules.
        Map<String, DataManageType> dataManageTypes = new HashMap<>();
        // A LinkedHashMap keeps roles in the order their first rule appears in the records.
        Map<Long, List<FieldAuthDto>> rules = new LinkedHashMap<>();
        for (RoleFieldAuth record : records) {
            FieldAuthDto rule = BeanUtils.copyProperties(new FieldAuthDto(), record);
            rule.setType(DataAuthType.FIELD);
            rule.setDataManageType(dataManageTypes.computeIfAbsent(record.getEntityCode(), code -> getDataManageType(code, tenantId)));
            // For example, records for roles 7, 7 and 9 give {7: [r1, r2], 9: [r3]}.
            rules.computeIfAbsent(record.getRoleId(), k -> new ArrayList<>()).add(rule);
        }
        userSessionRepository.putTenantExtraInfo(userId, tenantId,
                RoleDataAuthCacheKey.getRoleFieldRuleCacheKey(tenantId), JSON.toJSONString(rules));
    }

    /**
     * Replaces all field rules of the role; new rules are enabled. The role comes from the path,
     * not the bodies.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void create(Long roleId, List<RoleFieldAuthCreateDto> createDtos) {
        // Every rule of the role goes first, across all templates, so rules left out of createDtos
        // are lost. A null list throws after the delete, and the transaction rolls that delete
        // back.
        roleFieldAuthRepository.deleteByRoleId(roleId);
        for (RoleFieldAuthCreateDto createDto : createDtos) {
            RoleFieldAuth record = BeanUtils.copyProperties(new RoleFieldAuth(), createDto);
            record.setRoleId(roleId);
            record.setStatus(DataAuthStatus.ENABLED);
            roleFieldAuthRepository.save(record);
        }
    }

    /**
     * The role's rules, and the differences with the field-permission templates: a template the
     * role has no rule for is ADD, rules on a template that is gone are DELETE.
     */
    @Override
    public RoleFieldAuthDetailVo getRoleFieldAuth(Long id) {
        // Returns all of the role's rules whatever their status, unlike activation, which reads
        // only enabled ones.
        List<RoleFieldAuth> records = roleFieldAuthRepository.findByRoleId(id);
        // FIELD templates are keyed by id in repository order; if an id repeats, the merge keeps
        // the first.
        Map<Long, DataAuthTemplate> templates = dataAuthTemplateRepository.findByType(DataAuthType.FIELD).stream()
                .collect(Collectors.toMap(DataAuthTemplate::getId, t -> t, (a, b) -> a, LinkedHashMap::new));
        List<RoleFieldAuthVo> fieldAuthVos = new ArrayList<>(records.size());
        List<RoleFieldAuthListVo> diffRecords = new ArrayList<>();
        for (RoleFieldAuth record : records) {
            RoleFieldAuthVo vo = BeanUtils.copyProperties(new RoleFieldAuthVo(), record);
            vo.setType(DataAuthType.FIELD);
            fieldAuthVos.add(vo);
            // A rule whose template is not among the current FIELD templates is listed as DELETE
            // as well as appearing in fieldAuthVos.
            if (!templates.containsKey(record.getTemplateId())) {
                RoleFieldAuthListVo diff = BeanUtils.copyProperties(new RoleFieldAuthListVo(), record);
                diff.setType(DataAuthType.FIELD);
                diff.setDifferenceType(DifferenceType.DELETE);
                diffRecords.add(diff);
            }
        }
        // These are templates used by at least one rule. For example, templates 1 and 2 with rules
        // on 1 and 3 give DELETE for the rule on 3 and ADD for template 2.
        Set<Long> usedTemplateIds = records.stream().map(RoleFieldAuth::getTemplateId).collect(Collectors.toSet());
        templates.values().stream().filter(template -> !usedTemplateIds.contains(template.getId())).forEach(template -> {
            // The copy would carry the template's id, so id is cleared and the template's id goes
            // to templateId instead.
            RoleFieldAuthListVo diff = BeanUtils.copyProperties(new RoleFieldAuthListVo(), template);
            diff.setId(null);
            diff.setTemplateId(template.getId());
            diff.setDifferenceType(DifferenceType.ADD);
            diffRecords.add(diff);
        });
        RoleFieldAuthDetailVo detailVo = new RoleFieldAuthDetailVo();
        detailVo.setFieldAuthVos(fieldAuthVos);
        detailVo.setDiffRecords(diffRecords);
        return detailVo;
    }

    /**
     * The login user's effective restriction per entity and field, for entities of the given
     * data-manage type (all types when the name is unknown).
     */
    @Override
    public Map<String, Map<String, String>> roleField(String dataManageType) {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        DataManageType type = DataManageType.getByName(dataManageType);
        // Each entity's rule list becomes a map from field code to restriction name.
        return FieldAuthHelper.toEntityFieldAuth(currentUserSession(), tenantId, type).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> toFieldRestrictMap(entry.getValue())));
    }

    /**
     * The login user's field restrictions for one entity, as field code to restriction name, read
     * from the current session for the request tenant.
     */
    @Override
    public Map<String, String> getLoginConfigForEntity(String entityCode) {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        return toFieldRestrictMap(FieldAuthHelper.toEntityFieldAuth(currentUserSession(), tenantId, entityCode));
    }

    /**
     * Session of the current request's user, as held by the session store.
     */
    private UserSession currentUserSession() {
        return userSessionRepository.currentUserSession();
    }

    /**
     * Values are RestrictType names, and on duplicate field codes the first rule in the list wins.
     * For example, name VISIBLE, name UN_VISIBLE and phone ACTIONABLE give {name=VISIBLE,
     * phone=ACTIONABLE}.
     */
    private static Map<String, String> toFieldRestrictMap(List<FieldAuthDto> fieldAuths) {
        return fieldAuths.stream().collect(Collectors.toMap(FieldAuthDto::getConditionFieldCode,
                fieldAuth -> fieldAuth.getRestrictType().name(), (a, b) -> a));
    }

    /**
     * Null when the entity is unknown or its metadata cannot be read (the rule then only counts
     * where no data-manage type is asked for).
     */
    private DataManageType getDataManageType(String entityCode, Long tenantId) {
        // getIfAvailable gives null when no such bean is defined, and activation then goes on
        // without types.
        EntityDataCacheService cacheService = entityDataCacheService.getIfAvailable();
        if (cacheService == null) {
            return null;
        }
        // Any failure reading metadata is logged and turned into null, so activation is not
        // aborted.
        try {
            EntityDto entityDto = cacheService.getFromCache(entityCode, tenantId);
            return entityDto == null ? null : DataManageType.getByName(entityDto.getDataManageType());
        } catch (Exception e) {
            LOGGER.error("load entity metadata failed: {}", entityCode, e);
            return null;
        }
    }
}
