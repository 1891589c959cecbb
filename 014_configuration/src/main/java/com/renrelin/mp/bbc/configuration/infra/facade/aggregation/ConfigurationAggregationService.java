/*
 * Sends configuration lookups, exports and imports to the services that own the configuration.
 * When the target name equals this application's name, the code calls ConfigurationApi in-process;
 * for any other name it uses a per-service Feign client. Value queries go through call, which
 * groups queries by owning service via their function code, runs one task per group on the shared
 * executor, waits for all of them and puts each answer back at its query's original position.
 * Exports query each named service in parallel, then merge and sort the lists. Imports split the
 * parsed spreadsheet rows by function tree node and submit one import task per service without
 * waiting.
 */
package com.renrelin.mp.bbc.configuration.infra.facade.aggregation;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationImportService;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationFunctionService;
import com.renrelin.mp.bbc.configuration.infra.config.FunctionTreeProperties;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.util.Pair;
import org.springframework.web.multipart.MultipartFile;

/**
 * 聚合各微服务的配置项查询、导入与导出
 *
 */
public class ConfigurationAggregationService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ConfigurationApi configurationApi;

    /**
     * Runs the per-service tasks of call, queryExportData and importData; importData keeps no
     * Future, so its tasks can still be running after the method returns.
     */
    private final ExecutorService executorService;

    private final ConfigurationFunctionService configurationFunctionService;

    private final ConfigurationFeignClientFactory feignClientFactory;

    /**
     * Name this application runs under, empty when the property is absent. A target service name
     * equal to it is served by the local ConfigurationApi; any other name goes through a Feign
     * client.
     */
    @Value("${spring.application.name:}")
    private String serviceName;

    /**
     * Supplies the function tree nodes that map a function group id to a service during import;
     * the node count also sizes the grouping map.
     */
    private final FunctionTreeProperties functionTreeProperties;

    public ConfigurationAggregationService(ConfigurationApi configurationApi, ExecutorService executorService,
                                           ConfigurationFunctionService configurationFunctionService, ConfigurationFeignClientFactory feignClientFactory,
                                           FunctionTreeProperties functionTreeProperties) {
        this.configurationApi = configurationApi;
        this.executorService = executorService;
        this.configurationFunctionService = configurationFunctionService;
        this.feignClientFactory = feignClientFactory;
        this.functionTreeProperties = functionTreeProperties;
    }


    /**
     * 调用{@link ConfigurationApi#getStringValueList(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<String> getStringValueList(List<ConfigurationItemQueryDto> queryList) {
        // Both functions answer one service's sub-list with one value per query. The remote one
        // unwraps the ResponseResult data, and call picks one of them for each group.
        Function<List<ConfigurationItemQueryDto>, List<String>> localFunction = configurationApi::getStringValueList;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<String>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getStringValueList(pair.getSecond()).getData();
        };

        return call(queryList, localFunction, remoteFunction);
    }

    /**
     * 调用{@link ConfigurationApi#getStringValueListWithoutLogin(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<String> getStringValueListWithoutLogin(List<ConfigurationItemQueryDto> queryList) {
        Function<List<ConfigurationItemQueryDto>, List<String>> localFunction = configurationApi::getStringValueListWithoutLogin;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<String>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getStringValueListWithoutLogin(pair.getSecond()).getData();
        };
        return call(queryList, localFunction, remoteFunction);
    }


    /**
     * 调用{@link ConfigurationApi#getObjectValueList(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<Object> getObjectValueList(List<ConfigurationItemQueryDto> queryList) {
        Function<List<ConfigurationItemQueryDto>, List<Object>> localFunction = configurationApi::getObjectValueList;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<Object>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getObjectValueList(pair.getSecond()).getData();
        };
        return call(queryList, localFunction, remoteFunction);
    }

    /**
     * 调用{@link ConfigurationApi#getObjectValueListWithoutLogin(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<Object> getObjectValueListWithoutLogin(List<ConfigurationItemQueryDto> queryList) {
        Function<List<ConfigurationItemQueryDto>, List<Object>> localFunction = configurationApi::getObjectValueListWithoutLogin;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<Object>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getObjectValueListWithoutLogin(pair.getSecond()).getData();
        };
        return call(queryList, localFunction, remoteFunction);
    }

    /**
     * 调用{@link ConfigurationApi#getObjectValueListUpgrade(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<Object> getObjectValueListUpgrade(List<ConfigurationItemQueryDto> queryList) {
        Function<List<ConfigurationItemQueryDto>, List<Object>> localFunction = configurationApi::getObjectValueListUpgrade;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<Object>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getObjectValueListUpgrade(pair.getSecond()).getData();
        };
        return call(queryList, localFunction, remoteFunction);
    }

    /**
     * 调用{@link ConfigurationApi#getObjectValueListUpgrade(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public Map<String, Object> getObjectValueMapUpgrade(List<ConfigurationItemQueryDto> queryList) {
        // The value list is in query order, with null for unanswered queries, so
        // buildConfigurationResultMap receives queries and values at matching positions.
        List<Object> valueList = getObjectValueListUpgrade(queryList);
        return configurationApi.buildConfigurationResultMap(queryList, valueList);
    }

    /**
     * 调用{@link ConfigurationApi#getObjectValueListWithoutLoginUpgrade(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public List<Object> getObjectValueListWithoutLoginUpgrade(List<ConfigurationItemQueryDto> queryList) {
        Function<List<ConfigurationItemQueryDto>, List<Object>> localFunction = configurationApi::getObjectValueListWithoutLoginUpgrade;
        Function<Pair<String, List<ConfigurationItemQueryDto>>, List<Object>> remoteFunction = pair -> {
            ConfigurationFeignClient feignClient = feignClientFactory.getClient(pair.getFirst());
            return feignClient.getObjectValueListWithoutLoginUpgrade(pair.getSecond()).getData();
        };
        return call(queryList, localFunction, remoteFunction);
    }

    /**
     * 配置项导入
     */
    public void importData(MultipartFile file, int mode) {
        // The imports run asynchronously, so this method returns before they finish; a failure of
        // an import task is only logged, while an unreadable file or an unknown function group id
        // reaches the caller.
        ConfigurationImportService configurationImportService = new ConfigurationImportService();
        try {
            configurationImportService.importExcel(file.getInputStream());
            // 根据导入的数据获取对应微服务的导入数据
            List<ConfigurationExportData> dataList = configurationImportService.getDataList();
            // Every row is assigned to a service before any task is submitted, so an unknown
            // function group id throws here and no service receives any rows.
            Map<String, List<ConfigurationExportData>> exportDataMapByService = new HashMap<>(functionTreeProperties.getNodes().size());
            for (ConfigurationExportData configurationExportData : dataList) {
                // 查找functionGroupId 对应微服务
                String targetServiceName = findServiceNameByFunctionGroupId(configurationExportData.getFunctionGroupId());
                // Rows whose group ids fall under nodes of services S1, S2 and S1 end up as S1 ->
                // [row1, row3] and S2 -> [row2], keeping file order within each service.
                List<ConfigurationExportData> subList = exportDataMapByService.getOrDefault(targetServiceName, new ArrayList<>());
                subList.add(configurationExportData);
                exportDataMapByService.put(targetServiceName, subList);
            }


            exportDataMapByService.forEach((targetService, list) -> {
                // Each service gets one task carrying all of its rows and the same mode; the
                // response of a remote import is never inspected.
                executorService.submit(() -> {
                    try {
                        ConfigurationImportParamDto paramDto = new ConfigurationImportParamDto();
                        paramDto.setMode(mode);
                        paramDto.setExportDataList(list);
                        if (targetService.equals(serviceName)) {
                            configurationApi.importByConfigurationExportData(paramDto);
                        } else {
                            feignClientFactory.getClient(targetService).importByConfigurationExportData(paramDto);
                        }
                    } catch (Exception ex) {
                        logger.error("导出数据异常，服务名:{" + targetService + "}", ex);
                    }
                });
            });
        } catch (Exception e) {
            // Reached when reading or parsing the file fails or a group id is unknown. Unchecked
            // exceptions propagate unchanged; checked ones, such as an IOException from
            // getInputStream, are wrapped with the exception's simple class name.
            logger.error("导入异常", e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new BaseI18nException("00000001", e.getClass().getSimpleName());
        }
    }

    /**
     * 功能节点id获取配置所在微服务名称
     */
    private String findServiceNameByFunctionGroupId(Long functionGroupId) {
        // Nodes are checked in configured order and the first node that contains the id wins, so
        // an id covered by two nodes goes to the earlier node's service.
        for (CenterFunctionTree parentNode : functionTreeProperties.getNodes()) {
            if (parentNode.contains(functionGroupId)) {
                return parentNode.getServiceName();
            }
        }
        throw new BaseI18nException(ConfigurationApiResultCode.FUNCTION_ID_ERROR, functionGroupId);
    }

    /**
     * 查询导出数据
     */
    public List<ConfigurationExportData> queryExportData(Set<String> targetServiceNames, ConfigurationExportQueryDto queryDto) {
        // A null or empty set returns an empty list without submitting any task.
        if (CollectionUtils.isEmpty(targetServiceNames)) {
            return Collections.emptyList();
        }
        List<Future<List<ConfigurationExportData>>> futureList = new ArrayList<>(targetServiceNames.size());
        for (String targetServiceName : targetServiceNames) {
            // Each task catches its own failure and returns an empty list, so one failing service
            // leaves its rows out of the export instead of failing the whole query.
            Future<List<ConfigurationExportData>> future = executorService.submit(() -> {
                List<ConfigurationExportData> result = Collections.emptyList();
                try {
                    if (targetServiceName.equals(serviceName)) {
                        result = configurationApi.queryExportData(queryDto);
                    } else {
                        result = feignClientFactory.getClient(targetServiceName).queryExportData(queryDto).getData();
                    }
                } catch (Exception ex) {
                    logger.error("查询导出数据异常，服务名:{" + targetServiceName + "}", ex);
                }
                return result;
            });
            futureList.add(future);
        }

        List<ConfigurationExportData> resultList = new ArrayList<>();
        try {
            // Futures are read in submission order, blocking until each service answers. List.sort
            // is stable, so rows with equal function group ids keep the order in which they were
            // merged.
            for (Future<List<ConfigurationExportData>> future : futureList) {
                resultList.addAll(future.get());
            }
            // 排序
            resultList.sort(Comparator.comparing(ConfigurationExportData::getFunctionGroupId));
            return resultList;
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting to the i18n exception, so code further
            // up can still see the interruption.
            Thread.currentThread().interrupt();
            throw new BaseI18nException("00000001", "InterruptedException");
        } catch (ExecutionException e) {
            throw new BaseI18nException("00000001", "ExecutionException");
        }
    }

    /**
     * 调用{@link ConfigurationApi#getObjectValueListWithoutLoginUpgrade(List)}方法，返回的结果不进行类型转换
     *
     * @param queryList 参数不能为{@code null}
     */
    public Map<String, Object> getObjectValueMapWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> queryList) {
        List<Object> valueList = getObjectValueListWithoutLoginUpgrade(queryList);
        return configurationApi.buildConfigurationResultMap(queryList, valueList);
    }

    /**
     * Returns a list the same size as queryList: position i holds the answer to query i, or null
     * when its function code is unknown or its service's call failed. Example: queries [A, B, C],
     * where A and C belong to S1 and B to S2, are grouped as S1:[A, C] and S2:[B]. Answers S1:[a,
     * c] and S2:[b] are reassembled as [a, b, c]; if S2 fails the result is [a, null, c].
     * queryList must not be null.
     */
    private <T> List<T> call(List<ConfigurationItemQueryDto> queryList,
                             Function<List<ConfigurationItemQueryDto>, List<T>> localFunction,
                             Function<Pair<String, List<ConfigurationItemQueryDto>>, List<T>> remoteFunction) {

        Map<String, List<ConfigurationItemQueryDto>> groupByService = groupQueryList(queryList);

        // A concurrent map because executor threads write to it; a service has a key only if its
        // call finished without an exception.
        Map<String, List<T>> resultMap = new ConcurrentHashMap<>(16);

        List<Future<?>> futureList = new ArrayList<>(groupByService.size());
        groupByService.forEach((targetServiceName, subQueryList) -> futureList.add(executorService.submit(() -> {
            executeFunction(localFunction, remoteFunction, targetServiceName, subQueryList, resultMap);
        })));

        try {
            // Waits for every group before reassembling. executeFunction swallows its own
            // exceptions, so a failed service shows up as a missing key rather than as an
            // ExecutionException.
            for (Future<?> future : futureList) {
                future.get();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
            throw new BaseI18nException("00000001", "InterruptedException");
        } catch (ExecutionException e) {
            e.printStackTrace();
            throw new BaseI18nException("00000001", "ExecutionException");
        }
        // A size mismatch means at least one group got no answer; the queries of that group are
        // filled with null below.
        if (resultMap.size() != groupByService.size()) {
            // result map 返回数量不一致，记录日志
            logger.error("配置项聚合获取异常");
        }

        // 把分组的结果返回到原始的队列中
        List<T> resultList = new ArrayList<>(queryList.size());

        // For each original query, finds the first equal query in a group whose service answered
        // and takes that service's answer at the same index. Equal duplicate queries therefore all
        // receive the answer at the first matching index.
        for (ConfigurationItemQueryDto queryDto : queryList) {
            boolean found = false;

            for (Map.Entry<String, List<ConfigurationItemQueryDto>> entry : groupByService.entrySet()) {
                String targetServiceName = entry.getKey();
                List<ConfigurationItemQueryDto> subQueryList = entry.getValue();
                if (!resultMap.containsKey(targetServiceName)) {
                    continue;
                }

                for (int i = 0; i < subQueryList.size(); i++) {
                    if (queryDto.equals(subQueryList.get(i))) {
                        resultList.add(resultMap.get(targetServiceName).get(i));
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            if (!found) {
                resultList.add(null);
            }
        }

        return resultList;
    }

    /**
     * Calls the local function for this application's own group and the remote one otherwise, then
     * stores the list under the service name. Any exception is logged and nothing is stored; a
     * null result list ends up there as well, because ConcurrentHashMap rejects null values.
     */
    private <T> void executeFunction(Function<List<ConfigurationItemQueryDto>, List<T>> localFunction,
                                     Function<Pair<String, List<ConfigurationItemQueryDto>>, List<T>> remoteFunction, String targetServiceName, List<ConfigurationItemQueryDto> subQueryList, Map<String, List<T>> resultMap) {
        try {
            List<T> result;
            if (targetServiceName.equals(serviceName)) {
                result = localFunction.apply(subQueryList);
            } else {
                result = remoteFunction.apply(Pair.of(targetServiceName, subQueryList));
            }
            resultMap.put(targetServiceName, result);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Groups queries by the service name on the function found for each query's function group
     * code, keeping input order within each group so indexes line up with the per-service answer
     * lists. A query whose code matches no function is logged and left out of every group, and
     * call then answers it with null.
     */
    private Map<String, List<ConfigurationItemQueryDto>> groupQueryList(List<ConfigurationItemQueryDto> queryList) {
        if (CollectionUtils.isEmpty(queryList)) {
            return Collections.emptyMap();
        }

        Map<String, List<ConfigurationItemQueryDto>> result = new HashMap<>();
        for (ConfigurationItemQueryDto dto : queryList) {
            final ConfigurationFunction configurationFunction = configurationFunctionService.getByCode(dto.getFunctionGroupCode());
            String serviceNameByCode = null;
            if (null != configurationFunction) {
                serviceNameByCode = configurationFunction.getServiceName();
                List<ConfigurationItemQueryDto> subList = result.computeIfAbsent(serviceNameByCode, k -> new ArrayList<>());
                subList.add(dto);
            } else {
                logger.error("功能编码[{}]错误", dto.getFunctionGroupCode());
            }
        }
        return result;
    }


}
