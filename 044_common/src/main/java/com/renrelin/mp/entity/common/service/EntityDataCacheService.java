/*
 * Keeps per-tenant in-memory caches of released entity metadata fetched through
 * EntityDataFeignClient, plus derived lookups for change logging. putCacheAndHandleVersion is the
 * main path for new metadata. It adds implicit columns, registers edit and history copies for
 * versioned entities, and builds change-log DTOs and relate entries keyed by lowercase table name.
 * It then stores the entity together with a mapping from real table name to code. getFromCache
 * reads through and remembers codes the remote side did not find in a negative map, and an
 * optional startup task bulk-loads every entity released for this service's registered name.
 */
package com.renrelin.mp.entity.common.service;

import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.config.EntityCommonProperties;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityDtoForChange;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityRelateDto;
import com.renrelin.mp.entity.common.dto.FieldDtoForChange;
import com.renrelin.mp.entity.common.feign.EntityDataFeignClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;

public class EntityDataCacheService {
    private static final String DATA_TYPE_INTEGER="Integer";

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /***** 缓存 *****/
    private final EntityDataFeignClient entityDataFeignClient;
    /**
     * Entity metadata keyed by tenant-prefixed code; it also holds edit and history copies under
     * their table names.
     */
    private final ConcurrentHashMap<String, EntityDto> entityDtoCache = new ConcurrentHashMap<>();
    /**
     * Negative cache of tenant-prefixed codes whose remote lookup returned null, checked before
     * entityDtoCache; an entry is cleared only by a later refreshEntityCache that finds the
     * entity.
     */
    private final ConcurrentHashMap<String,String> nullableEntityCache = new ConcurrentHashMap<>();

    /**
     * 以表名（版本表编辑态名）为主键的实体变更缓存DTO
     */
    private final ConcurrentHashMap<String, EntityDtoForChange> dataChangeDtoCache = new ConcurrentHashMap<>();

    /**
     * key:实体编码,Value：数据库表名，只存有变更日志的实体
     */
    private final ConcurrentHashMap<String, String> tableNameMap = new ConcurrentHashMap<>();

    /**
     * 有变更的实体的关联实体缓存
     */

    private final ConcurrentHashMap<String, EntityRelateDto> enableLoggingRelateTableCache = new ConcurrentHashMap<>();

    //key：真实表名（物理表名），value 实体Code
    private final ConcurrentHashMap<String, String> tableNameEntityCodeMap = new ConcurrentHashMap<>();

    /**
     * Empty when the property is unset, which makes the startup pull task skip loading.
     */
    @Value("${spring.application.name:}")
    private String registerName;

    public EntityDataCacheService(EntityDataFeignClient entityDataFeignClient, EntityCommonProperties entityCommonProperties) {
        this.entityDataFeignClient = entityDataFeignClient;
        //开机加载全部实体缓存
        if (entityCommonProperties.isLoadEntityCacheAtStart()) {
            // A single daemon thread, so the pending pull never keeps the JVM alive.
            ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1, r -> {
                Thread thread = new Thread(r);
                thread.setDaemon(true);
                thread.setName(EntityDataCacheService.this.getClass().getName()+"PullCacheTask");
                return thread;
            });
            scheduledExecutorService.schedule(getPullTask(),entityCommonProperties.getLoadEntityCacheAtStartDelaySeconds(), TimeUnit.SECONDS);
            // shutdown stops new submissions, but under the executor's default policy the delayed
            // task already scheduled still runs; the thread ends after it.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * A null tenant maps to 0, e.g. tenant 5 and code order give 5_order, while a null tenant
     * gives 0_order.
     */
    private String buildTenantCacheKey(String sourceKey, Long tenantId) {
        return ObjectUtils.defaultIfNull(tenantId,0L)+"_"+sourceKey;
    }

    /**
     * 可重写，增加特殊的拉取方式,如：带查询参数哪些实体进行缓存
     * @return
     */
    protected Runnable getPullTask(){
        return new DefaultPullTack();
    }
    /**
     * Reads registerName when it runs, not at construction, so a value injected into the field
     * after construction is seen. Exceptions are caught and logged because the scheduled future is
     * never inspected.
     */
    class DefaultPullTack implements Runnable {
        @Override
        public void run() {
            if (StringUtils.isBlank(registerName)) {
                logger.info("registerName为空，不进行实体元数据的拉取");
                return;
            }
            logger.info("拉取实体元数据任务开始,服务注册名称:{}", registerName);
            try {
                refreshEntityCacheByRegisterName(registerName);
            } catch (Exception e) {
                logger.error("拉取任务异常", e);
            }
            logger.info("拉取实体元数据任务结束...");
        }
    }
    /**
     * 根据表名获取实体缓存
     * @param tableName 表名
     * @return 实体元数据
     */

    public EntityDto getFromTableName(String tableName) {
        // The table name is used as given, so it must match the case stored by putCache; the
        // resolved code then goes through getFromCache, which may call the remote service.
        String entityCode = tableNameEntityCodeMap.get(buildTenantCacheKey(tableName, ServiceContext.getContext().getRequestTenantId()));
        if (null == entityCode) {
            return null;
        }
        return getFromCache(entityCode);
    }

    /**
     * 根据实体Code 获取实体元数据缓存
     */

    public EntityDto getFromCache(String entityCode) {
        return getFromCache(entityCode, ServiceContext.getContext().getRequestTenantId());
    }
    /**
     * 根据实体Code 获取实体元数据缓存
     */
    public EntityDto getFromCache(String entityCode, Long tenantId) {
        String key = buildTenantCacheKey(entityCode, tenantId);
        // Checked first, so a code already known to be missing returns null without another remote
        // call.
        if (nullableEntityCache.containsKey(key)) {
            return null;
        }
        EntityDto entityDto = entityDtoCache.get(key);
        // On a miss, refreshEntityCache loads the entity remotely and either caches it or records
        // it as missing.
        if (entityDto == null) {
            //缓存未命中，尝试刷新缓存
            return refreshEntityCache(entityCode, tenantId);
        }
        return entityDto;
    }

    /**
     * 根据表名获取实体变更记录可用的DTO
     *
     * @param tableName 表名
     * @return EntityDtoForChange 实体变更相关Dto
     */

    public EntityDtoForChange getChangeDtoByTableName(String tableName) {
        return getChangeDtoByTableName(tableName, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * 根据表名获取实体变更记录可用的DTO
     *
     * @param tableName 表名
     * @return EntityDtoForChange 实体变更相关Dto
     */
    public EntityDtoForChange getChangeDtoByTableName(String tableName, Long tenantId) {
        // Lowercases the name to match the keys written by putCacheAndHandleVersion, so lookups
        // ignore case; tableName must be non-null.
        return dataChangeDtoCache.get(buildTenantCacheKey(tableName.toLowerCase(), tenantId));
    }

    /**
     * 根据实体编码获取实体变更记录可用的DTO
     *
     * @param entityCode 实体编码
     * @return EntityDtoForChange  实体变更相关Dto
     */
    public EntityDtoForChange getChangeDtoByCode(String entityCode) {
        return getChangeDtoByCode(entityCode, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * 根据实体编码获取实体变更记录可用的DTO
     *
     * @param entityCode 实体编码
     * @return EntityDtoForChange  实体变更相关Dto
     */
    public EntityDtoForChange getChangeDtoByCode(String entityCode, Long tenantId) {
        // Two-step lookup: the tenant-prefixed code gives a lowercase table name, which exists
        // only for entities with logChange, and that name gives the change DTO.
        String tableName = tableNameMap.get(buildTenantCacheKey(entityCode, tenantId));
        if (tableName == null) {
            return null;
        }
        return getChangeDtoByTableName(tableName, tenantId);
    }

    /**
     * 根据表名获取实体变更记录可用的关联实体
     *
     * @param tableName 表名
     * @return EntityRelateDto 实体关联实体
     */

    public EntityRelateDto getEnableLoggingRelateDto(String tableName) {
        return getEnableLoggingRelateDto(tableName, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * 根据表名获取实体变更记录可用的关联实体
     *
     * @param tableName 表名
     * @return EntityRelateDto 实体关联实体
     */
    public EntityRelateDto getEnableLoggingRelateDto(String tableName, Long tenantId) {
        return enableLoggingRelateTableCache.get(buildTenantCacheKey(tableName.toLowerCase(), tenantId));
    }


    /**
     * 将实体放入缓存
     *
     * @param entityCode 实体Code
     * @param entityDto  实体元数据
     */
    public void putCache(String entityCode, EntityDto entityDto) {
        logger.info("实体元数据[{}, {}]放入缓存", entityCode, entityDto.getTenantId());
        // The tenant comes from the DTO, not the request context; entityCode may also be an edit
        // or history table name for versioned copies.
        entityDtoCache.put(buildTenantCacheKey(entityCode, entityDto.getTenantId()), entityDto);
        //以表名为主键缓存实体Code

        String tableName = entityDto.getRealTableName();
        if (StringUtils.isNotBlank(tableName)) {
            // Reverse mapping read by getFromTableName, stored with the table name in its original
            // case.
            tableNameEntityCodeMap.put(buildTenantCacheKey(tableName, entityDto.getTenantId()), entityCode);
        }
    }

    /**
     * 删除缓存，这里不考虑版本
     *
     * @param entityCode 实体Code
     * @param tenantId 租户信息
     */
    public void deleteCache(String entityCode,Long tenantId) {
        // Removes only the metadata entry; table-name, change-log and negative entries stay.
        entityDtoCache.remove(buildTenantCacheKey(entityCode, tenantId));
    }


    public void refreshEntityCacheByRegisterName(String registerName) {
        // The bulk load neither consults nor clears nullableEntityCache.
        List<EntityDto> entityDtoList = entityDataFeignClient.loadReleaseEntityMetadataForToolByRegisterName(registerName).getData();
        entityDtoList.forEach(this::putCacheAndHandleVersion);
    }

    /**
     * 将实体放入缓存
     *
     * @param entityDto 实体
     */
    public void putCacheAndHandleVersion(EntityDto entityDto) {

        //加上树结构字段
        if ("TREE".equals(entityDto.getStructType())) {
            // Tree entities get parent and left/right number columns added to the passed DTO,
            // which is mutated in place.
            entityDto.addEntityField(EntityDto.buildSimpleField("tree_parent_id", Long.class.getSimpleName()));
            entityDto.addEntityField(EntityDto.buildSimpleField("tree_left_no", DATA_TYPE_INTEGER));
            entityDto.addEntityField(EntityDto.buildSimpleField("tree_right_no", DATA_TYPE_INTEGER));
        }

        // Entities whose data manage type is SELF skip logical-delete, version, change-log and
        // relate handling and are only stored.
        if (!"SELF".equals(entityDto.getDataManageType())) {

            //逻辑删除增加deleted字段
            if (Boolean.TRUE.equals(entityDto.getLogicDelete())) {
                entityDto.addEntityField(EntityDto.buildSimpleField("deleted", DATA_TYPE_INTEGER));
            }
            String entityCodeCacheKey = buildTenantCacheKey(entityDto.getCode(), entityDto.getTenantId());
            //如果表名变更，这需要删除原本表名的缓存
            if (tableNameMap.containsKey(entityCodeCacheKey)) {
                // tableNameMap.remove returns the old lowercase table name, and its change DTO is
                // dropped so a renamed table leaves no stale entry. For example, code order in
                // tenant 5 mapped to t_order removes 5_t_order.
                String oldTableNameCacheKey = buildTenantCacheKey(tableNameMap.remove(entityCodeCacheKey), entityDto.getTenantId());
                dataChangeDtoCache.remove(oldTableNameCacheKey);
            }


            // Versioned entities cache edit and history copies under their table names before
            // version_no is added to the main DTO. Their change logging is keyed by the edit table
            // and built from the edit copy.
            if (Boolean.TRUE.equals(entityDto.getSupportVersion())) {
                //新建编辑态实体元数据并缓存
                EntityDto editEntityDto = EntityDto.buildEditEntityDto(entityDto);
                putCache(entityDto.getVersionEditTableName(), editEntityDto);
                //新建历史版本实体元数据并缓存
                putCache(entityDto.getVersionHisTableName(), EntityDto.buildHisEntityDto(entityDto));

                //加上版本号
                entityDto.addEntityField(EntityDto.buildSimpleField("version_no", DATA_TYPE_INTEGER));
                if (Boolean.TRUE.equals(entityDto.getLogChange())) {
                    String lowerCaseTableName = entityDto.getVersionEditTableName().toLowerCase();
                    tableNameMap.put(entityCodeCacheKey, lowerCaseTableName);
                    dataChangeDtoCache.put(buildTenantCacheKey(lowerCaseTableName, entityDto.getTenantId()), buildDtoForChange(editEntityDto));
                }
            } else if (Boolean.TRUE.equals(entityDto.getLogChange())) {
                // Unversioned entities log changes against their real table name, lowercased for
                // case-insensitive lookup.
                String lowerCaseTableName = entityDto.getRealTableName().toLowerCase();
                tableNameMap.put(entityCodeCacheKey, lowerCaseTableName);
                dataChangeDtoCache.put(buildTenantCacheKey(lowerCaseTableName, entityDto.getTenantId()), buildDtoForChange(entityDto));
            }
            // Runs for every non-SELF entity, whether or not it logs changes.
            buildEnableLoggingRelateTableCache(entityDto);
        }
        // Stored last, under its own code, after all implicit fields have been added.
        putCache(entityDto.getCode(), entityDto);
    }

    /**
     * Copies matching bean properties, fills the column lists from the fields, then appends the
     * relates that log changes or details.
     */
    private EntityDtoForChange buildDtoForChange(EntityDto entityDto) {
        EntityDtoForChange entity = new EntityDtoForChange();
        BeanUtils.copyProperties(entityDto, entity);
        Map<String, String> colNameMap = new HashMap<>(16);
        initEntityColsInfo(entityDto, colNameMap, entity);
        getEnableEnableLoggingRelates(entityDto)
            .forEach(r -> entity.getLogDetailRelates().add(r));
        return entity;
    }

    private void initEntityColsInfo(EntityDto entityDto, Map<String, String> colNameMap, EntityDtoForChange entity) {
        if (entityDto.getEntityFields() == null) {
            return;
        }
        for (EntityFieldDto entityField : entityDto.getEntityFields()) {
            colNameMap.put(entityField.getCode(), StringUtils.lowerCase(entityField.getRealColName()));
            // A field is tracked if it is the id or a name, change-log or detail-log field. It
            // enters fieldMap under its real column name as stored, while each column list also
            // requires a non-blank column name.
            if ("id".equals(entityField.getCode())
                || (Boolean.TRUE.equals(entityField.getNameField())
                || Boolean.TRUE.equals(entityField.getLogChange())
                || Boolean.TRUE.equals(entityField.getLogDetail()))) {
                FieldDtoForChange field = new FieldDtoForChange();
                BeanUtils.copyProperties(entityField, field);
                entity.getFieldMap().put(field.getRealColName(), field);
                if (Boolean.TRUE.equals(entityField.getNameField()) && StringUtils.isNotBlank(entityField.getRealColName())) {
                    entity.getNameCols().add(field.getRealColName());
                }
                if (Boolean.TRUE.equals(entityField.getLogChange()) && StringUtils.isNotBlank(entityField.getRealColName())
                    && !FieldPropertyType.RELATE.equals(entityField.getFieldPropertyType())) {
                    //关联实体ID字段不参改变更记录，后续逻辑有单独处理
                    entity.getChangeCols().add(field.getRealColName());
                }
                if (Boolean.TRUE.equals(entityField.getLogDetail()) && StringUtils.isNotBlank(entityField.getRealColName())) {
                    entity.getDetailCols().add(field.getRealColName());
                }
            }
        }
    }


    private void buildEnableLoggingRelateTableCache(EntityDto entityDto) {
        // Keyed by lowercase relate table name per tenant; when two entities relate to the same
        // table, the later one overwrites the earlier.
        getEnableEnableLoggingRelates(entityDto).forEach(r -> enableLoggingRelateTableCache.put(buildTenantCacheKey(r.getRelateTableName().toLowerCase(),entityDto.getTenantId()),r));
    }

    private List<EntityRelateDto> getEnableEnableLoggingRelates(EntityDto entityDto) {
        if (entityDto.getEntityRelates() != null) {
            // Collects, as strings, the relate ids of relate fields that log changes or details;
            // e.g. relateId 42 becomes 42 and keeps the relate whose relateCode is 42.
            // entityFields must be non-null whenever entityRelates is.
            Set<String> enableLogRelateCode = entityDto.getEntityFields().stream()
                .filter(f -> FieldPropertyType.RELATE.equals(f.getFieldPropertyType())
                    && null != f.getRelateId())
                .filter(f -> Boolean.TRUE.equals(f.getLogChange()) || Boolean.TRUE.equals(f.getLogDetail()))
                .map(f -> String.valueOf(f.getRelateId()))
                .collect(Collectors.toSet());

            return entityDto.getEntityRelates().stream()
                .filter(r -> enableLogRelateCode.contains(r.getRelateCode()))
                .collect(Collectors.toList());
        }
        // An entity with no relates yields an empty list.
        return Collections.emptyList();
    }

    /**
     * 刷新某个实体Code实体缓存，如果查询结果为空，则缓存未命中缓存
     *
     * @param entityCode 实体编码
     * @param tenantId 租户ID
     */
    public EntityDto refreshEntityCache(String entityCode, Long tenantId) {
        EntityDto entityDto = loadRelease(entityCode, tenantId);
        String key = buildTenantCacheKey(entityCode, tenantId);
        // A found entity clears any negative entry before caching. A null result records the code
        // as missing, so later getFromCache calls return null without a remote call.
        if (entityDto != null) {
            nullableEntityCache.remove(key);
            putCacheAndHandleVersion(entityDto);
        }else{
            nullableEntityCache.put(key, entityCode);
        }
        return entityDto;
    }

    /**
     * 调用feign接口加载一个实体发版元数据
     *
     * @param entityCode 实体Code
     * @param tenantId   租户
     * @return EntityDto
     */
    public EntityDto loadRelease(String entityCode, Long tenantId) {
        return entityDataFeignClient.loadReleaseEntityMetadataForTool(entityCode, tenantId).getData();
    }

    /**
     * 获取缓存中指定领域模型下的实体元数据
     * @param centerCode 领域模型英文标识
     * @return
     */
    public List<EntityDto> listByCenterCode(String centerCode){
        // Scans every cached entry across all tenants, including edit and history copies whose
        // centerCode matches; centerCode must be non-null.
        return entityDtoCache.values().stream().filter(entityDto -> centerCode.equals(entityDto.getCenterCode())).collect(Collectors.toList());
    }

}
