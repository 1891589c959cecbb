/*
 * Imports configuration definitions from a three-sheet Excel workbook and saves them through
 * ConfigurationApi. importConfiguration puts empty maps into the ServiceContext attachments. The
 * base batch handler then calls handleRow for each row: sheet 0 rows become register DTOs grouped
 * by function code, and sheet 1 rows become selectable items grouped by configuration key. When
 * sheet 1 finishes, doAfterHandleRow resolves each function and finds existing metadata by key. It
 * then submits one executor task per configuration, which either modifies the metadata or
 * registers it. The hook depends on sheet 0 rows already being collected.
 */
package com.renrelin.mp.bbc.configuration.application.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationFunctionService;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelBatchHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;

/**
 * 配置项导入
 *
 */
@Deprecated(since = "1.10.0")
public class ConfigurationImportApplicationService extends AbstractImportExcelBatchHandler {
    /**
     * Spring application name, empty when unset, passed as the service scope to getByCode when
     * resolving function codes.
     */
    @Value("${spring.application.name:}")
    private String serviceName;

    /**
     * ServiceContext attachment keys for per-import state; CONFIGURATION_MAP holds register DTOs
     * keyed by function code, CONFIGURATION_ITEM_MAP holds items keyed by configuration key.
     */
    private static final String FUNCTION_LIST = "FUNCTION_LIST";
    private static final String FUNCTION_MAP = "FUNCTION_MAP";
    private static final String CONFIGURATION_MAP = "CONFIGURATION_MAP";
    private static final String CONFIGURATION_ITEM_MAP = "CONFIGURATION_ITEM_MAP";

    /**
     * Runs one save task per configuration row in doAfterHandleRow.
     */
    private final ExecutorService executorService;
    private final ConfigurationFunctionService configurationFunctionService;
    private final ConfigurationApi configurationApi;

    public ConfigurationImportApplicationService(ExecutorService executorService,
                                                 ConfigurationFunctionService configurationFunctionService,
                                                 ConfigurationApi configurationApi) {
        this.executorService = executorService;
        this.configurationFunctionService = configurationFunctionService;
        this.configurationApi = configurationApi;
    }

    /**
     * Entry point: the maps must be seeded before importExcel runs, because the row handlers cast
     * and use them without null checks; seeding them again here also keeps a previous import's
     * rows out of this one.
     */
    public List<ImportResult> importConfiguration(InputStream is) {
        ServiceContext.getContext().setAttachment(FUNCTION_LIST, new ArrayList<>());
        ServiceContext.getContext().setAttachment(FUNCTION_MAP, new HashMap<>(16));
        ServiceContext.getContext().setAttachment(CONFIGURATION_MAP, new HashMap<>(16));
        ServiceContext.getContext().setAttachment(CONFIGURATION_ITEM_MAP, new HashMap<>(16));
        // Sheet 2 is requested too, but handleRow returns null for it, so its rows add no state
        // and no errors.
        return super.importExcel(Lists.newArrayList(0, 1, 2), is);
    }

    /**
     * Returns the row's error text, or null when the row is accepted; sheets other than 0 and 1
     * are accepted without reading.
     */
    public String handleRow(Integer sheetNo, WrapRow row) {
        switch (sheetNo) {
            case 0:
                return processConfiguration(row);
            case 1:
                return processConfigurationItem(row);
            default:
                return null;
        }
    }

    @Override
    public void doAfterHandleRow(Integer sheetNo, ImportResult importResult) {
        // Only the end of sheet 1 triggers saving, since both configurations (sheet 0) and their
        // items (sheet 1) are collected by then.
        if (!(sheetNo == 1)) {
            return;
        }
        Map<String, List<ConfigurationRegisterDto>> configurationRegisterMap =
                (Map<String, List<ConfigurationRegisterDto>>) ServiceContext.getContext().get(CONFIGURATION_MAP);
        Map<String, List<ConfigurationItem>> configurationItemMap =
                (Map<String, List<ConfigurationItem>>) ServiceContext.getContext().get(CONFIGURATION_ITEM_MAP);

        List<Future<?>> allFutures = new ArrayList<>();
        configurationRegisterMap.forEach((functionCode, configurationList) -> {
            // A missing function stops the whole import with OBJECT_NOT_FOUND; tasks already
            // submitted for earlier function codes are not cancelled.
            ConfigurationFunction function = configurationFunctionService.getByCode(serviceName, functionCode);
            Optional.ofNullable(function).orElseThrow(() ->
                    new BaseI18nException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, new Object[]{"functionCode"}));

            // Keys are deduplicated so the metadata query asks for each key once.
            List<String> configurationKeys = configurationList.stream()
                    .map(ConfigurationRegisterDto::getConfigurationKey).distinct().collect(Collectors.toList());
            ConfigurationMetadataQueryDto configurationMetadataQueryDto = new ConfigurationMetadataQueryDto();
            configurationMetadataQueryDto.setFunctionGroupId(function.getId());
            configurationMetadataQueryDto.setConfigurationKeys(configurationKeys);
            List<ConfigurationMetadataVo> configurationMetadataVos =
                    configurationApi.listConfigurationMetadata(configurationMetadataQueryDto);
            // Collectors.toMap throws IllegalStateException if the query returns two metadata
            // records with the same key.
            Map<String, ConfigurationMetadataVo> configurationMetadataVoMap =
                    configurationMetadataVos.stream().collect(Collectors.toMap(
                            ConfigurationMetadataVo::getConfigurationKey, Function.identity()));

            // Tasks run concurrently, in no guaranteed order, and only read the shared item and
            // metadata maps; each one mutates its own DTO.
            List<? extends Future<?>> futures = configurationList.stream().map(configurationRegisterDto -> {
                assert executorService != null;
                return executorService.submit(
                        () -> {
                            configurationRegisterDto.setFunctionGroupId(function.getId());
                            configurationRegisterDto.setFunctionGroupCode(function.getCode());
                            List<ConfigurationItem> configurationItemList = configurationItemMap.get(configurationRegisterDto.getConfigurationKey());
                            if (CollectionUtils.isNotEmpty(configurationItemList)) {
                                // Default items' stored values are joined with commas, e.g. items
                                // A (default), B, C (default) give "A,C"; if none is default the
                                // value is an empty string.
                                String defaultValue = configurationItemList.stream().filter(ConfigurationItem::isDefault).map(ConfigurationItem::getValue).
                                        collect(Collectors.joining(","));
                                configurationRegisterDto.setDefaultValue(defaultValue);
                            }
                            // Keys with no rows on sheet 1 get a null item list and keep their
                            // default value unset.
                            configurationRegisterDto.setConfigurationItemList(configurationItemList);
                            ConfigurationMetadataVo configurationMetadataVo = configurationMetadataVoMap.get(configurationRegisterDto.getConfigurationKey());
                            // Existing metadata is updated in place by its id using the DTO's
                            // copied properties; otherwise the configuration is registered as new.
                            if (null != configurationMetadataVo) {
                                ConfigurationMetadataModifyDto configurationMetadataModifyDto =
                                        BeanUtils.copyProperties(new ConfigurationMetadataModifyDto(), configurationRegisterDto);
                                configurationApi.modifyConfigurationMetadata(configurationMetadataVo.getId(), configurationMetadataModifyDto);
                            } else {
                                configurationApi.configRegister(configurationRegisterDto);
                            }
                        }
                );
            }).collect(Collectors.toList());
            allFutures.addAll(futures);
        });

        // Blocks until the tasks finish; the first failure in submission order is rethrown
        // wrapped, and later futures are then left unchecked.
        for (Future<?> future : allFutures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                throw new BaseI18nException(e);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag before converting the interruption into the import's
                // exception type.
                Thread.currentThread().interrupt();
                throw new BaseI18nException(ex);
            }
        }
    }

    /**
     * Checks the five required columns and joins their messages, e.g. blank name and key give
     * "配置项名称不能为空配置项编码不能为空"; any message rejects the row.
     */
    private String processConfiguration(WrapRow row) {
        StringBuilder error = new StringBuilder();
        String functionGroupCode = row.readString(0);
        error.append(checkEmpty("所属能力编码", functionGroupCode));
        String name = row.readString(1);
        error.append(checkEmpty("配置项名称", name));
        String configurationKey = row.readString(2);
        error.append(checkEmpty("配置项编码", configurationKey));
        String configurationValueInsertType = row.readString(3);
        error.append(checkEmpty("配置项值编辑方式", configurationValueInsertType));
        String valueType = row.readString(4);
        error.append(checkEmpty("配置项值类型", valueType));

        if (StringUtils.isNotBlank(error)) {
            return error.toString();
        }

        Map<String, List<ConfigurationRegisterDto>> configurationRegisterMap =
                (Map<String, List<ConfigurationRegisterDto>>) ServiceContext.getContext().get(CONFIGURATION_MAP);

        List<ConfigurationRegisterDto> configurationRegisterDtoList = null;
        if (configurationRegisterMap.containsKey(functionGroupCode)) {
            configurationRegisterDtoList = configurationRegisterMap.get(functionGroupCode);
        } else {
            configurationRegisterDtoList = new ArrayList<>();
        }

        ConfigurationRegisterDto configurationRegisterDto = new ConfigurationRegisterDto();
        configurationRegisterDto.setFunctionGroupCode(functionGroupCode);
        configurationRegisterDto.setName(name);
        configurationRegisterDto.setConfigurationKey(configurationKey);
        // Enum valueOf needs the exact constant name and throws IllegalArgumentException
        // otherwise; nothing here catches it.
        configurationRegisterDto.setConfigurationValueInsertType(ConfigurationValueInsertType.valueOf(configurationValueInsertType));
        configurationRegisterDto.setValueType(ConfigurationValueType.valueOf(valueType));
        configurationRegisterDtoList.add(configurationRegisterDto);

        // Putting the list back stores lists created for new function codes; existing lists were
        // already changed in place.
        configurationRegisterMap.put(functionGroupCode, configurationRegisterDtoList);
        ServiceContext.getContext().setAttachment(CONFIGURATION_MAP, configurationRegisterMap);
        return null;
    }

    /**
     * Same validate-then-collect flow as processConfiguration, for sheet 1 item rows grouped under
     * their configuration key.
     */
    private String processConfigurationItem(WrapRow row) {
        StringBuilder error = new StringBuilder();
        String configurationKey = row.readString(0);
        error.append(checkEmpty("所属配置项编码", configurationKey));
        String displayName = row.readString(1);
        error.append(checkEmpty("显示值", displayName));
        String value = row.readString(2);
        error.append(checkEmpty("储存值", value));
        String isDefault = row.readString(3);
        error.append(checkEmpty("是否默认", isDefault));

        if (StringUtils.isNotBlank(error)) {
            return error.toString();
        }

        Map<String, List<ConfigurationItem>> configurationItemMap =
                (Map<String, List<ConfigurationItem>>) ServiceContext.getContext().get(CONFIGURATION_ITEM_MAP);

        List<ConfigurationItem> configurationItemList = null;
        if (configurationItemMap.containsKey(configurationKey)) {
            configurationItemList = configurationItemMap.get(configurationKey);
        } else {
            configurationItemList = new ArrayList<>();
        }

        ConfigurationItem configurationItem = new ConfigurationItem();
        configurationItem.setDisplayName(displayName);
        configurationItem.setValue(value);
        // Only the exact text "是" marks an item as default; any other non-blank text means false.
        configurationItem.setDefault("是".equals(isDefault));
        configurationItemList.add(configurationItem);

        configurationItemMap.put(configurationKey, configurationItemList);
        ServiceContext.getContext().setAttachment(CONFIGURATION_ITEM_MAP, configurationItemMap);
        return null;
    }

    /**
     * Returns "" rather than null when valid, because appending null to a StringBuilder would add
     * the text "null" and reject the row.
     */
    private String checkEmpty(String fieldName, String code) {
        if (StringUtils.isBlank(code)) {
            return fieldName + "不能为空";
        }

        return "";
    }

    /**
     * Header row number reported to the base importer for this workbook layout.
     */
    @Override
    public int getHeaderRowNum() {
        return 2;
    }
}
