/*
 * Publishes entity designs into release snapshots and loads entities with all their parts.
 * releaseEntity and createReleasedData pass each new release list through the field, relation, BOM
 * and similarity services, and copy rule expressions onto the releases. The two load methods
 * gather fields, groups, relations and configuration into a mutable holder, from a design entity
 * or from a release. createApiInfos registers an entity's interfaces using configured templates.
 * The ApiDatasourceApi is looked up from the Spring context that arrives through
 * setApplicationContext, so that call must happen before any API registration.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ReleaseCreateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFieldGroup;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelate;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntitySelectConfig;
import com.renrelin.mp.basic.data.domain.metadata.repository.result.EntityCode;
import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.enity.SimilarityRule;
import com.renrelin.mp.basic.data.domain.rule.repository.query.RuleExpressionQueryBean;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionQueryService;
import com.renrelin.mp.basic.data.domain.rule.service.RuleExpressionService;
import com.renrelin.mp.basic.data.domain.rule.service.SimilarityRuleService;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 实体生命周期Service
 */
public class EntitySupportService implements ApplicationContextAware {

    /**
     * The collaborators are set once in the constructor and never reassigned; every public method
     * only delegates to them and combines their results.
     */
    private final EntityService entityService;
    private final EntityFieldService entityFieldService;
    private final EntityRelateService entityRelateService;
    private final EntityReleaseService entityReleaseService;
    private final RuleExpressionQueryService ruleExpressionQueryService;
    private final RuleExpressionService ruleExpressionService;
    private final EntityEventService entityEventService;
    private final CenterService centerService;
    private final BasicDataContextProperties basicDataContextProperties;
    private final EntityBomConfigService entityBomConfigService;
    private final EntitySelectConfigService entitySelectConfigService;
    private final SimilarityRuleService similarityRuleService;
    private final EntitySyncConfigService entitySyncConfigService;

    public EntitySupportService(EntityService entityService,
                                EntityFieldService entityFieldService,
                                EntityRelateService entityRelateService,
                                EntityReleaseService entityReleaseService,
                                RuleExpressionQueryService ruleExpressionQueryService,
                                RuleExpressionService ruleExpressionService,
                                EntityEventService entityEventService,
                                CenterService centerService,
                                BasicDataContextProperties basicDataContextProperties,
                                EntityBomConfigService entityBomConfigService,
                                EntitySelectConfigService entitySelectConfigService,
                                SimilarityRuleService similarityRuleService,
                                EntitySyncConfigService entitySyncConfigService) {
        this.entityService = entityService;
        this.entityFieldService = entityFieldService;
        this.entityRelateService = entityRelateService;
        this.entityReleaseService = entityReleaseService;
        this.ruleExpressionQueryService = ruleExpressionQueryService;
        this.ruleExpressionService = ruleExpressionService;
        this.entityEventService = entityEventService;
        this.centerService = centerService;
        this.basicDataContextProperties = basicDataContextProperties;
        this.entityBomConfigService = entityBomConfigService;
        this.entitySelectConfigService = entitySelectConfigService;
        this.similarityRuleService = similarityRuleService;
        this.entitySyncConfigService = entitySyncConfigService;
    }

    /**
     * 模型发布
     */
    public Pair<List<Entity>, List<EntityRelease>> releaseEntity(ReleaseCreateDto dto) {
        // The publish flag of each returned entity decides which branch below it takes, so this
        // call must run before the split.
        List<Entity> entityList = entityService.release(dto);

        //1、存在正在修改表结构的数据不需要重复生产发布数据，需要计算出需要刷数据库的内容
        List<Entity> needChangeDBEntities = entityList.stream()
                .filter(e -> Entity.RELEASE_FLAG_RELEASING.equals(e.getReleaseFlag())).collect(Collectors.toList());
        // Only the two flag values are tested, so an entity with any other flag lands in neither
        // list, yet it is still passed to the rule and similarity steps through entityList.
        List<Entity> noNeedChangeDBEntities = entityList.stream()
                .filter(e -> Entity.RELEASE_FLAG_RELEASED.equals(e.getReleaseFlag())).collect(Collectors.toList());
        //版本号不能重复
        if (!needChangeDBEntities.isEmpty()) {
            // Version validation runs only when some entities are still changing their table
            // structure, and only on those entities.
            entityReleaseService.validateVersion(needChangeDBEntities, dto.getVersion());
        }

        // Snapshots are created only for already-released entities; this list is the key the
        // field, relation and BOM steps attach their copies to.
        List<EntityRelease> releaseList = entityReleaseService.release(noNeedChangeDBEntities, dto.getVersion());

        // Fields must be released before relations because the relation step takes the field list
        // returned here.
        List<EntityField> entityFields = entityFieldService.release(noNeedChangeDBEntities, releaseList);
        entityRelateService.release(noNeedChangeDBEntities, entityFields, releaseList);
        entityBomConfigService.release(noNeedChangeDBEntities, releaseList);
        // The rule step receives the full entityList while releaseList covers only the released
        // subset, so current flags are reset for the entities still releasing as well.
        this.saveRuleExpressionRelease(releaseList,entityList);
        similarityRuleService.release(entityList, releaseList);
        // Left holds the entities whose database tables still need changing, for the caller to
        // handle; right holds the snapshots created in this call.
        return Pair.of(needChangeDBEntities, releaseList);
    }

    /**
     * Copies the rule expressions attached to each design entity onto its new release, marks the
     * copies current and saves them in one batch. Expressions are matched to a release by entity
     * code. A release whose code has no expressions gets no copies.
     */
    private void saveRuleExpressionRelease(List<EntityRelease> entityReleases,List<Entity> entityList) {
        // 将类型为 "Entity" 的规则表达式的currentFlag 改为 false
        // 当更新版本的时候currentflag 改为false;
        if (CollectionUtils.isNotEmpty(entityList)){
            List<String> entityCodes=entityList.stream().map(Entity::getCode).collect(Collectors.toList());
            // The tenant is taken from the first entity only, so every entity in the list is
            // treated as belonging to that tenant.
            ruleExpressionService.updateCurrentFlag2False(entityCodes,entityList.get(0).getTenantId());
        }

        if (CollectionUtils.isEmpty(entityReleases)){
            return;
        }
        // The release's entity id is used, not the release id, because the expressions to copy are
        // the ones still attached to the design entity.
        List<Long> entityIds = entityReleases.stream().map(EntityRelease::getEntityId).collect(Collectors.toList());
        RuleExpressionQueryBean queryBean = new RuleExpressionQueryBean();
        queryBean.setSourceIds(entityIds);
        // The source type is stored as the fully qualified class name, so only expressions whose
        // source is a design entity are returned.
        queryBean.setSourceType(Entity.class.getName());
        List<RuleExpressionListRespDto> entityRuleExpressions = ruleExpressionQueryService.searchByQueryBean(queryBean);

        if (CollectionUtils.isEmpty(entityRuleExpressions)){
            return;
        }
        List<RuleExpression> saveRuleExpressions= new ArrayList<>();
        // Collectors.groupingBy throws NullPointerException if any expression has a null entity
        // code.
        Map<String, List<RuleExpressionListRespDto>> ruleExpressionGroupMap = entityRuleExpressions.stream().collect(Collectors.groupingBy(RuleExpressionListRespDto::getEntityCode));
        entityReleases.forEach(entityRelease -> {
            // Example: releases for codes A and B, with expressions found only for A; A gets one
            // copy per expression and B is skipped by the return below.
            List<RuleExpressionListRespDto> ruleExpressions = ruleExpressionGroupMap.get(entityRelease.getCode());
            if (CollectionUtils.isEmpty(ruleExpressions)){
                return;
            }
            ruleExpressions.forEach(entityRuleExpression -> {
                RuleExpression ruleExpression = new RuleExpression();
                ruleExpression.setCode(entityRuleExpression.getCode());
                ruleExpression.setName(entityRuleExpression.getName());
                ruleExpression.setExpression(entityRuleExpression.getExpression());
                ruleExpression.setDescription(entityRuleExpression.getDescription());
                ruleExpression.setErrorLevel(entityRuleExpression.getErrorLevel());
                ruleExpression.setErrorMsg(entityRuleExpression.getErrorMsg());
                ruleExpression.setStatus(entityRuleExpression.getStatus());
                ruleExpression.setDomainCode(entityRuleExpression.getDomainCode());
                ruleExpression.setEntityCode(entityRuleExpression.getEntityCode());
                // Each copy points at the release id, with the release class name as source type
                // and the release version, so it can be found per published version.
                ruleExpression.setSourceId(entityRelease.getId());
                ruleExpression.setSourceType(EntityRelease.class.getName());
                ruleExpression.setVersion(entityRelease.getVersion());
                ruleExpression.setCurrentFlag(Boolean.TRUE);
                saveRuleExpressions.add(ruleExpression);
            });
        });
        List<String> entityCodes=entityReleases.stream().map(EntityRelease::getCode).collect(Collectors.toList());
        // This second update runs after the copies are built and before batchSave, using release
        // codes and the first release's tenant, so it always comes before the new copies are
        // written.
        ruleExpressionService.updateCurrentFlag2False(entityCodes,entityReleases.get(0).getTenantId());
        // batchSave is skipped when none of the releases had expressions to copy.
        if (!CollectionUtils.isEmpty(saveRuleExpressions)){
            ruleExpressionService.batchSave(saveRuleExpressions);
        }
    }

    public List<EntityCode> listEntityCodesByCenterRegisterName(String registerName) {
        return entityReleaseService.listCodesByCenterRegisterName(registerName);
    }

    /**
     * 加载一个实体的所有数据
     */
    public ReleasedEntityFullInfo loadReleasedEntityFullInfo(String code, Long tenantId) {
        // The code is wrapped in a one-element list to reuse the batch lookup; null is returned
        // when the entity has never been released.
        List<EntityRelease> entities = entityReleaseService.getLatestReleaseByEntityCodes(Collections.singletonList(code), tenantId);
        if (entities.isEmpty()) {
            return null;
        }
        // Only the first element is used, as at most one latest release is expected for a single
        // code.
        return loadReleasedEntityFullInfo(entities.get(0));
    }

    // 查询版本下的所有规则表达式
    public List<RuleExpressionListRespDto> getRuleExpressionList(long releasedEntityId) {
        // The id is the id of a release, so only expressions stored against that version are
        // returned.
        return ruleExpressionQueryService.getRuleExpressionList(releasedEntityId);
    }

    /**
     * 加载一个实体的所有数据
     */
    public ReleasedEntityFullInfo loadReleasedEntityFullInfo(EntityRelease entityRelease) {
        // Each part is loaded by its own call. Fields, groups, relations, BOM, select, similarity
        // and sync configuration are keyed by this release. Events are looked up by code and
        // tenant instead.
        ReleasedEntityFullInfo entity = new ReleasedEntityFullInfo();
        entity.setEntityRelease(entityRelease);
        entity.setFields(entityFieldService.getEntityReleaseFields(Collections.singletonList(entityRelease)));
        entity.setGroups(entityFieldService.getFieldGroupsByEntityRelease(entityRelease));
        // List.of rejects null, so entityRelease must not be null.
        entity.setRelates(entityRelateService.getRelatesByReleaseList(List.of(entityRelease)));
        entity.setEntityEvents(entityEventService.listBindingByEntityCode(entityRelease.getCode(), entityRelease.getTenantId()));
        entity.setEntityBomConfigDto(entityBomConfigService.getByBomSourceId(entityRelease.getId()));
        entity.setEntitySelectConfig(entitySelectConfigService.getByReleaseEntityId(entityRelease.getId()));
        entity.setSimilarityRule(similarityRuleService.getByReleaseEntityId(entityRelease.getId()));
        entity.setEntitySyncConfigDto(entitySyncConfigService.getDtoByReleaseEntityId(entityRelease.getId()));
        return entity;
    }

    /**
     * 获取一个实体的所有数据
     */
    public EntityFullInfo loadEntityFullInfo(Entity entity) {
        // Builds the design-time counterpart of the release view. It has no event, select,
        // similarity or sync parts.
        EntityFullInfo entityFullInfo = new EntityFullInfo();
        entityFullInfo.setEntity(entity);
        entityFullInfo.setFields(entityFieldService.getFieldsByEntity(entity));
        entityFullInfo.setGroups(entityFieldService.getFieldGroupsByEntity(entity));
        // Relations are derived from the fields just stored, so the fields must be set before this
        // line.
        entityFullInfo.setRelates(entityRelateService.listRelateByFields(entityFullInfo.getFields()));
        // The same BOM lookup is used with a release id in the release loader, so the BOM source
        // id here is the design entity id.
        entityFullInfo.setEntityBomConfigDto(entityBomConfigService.getByBomSourceId(entity.getId()));
        return entityFullInfo;
    }

    /**
     * 批量返回已发布模型
     */
    public List<EntityRelease> batchGetLatestRelease(Collection<String> codes, Long tenantId) {
        // A code with no release is simply absent from the result; the list may be empty.
        return entityReleaseService.getLatestReleaseByEntityCodes(codes, tenantId);
    }

    /**
     * 读取实体
     */
    public Entity getEntity(long id) {
        return entityService.get(id);
    }

    /**
     * 更新实体设计
     */
    public void updateEntity(Entity entity) {
        // The id passed is the entity's own id, so it must be set before calling; the same holds
        // for the two update methods below.
        entityService.updateById(entity, entity.getId());
    }

    /**
     * 更新字段设计
     */
    public void updateField(EntityField field) {
        entityFieldService.updateById(field, field.getId());
    }

    /**
     * 更新主从关系
     */
    public void updateRelate(EntityRelate relate) {
        entityRelateService.updateById(relate, relate.getId());
    }

    /**
     * Releases one entity under its own version rather than a requested one. No publish-flag split
     * or version validation is done here. Compared with releaseEntity, it also releases the select
     * and sync configuration.
     */
    public EntityRelease createReleasedData(Entity entity) {
        List<Entity> entityList = Collections.singletonList(entity);
        List<EntityRelease> releaseList = entityReleaseService.release(entityList, entity.getVersion());
        List<EntityField> entityFields = entityFieldService.release(entityList, releaseList);
        entityRelateService.release(entityList, entityFields, releaseList);
        entityBomConfigService.release(entityList, releaseList);
        // Select and sync configuration are released after the field and relation steps, in the
        // same order as the other sub-services.
        entitySelectConfigService.release(entityList, releaseList);
        this.saveRuleExpressionRelease(releaseList, entityList);
        similarityRuleService.release(entityList, releaseList);
        entitySyncConfigService.release(entityList, releaseList);
        // Assumes the release step produced at least one snapshot; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        return releaseList.get(0);
    }


    /**
     * 读取实体字段
     *
     * @param entityCode    实体号
     * @param entityVersion 实体版本
     * @param fieldCode     字段编号
     * @return 实体字段
     */
    public EntityField getEntityField(String entityCode, String entityVersion, String fieldCode, Long tenantId) {
        // The field is read from the release matching both code and version, not from the design
        // entity.
        return entityFieldService.getReleasedField(entityCode, entityVersion, fieldCode, tenantId);
    }

    // 按实体最新发布版本所属中心的注册名创建接口信息
    public void createApiInfos(String entityCode, Long tenantId) {
        // Nothing is registered when the entity has no release, since the center is only known
        // from a release.
        EntityReleaseVo entityReleaseVo = entityReleaseService.getLatestEntityReleaseByCode(entityCode, tenantId);
        if (entityReleaseVo == null) {
            return;
        }
        Center center = centerService.getCenter(entityReleaseVo.getCenterId());
        // The center's register name becomes the service and documentation group for the interface
        // bundle.
        createApiInfos(entityCode, center.getRegisterName());
    }

    /**
     * Expands each configured interface template for one entity and sends them all as one bundle,
     * tagged with the entity code.
     */
    public void createApiInfos(String entityCode, String registerName) {
        ApiBundleCreateForEntityCreateDto dto = new ApiBundleCreateForEntityCreateDto();
        dto.setService(registerName);
        dto.setTag(entityCode);
        dto.setDocGroup(registerName);
        ArrayList<ApiBundleCreateForEntityCreateDto.ApiInfo> apiInfos = new ArrayList<>();
        Map<String, String> apiAccessUrlPrefix = basicDataContextProperties.getApiAccessUrlPrefix();
        for (ApiBundleCreateForEntityCreateDto.ApiInfo entityApi : basicDataContextProperties.getEntityApis()) {
            ApiBundleCreateForEntityCreateDto.ApiInfo apiInfo = new ApiBundleCreateForEntityCreateDto.ApiInfo();
            // String.replace substitutes every occurrence; for example, template name "query
            // {entityCode}" with code "order" gives "query order".
            apiInfo.setName(entityApi.getName().replace("{entityCode}", entityCode));
            apiInfo.setMethod(entityApi.getMethod());
            apiInfo.setPath(entityApi.getPath().replace("{entityCode}", entityCode));
            // An access URL is set only when a prefix is configured for this register name;
            // otherwise it stays unset. For example, prefix "P" and path "/x/order" give
            // "P/x/order".
            if (null != apiAccessUrlPrefix && apiAccessUrlPrefix.containsKey(registerName)) {
                // The expanded path is used, so the placeholder is already replaced in the URL.
                apiInfo.setAccessUrl(apiAccessUrlPrefix.get(registerName) + apiInfo.getPath());
            }
            apiInfo.setRequestContentType(entityApi.getRequestContentType());
            apiInfo.setResponseContentType(entityApi.getResponseContentType());
            apiInfo.setDescription(entityApi.getDescription());
            apiInfos.add(apiInfo);
        }
        dto.setApiInfos(apiInfos);
        // The API bean is resolved each time this runs, not cached.
        getApi().bundleCreateForEntity(dto);
    }

    /**
     * Spring fills this through setApplicationContext after construction; it stays null until
     * then.
     */
    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private ApiDatasourceApi getApi() {
        // getBean by type fails if no bean or more than one bean of this type exists.
        return applicationContext.getBean(ApiDatasourceApi.class);
    }


    /**
     * Mutable holder for a design entity and its parts, filled by loadEntityFullInfo through the
     * setters.
     */
    public static class EntityFullInfo {
        /**
         * 实体设计
         */
        private Entity entity;

        /**
         * 字段
         */
        private List<EntityField> fields;

        /**
         * 字段分组
         */
        private List<EntityFieldGroup> groups;

        /**
         * 主从关系
         */
        private List<EntityRelate> relates;

        /**
         * bom 配置
         */
        private EntityBomConfigDto entityBomConfigDto;

        public Entity getEntity() {
            return entity;
        }

        public void setEntity(Entity entity) {
            this.entity = entity;
        }

        public List<EntityField> getFields() {
            return fields;
        }

        /**
         * 获取数据库物理字段表的字段集合：不包含关联字段
         */
        public List<EntityField> getTableFields() {
            // Fields must be set first or this throws NullPointerException. A field with a null
            // property type is kept because equals is called on the constant. A new list is built
            // on every call.
            return fields.stream().filter(f -> !FieldPropertyType.RELATE.equals(f.getFieldPropertyType() )).collect(Collectors.toList());
        }

        public void setFields(List<EntityField> fields) {
            this.fields = fields;
        }

        public List<EntityFieldGroup> getGroups() {
            return groups;
        }

        public void setGroups(List<EntityFieldGroup> groups) {
            this.groups = groups;
        }

        public List<EntityRelate> getRelates() {
            return relates;
        }

        public void setRelates(List<EntityRelate> relates) {
            this.relates = relates;
        }

        public EntityBomConfigDto getEntityBomConfigDto() {
            return entityBomConfigDto;
        }

        public void setEntityBomConfigDto(EntityBomConfigDto entityBomConfigDto) {
            this.entityBomConfigDto = entityBomConfigDto;
        }
    }

    /**
     * Mutable holder for one release and all parts loaded for it, filled by
     * loadReleasedEntityFullInfo through the setters.
     */
    public static class ReleasedEntityFullInfo {

        /**
         * 实体版本
         */
        private EntityRelease entityRelease;
        /**
         * 实体字段
         */
        private List<EntityField> fields;
        /**
         * 实体字段分组
         */
        private List<EntityFieldGroup> groups;
        /**
         * 主从关系
         */
        private List<EntityRelate> relates;
        /**
         * 和实体关联的事件类
         */
        private List<EntityEvent> entityEvents;
        /**
         * bom 配置
         */
        private EntityBomConfigDto entityBomConfigDto;
        /**
         * 数据查询配置
         */
        private EntitySelectConfig entitySelectConfig;
        /**
         * 相似度规则设计
         */
        private SimilarityRule similarityRule;
        /**
         * 实体同步配置
         */
        private EntitySyncConfigDto entitySyncConfigDto;

        public EntityRelease getEntityRelease() {
            return entityRelease;
        }

        public void setEntityRelease(EntityRelease entityRelease) {
            this.entityRelease = entityRelease;
        }

        public List<EntityField> getFields() {
            return fields;
        }

        public void setFields(List<EntityField> fields) {
            this.fields = fields;
        }

        public List<EntityFieldGroup> getGroups() {
            return groups;
        }

        public void setGroups(List<EntityFieldGroup> groups) {
            this.groups = groups;
        }

        public List<EntityRelate> getRelates() {
            return relates;
        }

        public void setRelates(List<EntityRelate> relates) {
            this.relates = relates;
        }

        public List<EntityEvent> getEntityEvents() {
            return entityEvents;
        }

        public void setEntityEvents(List<EntityEvent> entityEvents) {
            this.entityEvents = entityEvents;
        }

        public EntityBomConfigDto getEntityBomConfigDto() {
            return entityBomConfigDto;
        }

        public void setEntityBomConfigDto(EntityBomConfigDto entityBomConfigDto) {
            this.entityBomConfigDto = entityBomConfigDto;
        }

        public EntitySelectConfig getEntitySelectConfig() {
            return entitySelectConfig;
        }

        public void setEntitySelectConfig(EntitySelectConfig entitySelectConfig) {
            this.entitySelectConfig = entitySelectConfig;
        }

        public SimilarityRule getSimilarityRule() {
            return similarityRule;
        }

        public void setSimilarityRule(SimilarityRule similarityRule) {
            this.similarityRule = similarityRule;
        }

        public EntitySyncConfigDto getEntitySyncConfigDto() {
            return entitySyncConfigDto;
        }

        public void setEntitySyncConfigDto(EntitySyncConfigDto entitySyncConfigDto) {
            this.entitySyncConfigDto = entitySyncConfigDto;
        }

        /**
         * 获取数据库物理字段表的字段集合：不包含关联字段
         */
        public List<EntityField> getTableFields() {
            // Applies the same relation-field filter as the design holder, to the released fields;
            // fields must be set before calling.
            return fields.stream().filter(f -> !FieldPropertyType.RELATE.equals(f.getFieldPropertyType() )).collect(Collectors.toList());
        }
    }
}
