/*
 * Exposes HTTP endpoints under /api/configurationMetadata for registering, listing, paging,
 * reading, modifying and importing configuration metadata. Every handler except the import one
 * first writes a debug log line. Each then passes its path or body arguments unchanged to
 * ConfigurationApi, or to the import service for file uploads, and wraps the result with
 * ResponseResult.successResult. Spring creates the controller when the property
 * mp.bbc.configuration.enabled is "true" or is absent. Apart from the logger, the only state is
 * the two injected collaborators, and no call order is required between endpoints.
 */
package com.renrelin.mp.bbc.configuration.controller;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.dto.EnableRelateConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bbc.configuration.application.service.ConfigurationImportApplicationService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.importer.ImportResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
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
 * 配置项元数据控制器
 */
@RestController
@RequestMapping(value = "/api/configurationMetadata")
@ConditionalOnProperty(prefix = "mp.bbc.configuration", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "configurationMetadata")
public class ConfigurationMetadataController {

    /**
     * 日志.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Single delegate for every endpoint except the file import; set once by the constructor and
     * never reassigned.
     */
    private final ConfigurationApi configurationApi;

    /**
     * Used only by importEntity, which turns an uploaded file into a list of ImportResult rows.
     */
    private final ConfigurationImportApplicationService configurationImportApplicationService;

    /**
     * 构造函数
     *
     * @param configurationApi                      配置项api
     * @param configurationImportApplicationService 配置项导入应用服务
     */
    public ConfigurationMetadataController(final ConfigurationApi configurationApi, ConfigurationImportApplicationService configurationImportApplicationService) {
        // Both collaborators come from constructor injection; the controller holds no other
        // mutable state, so concurrent requests share only these references.
        this.configurationApi = configurationApi;
        this.configurationImportApplicationService = configurationImportApplicationService;
    }

    /**
     * 注册配置<br/>
     * 配置项类型只能是bool string int double四种类型
     *
     * @param dto dto
     * @return id
     */
    @PostMapping("/register")
    @Operation(summary = "配置项注册")
    public ResponseResult<Long> register(@RequestBody final ConfigurationRegisterDto dto) {
        logger.debug("call ConfigurationMetadataController.register");
        // The request body goes to configRegister as is; this method does not check the
        // four-value-type rule from the Javadoc itself, and the id returned by the API becomes the
        // response payload.
        return ResponseResult.successResult(configurationApi.configRegister(dto));
    }

    /**
     * 注册spi配置<br/>
     * 配置项类型只能是bool string int double四种类型
     *
     * @param registerDtoList 注册参数
     * @return 结果
     */
    @PostMapping("/spi/register")
    @Operation(summary = "spi配置项注册")
    public ResponseResult<Void> spiRegister(@RequestBody final List<SpiRegisterDto> registerDtoList) {
        logger.debug("call ConfigurationMetadataController.spiRegister");
        // The whole list is handed over in one call; the response carries no payload, and any
        // exception from spiRegister propagates because nothing here catches it.
        configurationApi.spiRegister(registerDtoList);
        return ResponseResult.successResult();
    }

    /**
     * 配置项元数据列表查询
     *
     * @param queryDto queryDto
     * @return 配置项元数据列表
     */
    @PostMapping("/list")
    @Operation(summary = "配置项元数据列表查询")
    public ResponseResult<List<ConfigurationMetadataVo>> list(@RequestBody final ConfigurationMetadataQueryDto queryDto) {
        logger.debug("call ConfigurationMetadataController.list");
        // list and page take the same ConfigurationMetadataQueryDto; the difference is only
        // whether the API returns a plain list or a Page.
        return ResponseResult.successResult(configurationApi.listConfigurationMetadata(queryDto));
    }

    /**
     * 配置项元数据分页查询
     *
     * @param queryDto queryDto
     * @return 配置项元数据分页结果
     */
    @PostMapping("/page")
    @Operation(summary = "配置项元数据分页查询")
    public ResponseResult<Page<ConfigurationMetadataVo>> page(@RequestBody final ConfigurationMetadataQueryDto queryDto) {
        logger.debug("call ConfigurationMetadataController.page");
        // Paging parameters, if any, travel inside the same query DTO used by the list endpoint.
        return ResponseResult.successResult(configurationApi.pageConfigurationMetadata(queryDto));
    }

    /**
     * 获取配置元数据树
     *
     * @param queryDto 查询参数
     * @return 配置元数据树
     */
    @PostMapping("/getConfigurationMetadataTree")
    @Operation(summary = "获取配置元数据树")
    public ResponseResult<List<ConfigurationMetadataTreeVo>> getConfigurationMetadataTree(@RequestBody final ConfigurationMetadataQueryDto queryDto) {
        logger.debug("call ConfigurationMetadataController.getConfigurationMetadataTree");
        // The tree endpoint reuses the list query DTO, so the same filters decide which metadata
        // reach the tree.
        return ResponseResult.successResult(configurationApi.getConfigurationMetadataTree(queryDto));
    }

    /**
     * 获取允许关联的元数据列表
     *
     * @param queryDto 查询参数
     * @return 配置元数据列表
     */
    @PostMapping("/getEnableRelateConfigurationMetadataList")
    @Operation(summary = "获取允许关联的元数据列表")
    public ResponseResult<List<ConfigurationMetadataVo>> getEnableRelateConfigurationMetadataList(@RequestBody final EnableRelateConfigurationMetadataQueryDto queryDto) {
        logger.debug("call ConfigurationMetadataController.getEnableRelateConfigurationMetadataList");
        // Uses its own query DTO type, unlike the three query endpoints above that share
        // ConfigurationMetadataQueryDto.
        return ResponseResult.successResult(configurationApi.getEnableRelateConfigurationMetadataList(queryDto));
    }

    /**
     * 配置项元数据修改
     *
     * @param id        配置项id
     * @param modifyDto modifyDto
     * @return 空
     */
    @PutMapping("/{id}")
    @Operation(summary = "配置项元数据修改")
    public ResponseResult<Void> modify(@PathVariable("id") final Long id, @RequestBody final ConfigurationMetadataModifyDto modifyDto) {
        logger.debug("call ConfigurationMetadataController.modify");
        // The path id and the body are passed separately; this method does not compare the id with
        // anything inside modifyDto.
        configurationApi.modifyConfigurationMetadata(id, modifyDto);
        return ResponseResult.successResult();
    }

    /**
     * 配置项元数据详情
     *
     * @param id 配置项id
     * @return 单个配置项
     */
    @GetMapping("/{id}")
    @Operation(summary = "配置项元数据详情")
    public ResponseResult<ConfigurationMetadataVo> get(@PathVariable("id") final Long id) {
        logger.debug("call ConfigurationMetadataController.get");
        // GET "/{id}" binds the single path segment as a Long id, whereas "/getByKey/{key}" has
        // two segments, so the two mappings do not overlap.
        return ResponseResult.successResult(configurationApi.getConfigurationMetadata(id));
    }

    /**
     * 配置项元数据详情
     *
     * @param key 配置项key
     * @return 单个配置项
     */
    @GetMapping("/getByKey/{key}")
    @Operation(summary = "配置项元数据详情")
    public ResponseResult<ConfigurationMetadataVo> getByKey(@PathVariable("key") final String key) {
        logger.debug("call ConfigurationMetadataController.getByKey");
        // Looks the same metadata up by its string key instead of the numeric id.
        return ResponseResult.successResult(configurationApi.getConfigurationMetadataByKey(key));
    }

    /**
     * 获取配置值类型列表
     *
     * @return 配置值类型列表
     */
    @GetMapping("/listConfigurationValueType")
    @Operation(summary = "获取配置值类型列表")
    public ResponseResult<List<ConfigurationValueType>> listConfigurationValueType() {
        logger.debug("call ConfigurationMetadataController.listConfigurationValueType");
        // Takes no input; the API decides which value types are listed.
        return ResponseResult.successResult(configurationApi.listConfigurationValueType());
    }

    /**
     * 配置项注册信息导入
     *
     * @param file 文件
     * @return 操作结果
     */
    @Operation(summary = "配置项注册导入")
    @PostMapping("/import")
    public ResponseResult<List<ImportResult>> importEntity(@RequestParam("file") MultipartFile file) throws Exception {
        // Reads the multipart upload as an InputStream and lets the import service parse it;
        // errors from getInputStream or the import escape through the declared throws Exception.
        List<ImportResult> importResultList = configurationImportApplicationService.importConfiguration(file.getInputStream());
        // One ImportResult per entry returned by the import service is sent back unchanged.
        return ResponseResult.successResult(importResultList);
    }
}
