/*
 * Declares the HTTP contract of the configuration endpoints: each method POSTs its query list,
 * query or import parameters under /api/configuration and receives the answer wrapped in
 * ResponseResult. The annotation names no service; ConfigurationFeignClientFactory builds one
 * instance per target service name, and the aggregation service reads getData from the results.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.aggregation;

import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 微服务配置项查询Feign
 *
 */
@FeignClient(path = "/api/configuration")
public interface ConfigurationFeignClient {

    @PostMapping("/getStringValueList")
    ResponseResult<List<String>> getStringValueList(@RequestBody List<ConfigurationItemQueryDto> queryList);

    @PostMapping("/getStringValueListWithoutLogin")
    ResponseResult<List<String>> getStringValueListWithoutLogin(@RequestBody List<ConfigurationItemQueryDto> queryList);

    @PostMapping("/getObjectValueList")
    ResponseResult<List<Object>> getObjectValueList(@RequestBody List<ConfigurationItemQueryDto> queryList);

    @PostMapping("/getObjectValueListWithoutLogin")
    ResponseResult<List<Object>> getObjectValueListWithoutLogin(@RequestBody List<ConfigurationItemQueryDto> queryList);

    @PostMapping("/getObjectValueListUpgrade")
    ResponseResult<List<Object>> getObjectValueListUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList);

    @PostMapping("/getObjectValueListWithoutLoginUpgrade")
    ResponseResult<List<Object>> getObjectValueListWithoutLoginUpgrade(@RequestBody List<ConfigurationItemQueryDto> queryList);

    /**
     * Takes a single query rather than a list; the aggregation service sends the same query to
     * each target service and merges the returned lists.
     */
    @PostMapping("/queryExportData")
    ResponseResult<List<ConfigurationExportData>> queryExportData(@RequestBody ConfigurationExportQueryDto queryDto);

    /**
     * Carries no data back; callers rely only on whether the call throws.
     */
    @PostMapping("/importByConfigurationExportData")
    ResponseResult<Void> importByConfigurationExportData(@RequestBody ConfigurationImportParamDto paramDto);

    @PostMapping("/list")
    ResponseResult<List<ConfigurationFullVo>> list(@RequestBody ConfigurationQueryDto queryDto);
}
