/*
 * Imports entity metadata from an Excel sheet in which each row describes one field of one entity,
 * then creates or updates those entities through EntityMetadataApi. importExcel checks the center,
 * domain and data manage type, stores them and an empty entity map as ServiceContext attachments,
 * and hands the stream to the base handler. handleRow reads those attachments and groups the rows
 * by entity code into EntityCreateDto objects. doAfterHandleRow then saves every grouped entity in
 * parallel, but only when no row failed. The attachments must be set before the base import
 * starts, because both callbacks read them.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityMinVo;
import com.renrelin.mp.basic.data.domain.center.entity.Center;
import com.renrelin.mp.basic.data.domain.center.entity.CenterDomain;
import com.renrelin.mp.basic.data.domain.center.service.CenterDomainService;
import com.renrelin.mp.basic.data.domain.center.service.CenterService;
import com.renrelin.mp.basic.data.infra.config.BasicDataContextProperties;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityMetadataImportApplicationService extends AbstractImportExcelHandler {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private static final String DATA_MANAGE_TYPE = "DATA_MANAGE_TYPE";
    private static final String CENTER = "CENTER";
    private static final String DOMAIN = "DOMAIN";
    private static final String IMPORT_RESULT = "importResult";
    private static final String ENTITY_MAP = "ENTITY_MAP";

    /**
     * Shared by every instance. When all 20 threads are busy and the 1000-slot queue is full,
     * CallerRunsPolicy runs the save task on the submitting thread instead of rejecting it.
     */
    private static final ExecutorService executorService = new ThreadPoolExecutor(5, 20,
            1L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(1000), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());

    private final CenterService centerService;

    private final CenterDomainService centerDomainService;

    private final BasicDataContextProperties basicDataContextProperties;

    private final EntityMetadataApi entityMetadataApi;

    public EntityMetadataImportApplicationService(CenterService centerService, CenterDomainService centerDomainService, BasicDataContextProperties basicDataContextProperties, EntityMetadataApi entityMetadataApi) {
        this.centerService = centerService;
        this.centerDomainService = centerDomainService;
        this.basicDataContextProperties = basicDataContextProperties;
        this.entityMetadataApi = entityMetadataApi;
    }

    /**
     * Center, domain and type are checked before the stream is read, so a bad argument throws
     * BaseI18nException without importing anything.
     */
    public ImportResult importExcel(Long centerId, Long domainId, DataManageType dataManageType, InputStream is) {

        Center center = centerService.getCenter(centerId);
        Optional.ofNullable(center).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, new Object[]{"中心信息"}));

        CenterDomain centerDomain = centerDomainService.queryById(domainId);
        Optional.ofNullable(centerDomain).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, new Object[]{"领域信息"}));
        Optional.ofNullable(dataManageType).orElseThrow(() -> new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"数据维护类型"}));

        ServiceContext.getContext().setAttachment(CENTER, center);
        ServiceContext.getContext().setAttachment(DOMAIN, centerDomain);
        ServiceContext.getContext().setAttachment(DATA_MANAGE_TYPE, dataManageType);
        // A new map on each call, so entities grouped by an earlier import are not merged into
        // this one.
        ServiceContext.getContext().setAttachment(ENTITY_MAP, new HashMap<String, EntityCreateDto>(16));

        return super.importExcel(is);
    }

    @Override
    public int getHeaderRowNum() {
        return 2;
    }

    @Override
    public String handleRow(WrapRow row) {
        // Each check appends to one buffer and the row is rejected only after all of them have
        // run, so one message can name several empty columns. Columns: 0 entity code, 1 entity
        // name, 2 field code, 3 field name, 4 data type display name, 5 length, 6 scale
        // (optional), 7 allow empty, 8 default value (optional).
        StringBuilder error = new StringBuilder();

        String entityCode = row.readString(0);
        error.append(checkEmpty("实体编码", entityCode));

        String entityName = row.readString(1);
        error.append(checkEmpty("实体名称", entityName));

        String fieldCode = row.readString(2);
        error.append(checkEmpty("字段编码", fieldCode));

        String fieldName = row.readString(3);
        error.append(checkEmpty("字段名称", fieldName));

        String displayName = row.readString(4);
        error.append(checkEmpty("数据类型", displayName));

        DataType dataType = DataType.findEnum(displayName);
        if (dataType == null) {
            error.append("找不到" + displayName + "数据类型");
        }

        String dataLength = row.readString(5);
        error.append(checkEmpty("数据长度", dataLength));

        String dataScale = row.readString(6);

        String allowEmpty = row.readString(7);
        error.append(checkEmpty("允许位空", allowEmpty));

        String defaultValue = row.readString(8);

        if (StringUtils.isNotBlank(error)) {
            return error.toString();
        }

        Center center = ServiceContext.getContext().get(CENTER);
        CenterDomain domain = ServiceContext.getContext().get(DOMAIN);
        DataManageType dataManageType = ServiceContext.getContext().get(DATA_MANAGE_TYPE);
        Map<String, EntityCreateDto> entityMap = ServiceContext.getContext().get(ENTITY_MAP);

        // rows sharing an entity code are merged into one entity
        EntityCreateDto entityCreateDto = null;
        List<EntityFieldDto> fields = null;
        // Center, domain, type and name come from the first row with a given code. For rows (E1,
        // Order, f1) and (E1, Orders, f2) the result is one entity named Order with fields [f1,
        // f2].
        if (entityMap.containsKey(entityCode)) {
            entityCreateDto = entityMap.get(entityCode);

        } else {
            entityCreateDto = new EntityCreateDto();

            entityCreateDto.setCenterId(center.getId());
            entityCreateDto.setCenterCode(center.getCode());
            entityCreateDto.setCenterName(center.getName());

            entityCreateDto.setDomainId(domain.getId());
            entityCreateDto.setDomainCode(domain.getCode());
            entityCreateDto.setDomainName(domain.getName());

            entityCreateDto.setDataManageType(dataManageType);

            entityCreateDto.setCode(entityCode);
            entityCreateDto.setName(entityName);

            entityCreateDto.setFields(new ArrayList<>());
        }

        EntityFieldDto entityFieldDto = new EntityFieldDto();
        entityFieldDto.setCode(fieldCode);
        entityFieldDto.setName(fieldName);
        entityFieldDto.setDataType(dataType);

        // The field is added to the entity and the map is updated only after both numbers parse. A
        // row rejected here adds no partial field, and a newly built entity is not kept.
        if (StringUtils.isNotBlank(dataLength)) {
            // Text that is not an integer, such as "8.5", returns a row message.
            try {
                entityFieldDto.setDataLength(Integer.parseInt(dataLength));
            } catch (NumberFormatException e) {
                return "数据长度必须为整数";
            }
        }

        if (StringUtils.isNotBlank(dataScale)) {
            try {
                entityFieldDto.setDataScale(Integer.parseInt(dataScale));
            } catch (NumberFormatException e) {
                return "数据精度必须为整数";
            }
        }
        // Only the exact text 是 ("yes") gives true. Any other non-blank text gives false.
        entityFieldDto.setAllowEmpty("是".equals(allowEmpty));
        entityFieldDto.setDefaultValue(defaultValue);

        entityCreateDto.getFields().add(entityFieldDto);

        entityMap.put(entityCode, entityCreateDto);
        ServiceContext.getContext().setAttachment(ENTITY_MAP, entityMap);

        // A null return marks the row as accepted; a non-null string is that row's error message.
        return null;
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        // Saving is all-or-nothing at row level: if any row failed, no entity from the file is
        // created or updated.
        if (importResult.getFailRowMsgs().size() == 0) {
            // These values are read on the calling thread and captured by the tasks, so the tasks
            // never read ServiceContext themselves.
            Map<String, EntityCreateDto> entityMap = ServiceContext.getContext().get(ENTITY_MAP);
            Center center = ServiceContext.getContext().get(CENTER);
            CenterDomain domain = ServiceContext.getContext().get(DOMAIN);

            EntityQueryDto entityQueryDto = new EntityQueryDto();
            // One lookup by all imported codes decides, for each entity, whether to update it or
            // create it.
            entityQueryDto.setCodes(entityMap.keySet().stream().collect(Collectors.toList()));

            Page<EntityListVo> entityListVoPage = entityMetadataApi.pageEntity(entityQueryDto);

            Map<String, EntityListVo> oldEntityMap = entityListVoPage.getDatas().stream().collect(Collectors.toMap(EntityMinVo::getCode, Function.identity()));

            List<Future<?>> futures = entityMap.values().stream().map(entityCreateDto -> {
                Future<?> submit = executorService.submit(() -> {
                    // system-managed entities get the default metadata fields in front of the imported ones
                    if (DataManageType.SYSTEM.equals(entityCreateDto.getDataManageType())) {
                        List<EntityFieldDto> fields = new ArrayList<>();

                        fields.addAll(basicDataContextProperties.getDefaultMetadataFields());
                        fields.addAll(entityCreateDto.getFields());

                        entityCreateDto.setFields(fields);
                    }

                    EntityListVo entityListVo = oldEntityMap.get(entityCreateDto.getCode());

                    if (entityListVo != null) {
                        // Updates reuse the imported data and carry the stored entity's id and
                        // version.
                        EntityUpdateDto entityUpdateDto = BeanUtils.copyProperties(new EntityUpdateDto(), entityCreateDto);
                        entityUpdateDto.setVersion(entityListVo.getVersion());
                        entityMetadataApi.modifyEntity(entityListVo.getId(), entityUpdateDto);

                    } else {
                        entityMetadataApi.createEntity(entityCreateDto);
                    }
                });

                return submit;
            }).collect(Collectors.toList());

            // Futures are awaited in submission order. The first failure is logged and rethrown
            // wrapped in RuntimeException, and later futures are not awaited, so tasks already
            // submitted keep running.
            for (Future<?> future : futures) {
                try {
                    future.get();

                } catch (Exception e) {
                    logger.error("保存元数据error, message={}", e.getMessage(), e);
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Returns an empty string for non-blank values, so appending it adds nothing. Whitespace-only
     * text counts as blank.
     */
    private String checkEmpty(String fieldName, String code) {

        if (StringUtils.isBlank(code)) {
            return fieldName + "不能为空";
        }

        return "";
    }

}
