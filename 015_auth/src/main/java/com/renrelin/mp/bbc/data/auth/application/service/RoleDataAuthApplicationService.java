/*
 * Manages a role's data-permission condition groups: it saves them per template, lists them next
 * to the paged DATA templates, and loads the groups of given roles into the login user's session.
 * Groups and their conditions are kept in two repositories and linked by condition group id.
 * create deletes both for the role and the named templates, then saves each group before its
 * conditions so every condition can take the saved group's id. toGroupVos turns stored groups into
 * views for both activeUserRoleDataAuth and queryByPage. It fetches all conditions in one batch
 * and lays template fields under group and condition fields.
 */
package com.renrelin.mp.bbc.data.auth.application.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.data.auth.api.RoleDataAuthApi;
import com.renrelin.mp.bbc.data.auth.api.data.constants.RoleDataAuthCacheKey;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthConditionCreateDto;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthConditionGroupCreateDto;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.data.vo.RoleDataAuthConditionGroupVo;
import com.renrelin.mp.bbc.data.auth.api.data.vo.RoleDataAuthConditionVo;
import com.renrelin.mp.bbc.data.auth.api.data.vo.RoleDataAuthListVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateDetailVo;
import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleDataAuthCondition;
import com.renrelin.mp.bbc.data.auth.domain.role.entity.RoleDataAuthConditionGroup;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleDataAuthConditionGroupRepository;
import com.renrelin.mp.bbc.data.auth.domain.role.repository.RoleDataAuthConditionRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplate;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.query.DataAuthTemplateQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 角色数据权限应用服务的实现类。角色在数据权限模板的每个详情上配置一个条件组，组内为具体条件；
 * 激活时把登录用户各角色的条件组写入会话（租户扩展信息），供数据查询时使用。
 * </p>
 */
public class RoleDataAuthApplicationService implements RoleDataAuthApi {

    /**
     * Condition groups, looked up by role ids or by role and template ids, and deleted by role and
     * template.
     */
    private final RoleDataAuthConditionGroupRepository roleDataAuthConditionGroupRepository;

    /**
     * Conditions, fetched in one batch by condition group ids and deleted by role and template.
     */
    private final RoleDataAuthConditionRepository roleDataAuthConditionRepository;

    /**
     * Templates, counted and paged with a query bean fixed to type DATA.
     */
    private final DataAuthTemplateRepository dataAuthTemplateRepository;

    /**
     * Supplies template detail views keyed by template id for the paged list.
     */
    private final DataAuthTemplateApplicationService dataAuthTemplateApplicationService;

    /**
     * Session store that receives the activated rules as a JSON string.
     */
    private final UserSessionRepository userSessionRepository;

    public RoleDataAuthApplicationService(RoleDataAuthConditionGroupRepository roleDataAuthConditionGroupRepository,
                                          RoleDataAuthConditionRepository roleDataAuthConditionRepository,
                                          DataAuthTemplateRepository dataAuthTemplateRepository,
                                          DataAuthTemplateApplicationService dataAuthTemplateApplicationService,
                                          UserSessionRepository userSessionRepository) {
        this.roleDataAuthConditionGroupRepository = roleDataAuthConditionGroupRepository;
        this.roleDataAuthConditionRepository = roleDataAuthConditionRepository;
        this.dataAuthTemplateRepository = dataAuthTemplateRepository;
        this.dataAuthTemplateApplicationService = dataAuthTemplateApplicationService;
        this.userSessionRepository = userSessionRepository;
    }

    /**
     * The roles' condition groups, keyed by role id, replace what the login user's session held
     * for the request tenant; no roles leave an empty map. Without a logged-in user session
     * nothing is written.
     */
    @Override
    public void activeUserRoleDataAuth(List<Long> roleIds) {
        // User and tenant both come from the request context. Both are needed to address the
        // session entry and the tenant-scoped key, so when either is missing the session keeps its
        // previous rules.
        Long userId = ServiceContext.getContext().getRequestUserId();
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (userId == null || tenantId == null) {
            return;
        }
        // A null or empty roleIds skips the repository call altogether.
        List<RoleDataAuthConditionGroup> groups = roleIds == null || roleIds.isEmpty() ? List.of()
                : roleDataAuthConditionGroupRepository.findByRoleIdIn(roleIds);
        // An empty template map means the views carry only group and condition fields. groupingBy
        // makes role id the key, and a group with a null role id makes it throw.
        Map<Long, List<RoleDataAuthConditionGroupVo>> rules = toGroupVos(groups, Collections.emptyMap()).stream()
                .collect(Collectors.groupingBy(RoleDataAuthConditionGroupVo::getRoleId));
        // The key is built from the tenant id, so each tenant's rules sit apart within the same
        // user's session.
        userSessionRepository.putTenantExtraInfo(userId, tenantId,
                RoleDataAuthCacheKey.getRoleConditionRuleCacheKey(tenantId), JSON.toJSONString(rules));
    }

    /**
     * Pages the data-permission templates (optionally of one entity), each with its details and
     * the given role's condition groups on it.
     */
    @Override
    public Page<RoleDataAuthListVo> queryByPage(RoleDataAuthPageDto pageDto) {
        // Type is fixed to DATA, so FIELD templates never appear in this list. The DTO's entity
        // code narrows the query.
        DataAuthTemplateQueryBean queryBean = new DataAuthTemplateQueryBean();
        queryBean.setEntityCode(pageDto.getEntityCode());
        queryBean.setType(DataAuthType.DATA);
        // Paging values are copied as given, with no defaults or bounds applied here.
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(pageDto.getCurrent());
        pageParam.setPageSize(pageDto.getPageSize());
        // Counting first lets an empty result return without the page query, the detail lookup or
        // the group lookup.
        long total = dataAuthTemplateRepository.countByQueryBean(queryBean);
        if (total == 0) {
            // The empty page still echoes the requested current page and page size.
            return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, List.of());
        }
        List<DataAuthTemplate> templates = dataAuthTemplateRepository.searchByQueryBean(queryBean, pageParam);
        // The map is used twice: its keys restrict the group query, and toGroupVos copies template
        // fields into views. toMap with no merge function throws if two templates share an id.
        Map<Long, DataAuthTemplate> templateMap = templates.stream()
                .collect(Collectors.toMap(DataAuthTemplate::getId, Function.identity()));
        Map<Long, List<DataAuthTemplateDetailVo>> details = dataAuthTemplateApplicationService.toDetailVos(templates);
        // Without a role id no groups are loaded, and every row's roleConditionGroups stays null.
        List<RoleDataAuthConditionGroup> groups = pageDto.getRoleId() == null ? List.of()
                : roleDataAuthConditionGroupRepository.findByRoleIdAndTemplateIdIn(pageDto.getRoleId(), templateMap.keySet());
        // Groups are bucketed by template id so each row picks up only its own.
        Map<Long, List<RoleDataAuthConditionGroupVo>> groupVos = toGroupVos(groups, templateMap).stream()
                .collect(Collectors.groupingBy(RoleDataAuthConditionGroupVo::getTemplateId));
        // Rows keep the repository's page order because the stream maps the template list in
        // order.
        List<RoleDataAuthListVo> datas = templates.stream().map(template -> {
            RoleDataAuthListVo vo = BeanUtils.copyProperties(new RoleDataAuthListVo(), template);
            vo.setDetails(details.getOrDefault(template.getId(), List.of()));
            vo.setRoleConditionGroups(groupVos.get(template.getId()));
            return vo;
        }).toList();
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, datas);
    }

    /**
     * Replaces the role's condition groups on every template named in the request: what the role
     * had on those templates is removed first. The role comes from the path, not the bodies.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void create(Long roleId, List<RoleDataAuthConditionGroupCreateDto> createDtos) {
        // The ids go into a set, so two groups on one template delete once but both are saved.
        // createDtos must not be null, because stream() is called on it.
        Set<Long> templateIds = createDtos.stream().map(RoleDataAuthConditionGroupCreateDto::getTemplateId)
                .collect(Collectors.toSet());
        // An empty request returns before any delete and leaves the role's groups untouched.
        if (templateIds.isEmpty()) {
            return;
        }
        // Conditions are deleted before groups, both by role and template. Any later failure rolls
        // these deletes back, because the method runs in one transaction that rolls back on any
        // Exception.
        roleDataAuthConditionRepository.deleteByRoleIdAndTemplateIdIn(roleId, templateIds);
        roleDataAuthConditionGroupRepository.deleteByRoleIdAndTemplateIdIn(roleId, templateIds);
        for (RoleDataAuthConditionGroupCreateDto groupDto : createDtos) {
            // Copying the DTO brings the template, detail and condition-field values; roleId is
            // then forced from the argument.
            RoleDataAuthConditionGroup group = BeanUtils.copyProperties(new RoleDataAuthConditionGroup(), groupDto);
            group.setRoleId(roleId);
            // The group must be saved before its conditions, since group.getId() is read after the
            // save to link each condition.
            roleDataAuthConditionGroupRepository.save(group);
            // A group with null roleConditions is stored with no conditions.
            if (groupDto.getRoleConditions() == null) {
                continue;
            }
            for (RoleDataAuthConditionCreateDto conditionDto : groupDto.getRoleConditions()) {
                RoleDataAuthCondition condition = BeanUtils.copyProperties(new RoleDataAuthCondition(), conditionDto);
                condition.setRoleId(roleId);
                // Template and group links are taken from the saved group and override any such
                // values in the condition DTO; the remaining fields come from the DTO.
                condition.setTemplateId(group.getTemplateId());
                condition.setConditionGroupId(group.getId());
                roleDataAuthConditionRepository.save(condition);
            }
        }
    }

    /**
     * Group views with their conditions; names of the entity and condition field come from the
     * template where it is given.
     */
    private List<RoleDataAuthConditionGroupVo> toGroupVos(List<RoleDataAuthConditionGroup> groups, Map<Long, DataAuthTemplate> templates) {
        // Empty input returns early, so no condition query runs with an empty id list.
        if (groups.isEmpty()) {
            return List.of();
        }
        // One query fetches the conditions of every group, and groupingBy buckets them by group
        // id. A group with no conditions gets an empty list below.
        Map<Long, List<RoleDataAuthCondition>> conditions = roleDataAuthConditionRepository
                .findByConditionGroupIdIn(groups.stream().map(RoleDataAuthConditionGroup::getId).toList()).stream()
                .collect(Collectors.groupingBy(RoleDataAuthCondition::getConditionGroupId));
        return groups.stream().map(group -> {
            // During activation the template map is empty, so template is null and only the
            // group's own fields reach the view.
            DataAuthTemplate template = templates.get(group.getTemplateId());
            RoleDataAuthConditionGroupVo groupVo = new RoleDataAuthConditionGroupVo();
            if (template != null) {
                // Template fields are copied first and the group's second, so for shared property
                // names such as id the group's copy comes last.
                BeanUtils.copyProperties(groupVo, template);
            }
            BeanUtils.copyProperties(groupVo, group);
            groupVo.setRoleConditions(conditions.getOrDefault(group.getId(), List.of()).stream().map(condition -> {
                RoleDataAuthConditionVo conditionVo = new RoleDataAuthConditionVo();
                if (template != null) {
                    // Each condition view is layered the same way: template fields first, then the
                    // condition's own.
                    BeanUtils.copyProperties(conditionVo, template);
                }
                return BeanUtils.copyProperties(conditionVo, condition);
            }).collect(Collectors.toList()));
            return groupVo;
        }).toList();
    }
}
