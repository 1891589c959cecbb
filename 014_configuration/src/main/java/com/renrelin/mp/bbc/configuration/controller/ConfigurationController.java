/*
 * Exposes configuration values over HTTP through thin handlers that hand their arguments straight
 * to one of three injected collaborators. Single-value, group-map, listing, update and export-data
 * calls go to ConfigurationApi. Batch list and map lookups and file import go to
 * ConfigurationAggregationService. The spreadsheet download pulls its rows from
 * ConfigurationExportService. Results are wrapped in ResponseResult successes, and void operations
 * return an empty success only after the delegate returns without throwing. The bean exists only
 * when mp.bbc.configuration.enabled is "true" or missing, and no state is kept between requests
 * beyond the final collaborator references.
 */
package com.renrelin.mp.bbc.configuration.controller;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationExportService;
import com.renrelin.mp.bbc.configuration.infra.facade.aggregation.ConfigurationAggregationService;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 配置项控制器
 */
@RestController
@RequestMapping("/api/configuration")
@ConditionalOnProperty(prefix = "mp.bbc.configuration", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "configuration")
public class ConfigurationController {

    /**
     * Keyed to the runtime class; most handlers write a debug line on entry, and exportData also
     * logs IO failures at error level.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final ConfigurationApi configurationApi;
    private final ConfigurationAggregationService aggregationService;
    private final ConfigurationExportService configurationExportService;

    /**
     * All three collaborators arrive by constructor injection and are stored in final fields, so
     * the instance is fully wired as soon as it is built.
     */
    public ConfigurationController(ConfigurationApi configurationApi,
                                   ConfigurationAggregationService aggregationService,
                                   ConfigurationExportService configurationExportService) {
        this.configurationApi = configurationApi;
        this.aggregationService = aggregationService;
        this.configurationExportService = configurationExportService;
    }

    /**
     * 获取配置值
     *
     * @param functionGroupCode 功能分组代码
     * @param key               配置键
     * @param levelType         指定层级
     * @param levelId           对应层级id
     * @return 配置值
     */
    @GetMapping(value = "/getStringValue")
    @Operation(summary = "获取配置值", operationId = "getGetStringValue")
    public ResponseResult<String> getStringValue(@RequestParam("functionGroupCode") String functionGroupCode,
                                                 @RequestParam("key") String key,
                                                 @RequestParam("levelType") LevelType levelType,
                                                 @RequestParam("levelId") Long levelId) {
        // All four query parameters are required. levelType is bound by enum constant name and
        // levelId must parse as a Long, so a missing or unparsable value fails request binding
        // before this body runs. The operationId differs from the POST overload because both share
        // the same Java name and path.
        logger.debug("call ConfigurationController.getStringValue");
        return ResponseResult.successResult(configurationApi.getStringValue(functionGroupCode, key, levelType, levelId));
    }

    /**
     * 获取配置值，免登录
     *
     * @param functionGroupCode 功能分组代码
     * @param key               配置键
     * @param levelType         指定层级
     * @param levelId           对应层级id
     * @return 配置值
     */
    @GetMapping(value = "/getStringValueWithoutLogin")
    @Operation(summary = "免登录获取配置值", operationId = "getGetStringValueWithoutLogin")
    public ResponseResult<String> getStringValueWithoutLogin(@RequestParam("functionGroupCode") String functionGroupCode,
                                                             @RequestParam("key") String key,
                                                             @RequestParam("levelType") LevelType levelType,
                                                             @RequestParam("levelId") Long levelId) {
        // Takes the same four required parameters as the GET getStringValue handler but calls the
        // API's WithoutLogin method; its own operationId keeps it distinct from the POST overload
        // on the same path.
        logger.debug("call ConfigurationController.getStringValueWithoutLogin");
        return ResponseResult.successResult(configurationApi.getStringValueWithoutLogin(functionGroupCode, key, levelType, levelId));
    }

    /**
     * 获取配置值，获取不到指定层级会向上匹配
     *
     * @param queryDto 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getStringValue")
    @Operation(summary = "获取配置值，获取不到指定层级会向上匹配", operationId = "postGetStringValue")
    public ResponseResult<String> getStringValue(@RequestBody ConfigurationSingleQueryDto queryDto) {
        // Takes one body object instead of four query parameters and calls the single-argument
        // getStringValue, passing the object through unchanged.
        logger.debug("call ConfigurationController.getStringValue");
        return ResponseResult.successResult(configurationApi.getStringValue(queryDto));
    }

    /**
     * 批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getStringValueList")
    @Operation(summary = "批量获取配置项")
    public ResponseResult<List<String>> getStringValueList(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getStringValueList");

        // Batch lookups bypass ConfigurationApi and go to the aggregation service, which receives
        // the posted list as is; the list it returns is wrapped without change.
        return ResponseResult.successResult(aggregationService.getStringValueList(queryList));
    }

    /**
     * 未登录批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getStringValueListWithoutLogin")
    @Operation(summary = "未登录批量获取配置项")
    public ResponseResult<List<String>> getStringValueListWithoutLogin(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getStringValueListWithoutLogin");

        // Same body shape as getStringValueList, routed to the aggregation service's WithoutLogin
        // method.
        return ResponseResult.successResult(aggregationService.getStringValueListWithoutLogin(queryList));
    }


    /**
     * 批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueList")
    @Operation(summary = "批量获取配置项，除了日期类型会转换成对应数据类型")
    public ResponseResult<List<Object>> getObjectValueList(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueList");

        // Same list input as getStringValueList, but the elements come back typed as Object, so
        // the aggregation service decides each value's runtime type.
        return ResponseResult.successResult(aggregationService.getObjectValueList(queryList));
    }

    /**
     * 未登录批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueListWithoutLogin")
    @Operation(summary = "未登录批量获取配置项，除了日期类型会转换成对应数据类型")
    public ResponseResult<List<Object>> getObjectValueListWithoutLogin(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueListWithoutLogin");

        return ResponseResult.successResult(aggregationService.getObjectValueListWithoutLogin(queryList));
    }

    /**
     * 批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueListUpgrade")
    @Operation(summary = "批量获取配置项，除了日期类型会转换成对应数据类型，会根据对应层级向上匹配")
    public ResponseResult<List<Object>> getObjectValueListUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueListUpgrade");

        // The Upgrade handlers differ from getObjectValueList only in which aggregation method
        // they call; the posted list is forwarded untouched.
        return ResponseResult.successResult(aggregationService.getObjectValueListUpgrade(queryList));
    }

    /**
     * 批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueMapUpgrade")
    @Operation(summary = "批量获取配置项，除了日期类型会转换成对应数据类型，会根据对应层级向上匹配")
    public ResponseResult<Map<String, Object>> getObjectValueMapUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueMapUpgrade");

        // Takes the same body as the list form, but the result is a map keyed by String rather
        // than a positional list.
        return ResponseResult.successResult(aggregationService.getObjectValueMapUpgrade(queryList));
    }

    /**
     * 未登录批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueListWithoutLoginUpgrade")
    @Operation(summary = "未登录批量获取配置项，除了日期类型会转换成对应数据类型，会根据对应层级向上匹配")
    public ResponseResult<List<Object>> getObjectValueListWithoutLoginUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueListWithoutLoginUpgrade");

        // Pairs the WithoutLogin and Upgrade routing in one aggregation call; the returned list is
        // passed through unchanged.
        return ResponseResult.successResult(aggregationService.getObjectValueListWithoutLoginUpgrade(queryList));
    }

    /**
     * 未登录批量获取配置项
     *
     * @param queryList 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getObjectValueMapWithoutLoginUpgrade")
    @Operation(summary = "未登录批量获取配置项，除了日期类型会转换成对应数据类型，会根据对应层级向上匹配")
    public ResponseResult<Map<String, Object>> getObjectValueMapWithoutLoginUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList) {
        logger.debug("call ConfigurationController.getObjectValueMapWithoutLoginUpgrade");

        // Map-returning counterpart of the handler above, calling the aggregation service's map
        // method for this case.
        return ResponseResult.successResult(aggregationService.getObjectValueMapWithoutLoginUpgrade(queryList));
    }

    /**
     * 免登录获取配置值，获取不到指定层级会向上匹配
     *
     * @param queryDto 查询参数
     * @return 配置值
     */
    @PostMapping(value = "/getStringValueWithoutLogin")
    @Operation(summary = "免登录获取配置值，获取不到指定层级会向上匹配", operationId = "postGetStringValueWithoutLogin")
    public ResponseResult<String> getStringValueWithoutLogin(@RequestBody ConfigurationSingleQueryDto queryDto) {
        logger.debug("call ConfigurationController.getStringValueWithoutLogin");
        // Single-argument WithoutLogin call that mirrors the POST getStringValue handler, with the
        // body passed unchanged.
        return ResponseResult.successResult(configurationApi.getStringValueWithoutLogin(queryDto));
    }

    /**
     * 获取功能分组下的配置键值对，获取不到指定层级会向上匹配
     *
     * @param queryDto 查询参数
     * @return 配置键值对
     */
    @PostMapping(value = "/getConfigMapByFunctionGroupCode")
    @Operation(summary = "获取功能分组下的配置键值对，获取不到指定层级会向上匹配")
    public ResponseResult<Map<String, String>> getConfigMapByFunctionGroupCode(@RequestBody ConfigurationQueryDto queryDto) {
        logger.debug("call ConfigurationController.getConfigMapByFunctionGroupCode");
        // Returns a String-to-String map for the query's group exactly as ConfigurationApi
        // produces it.
        return ResponseResult.successResult(configurationApi.getConfigMapByFunctionGroupCode(queryDto));
    }

    /**
     * 查询
     *
     * @param queryDto 查询参数
     * @return 查询结果
     */
    @PostMapping("/list")
    @Operation(summary = "列表查询")
    public ResponseResult<List<ConfigurationFullVo>> list(@RequestBody ConfigurationQueryDto queryDto) {
        logger.debug("call ConfigurationController.list");

        // Listing is a POST so the query conditions can travel in a JSON body; the full-value
        // objects come back unchanged.
        return ResponseResult.successResult(configurationApi.listConfiguration(queryDto));
    }

    /**
     * 更新（批量）
     *
     * @param modifyDtoList 更新集合
     * @return 处理结果
     */
    @PostMapping("/batchUpdate")
    @Operation(summary = "批量更新配置项")
    public ResponseResult<Void> batchUpdate(@RequestBody List<ConfigurationModifyDto> modifyDtoList) {
        logger.debug("call ConfigurationController.batchUpdate");
        // The whole list is handed over in one call; if it throws, the exception propagates, so
        // the success below is reached only when the batch call returns normally.
        configurationApi.batchModifyConfiguration(modifyDtoList);
        return ResponseResult.successResult();
    }


    /**
     * 配置修改
     *
     * @param id        配置项id
     * @param modifyDto 更新参数
     * @return 处理结果
     */
    @PutMapping("/{id}")
    @Operation(summary = "配置项修改")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody ConfigurationModifyDto modifyDto) {
        logger.debug("call ConfigurationController.modify");
        // The path id and the body are passed as separate arguments; this handler does not compare
        // them.
        configurationApi.modifyConfiguration(id, modifyDto);
        return ResponseResult.successResult();
    }

    /**
     * 查询导出数据
     *
     * @param queryDto 查询条件
     * @return 处理结果
     */
    @PostMapping("/queryExportData")
    @Operation(summary = "查询导出数据")
    public ResponseResult<List<ConfigurationExportData>> queryExportData(@RequestBody ConfigurationExportQueryDto queryDto) {
        logger.debug("call ConfigurationController.queryExportData");
        // Returns the export rows as JSON, while exportData writes them into a spreadsheet file
        // instead.
        return ResponseResult.successResult(configurationApi.queryExportData(queryDto));
    }

    /**
     * 通过导出数据进行导入
     *
     * @param paramDto 导入操作参数集合
     * @return 处理结果
     */
    @PostMapping("/importByConfigurationExportData")
    @Operation(summary = "通过导出数据进行导入")
    public ResponseResult<Void> importByConfigurationExportData(@RequestBody ConfigurationImportParamDto paramDto) {
        logger.debug("call ConfigurationController.importByConfigurationExportData");
        // The whole parameter object goes to the API in one call, and an empty success follows
        // only if the call returns normally.
        configurationApi.importByConfigurationExportData(paramDto);
        return ResponseResult.successResult();
    }

    /**
     * 导入
     *
     * @return 处理结果
     */
    @PostMapping("/importData")
    @Operation(summary = "导入", description = "环境迁移数据导入")
    public ResponseResult<Void> importData(@RequestParam("file") MultipartFile file,
                                           @RequestParam(required = false, defaultValue = "0") int mode) {
        // mode defaults to 0 when the parameter is absent. Both file and mode go to the
        // aggregation service as received, and no debug line is written for this handler.
        aggregationService.importData(file, mode);
        return ResponseResult.successResult();
    }

    /**
     * 导出
     *
     * @param queryDto 查询条件
     * @param response 响应
     */
    @PostMapping("/exportData")
    @Operation(summary = "导出", description = "环境迁移数据导出")
    public void exportData(@RequestBody ConfigurationExportQueryDto queryDto, HttpServletResponse response) {
        // Writes an xlsx file straight to the servlet response instead of returning a
        // ResponseResult, so the headers must be set before any byte of the body is written.
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // The name is a fixed prefix plus a 14-digit timestamp in the server's default time
            // zone. URLEncoder turns each UTF-8 byte of the prefix into a %XX escape and would
            // turn a space into '+', which the replace rewrites as %20. A new SimpleDateFormat per
            // call keeps that non-thread-safe class out of shared use.
            String fileName = URLEncoder.encode("配置项" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), StandardCharsets.UTF_8).replace("+", "%20");
            // Lets browser scripts on a cross-origin page read Content-Disposition, which they
            // need in order to learn the download name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");

            // 按模板全量导出
            try (InputStream templateStream = new ClassPathResource("template/配置模板.xlsx").getInputStream();
                 ExcelWriter excelWriter = EasyExcelFactory.write(response.getOutputStream())
                         .registerConverter(new LongStringConverter())
                         .withTemplate(templateStream)
                         .build()) {
                // Rows from queryAllExportData fill sheet index 0 of the classpath template.
                // LongStringConverter writes Long fields as text, so long ids keep every digit
                // instead of being rounded to Excel's 15-digit number precision. A missing
                // template makes getInputStream throw an IOException, which is handled below.
                excelWriter.write(configurationExportService.queryAllExportData(queryDto), EasyExcelFactory.writerSheet(0).build());
                // finish completes the workbook on the response stream; try-with-resources then
                // closes the writer and the template stream even when writing throws.
                excelWriter.finish();
            }
        } catch (IOException e) {
            // An IOException from the template, the output stream or the writer is logged with its
            // stack trace and rethrown as a BaseI18nException with the BASE code; runtime
            // exceptions are not caught here.
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(ConfigurationApiResultCode.BASE);
        }
    }
}
