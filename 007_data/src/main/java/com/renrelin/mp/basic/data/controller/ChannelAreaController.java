/*
 * Exposes channel administrative-area management under /api/channel/area: CRUD, paging, tree
 * lookups, enable/disable, reordering, Excel import and import-template download. Most endpoints
 * delegate in one line to ChannelAreaApi and wrap the result in ResponseResult. The two import
 * endpoints instead hand the uploaded file's stream to separate full and incremental import
 * services. templateDownload alone writes to the raw servlet response, streaming a template
 * Resource from the API and turning failures during streaming into a BaseException.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.channel.ChannelAreaApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelAreaRespDto;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaAllImportService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelAreaUpdateImportService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/channel/area")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "channelArea", description = "渠道行政区域")
public class ChannelAreaController {

    /**
     * Used only by templateDownload, to record the cause before it is replaced by a BaseException.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ChannelAreaApi channelAreaApi;

    /**
     * Full and incremental imports go to distinct services: allImport uses this one and
     * updateImport the next.
     */
    private final ChannelAreaAllImportService channelAreaAllImportService;

    private final ChannelAreaUpdateImportService channelAreaUpdateImportService;


    public ChannelAreaController(ChannelAreaApi channelAreaApi,
                                 ChannelAreaAllImportService channelAreaAllImportService,
                                 ChannelAreaUpdateImportService channelAreaUpdateImportService) {
        this.channelAreaApi = channelAreaApi;
        this.channelAreaAllImportService = channelAreaAllImportService;
        this.channelAreaUpdateImportService = channelAreaUpdateImportService;
    }


    @PostMapping
    @Operation(summary = "新增渠道行政区域")
    public ResponseResult<Long> create(@RequestBody ChannelAreaCreateReqDto createReqDto) {
        return ResponseResult.successResult(channelAreaApi.create(createReqDto));
    }

    @PutMapping
    @Operation(summary = "编辑渠道行政区域")
    public ResponseResult<Long> modify(@RequestBody ChannelAreaModifyReqDto modifyReqDto) {
        return ResponseResult.successResult(channelAreaApi.modify(modifyReqDto));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "删除渠道行政区域")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        channelAreaApi.delete(id);

        return ResponseResult.successResult();
    }

    @PostMapping("/root/list")
    @Operation(summary = "获取行政区域对照根结点列表")
    public ResponseResult<List<ChannelAreaRespDto>> rootList() {
        return ResponseResult.successResult(channelAreaApi.rootList());
    }



    @PostMapping("/page")
    @Operation(summary = "分页查询渠道区域")
    public ResponseResult<Page<ChannelAreaRespDto>> page(@RequestBody ChannelAreaQueryReqDto queryDto) {
        return ResponseResult.successResult(channelAreaApi.page(queryDto));
    }


    @GetMapping("/{id}")
    @Operation(summary = "根据id获取渠道行政区域")
    public ResponseResult<ChannelAreaRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(channelAreaApi.detail(id));
    }



    @PutMapping("/enable/{id}")
    @Operation(summary = "启用当前节点与其所有子节点")
    public ResponseResult<Void> enable(@PathVariable("id") Long id) {
        // Only the id is passed on, so any cascade to child nodes that the summary describes has
        // to happen behind ChannelAreaApi.
        channelAreaApi.enable(id);

        return ResponseResult.successResult();
    }

    @PutMapping("/disable/{id}")
    @Operation(summary = "禁用当前节点与其所有子节点")
    public ResponseResult<Void> disable(@PathVariable("id") Long id) {
        channelAreaApi.disable(id);

        return ResponseResult.successResult();
    }

    @GetMapping("/{id}/childs")
    @Operation(summary = "根据id获取行政区域((包含子节点的子节点))")
    public ResponseResult<ChannelAreaRespDto> childs(@PathVariable("id") Long id) {
        // Both tree lookups call overloads of childs: this one passes the numeric id and the next
        // passes a channel code string, so the path's type picks the overload.
        return ResponseResult.successResult(channelAreaApi.childs(id));
    }

    @GetMapping("/{channelCode}/childsByChannelCode")
    @Operation(summary = "根据id获取行政区域((包含子节点的子节点))")
    public ResponseResult<ChannelAreaRespDto> childsByChannelCode(@PathVariable("channelCode") String channelCode) {
        return ResponseResult.successResult(channelAreaApi.childs(channelCode));
    }

    @PutMapping("/sort")
    @Operation(summary = "按传入的id列表顺序排序")
    public ResponseResult<Void> sort(@RequestBody List<Long> ids) {
        channelAreaApi.sort(ids);

        return ResponseResult.successResult();
    }


    @PostMapping("/all/import")
    @Operation(summary = "全量导入", operationId = "allImport")
    public ResponseResult<Void> allImport(@RequestParam("file") MultipartFile file) throws Exception {
        // Only the upload's InputStream is forwarded, and success is returned as soon as
        // asyncImportExcel returns, so this response says nothing about how the import turns out.
        // An IOException from getInputStream propagates through the throws clause.
        channelAreaAllImportService.asyncImportExcel(file.getInputStream());
        return ResponseResult.successResult();
    }


    @PostMapping("/update/import")
    @Operation(summary = "增量导入", operationId = "updateImport")
    public ResponseResult<Void> updateImport(@RequestParam("file") MultipartFile file) throws Exception {
        // Same flow as allImport, routed to the incremental import service.
        channelAreaUpdateImportService.asyncImportExcel(file.getInputStream());
        return ResponseResult.successResult();
    }



    @Operation(summary = "导入模板下载")
    @GetMapping(value = "/template/download")
    public ResponseEntity<Void> templateDownload(@RequestParam("importType") ImportType importType,
                                                 HttpServletResponse response) {
        // Fetched before the try block, so an exception from getImportTemplate escapes as is
        // instead of becoming IMPORT_TEMPLATE_ERROR.
        Resource resource = channelAreaApi.getImportTemplate(importType);
        try (OutputStream os = response.getOutputStream()) {
            // Content type and headers are set before any bytes are copied, because the headers
            // are committed once the body starts.
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // Percent-encoding keeps non-ASCII names valid in the header. A literal plus sign is
            // encoded as %2B, so the following replace only touches the '+' produced from a space:
            // "area template.xls" ends as "area%20template.xls".
            String fileName = URLEncoder.encode(resource.getFilename(), StandardCharsets.UTF_8);
            // URLEncoder encodes spaces as '+', browsers expect %20 in the header
            fileName = fileName.replace("+", "%20");
            // Without this header, a browser script on another origin could not read
            // Content-Disposition under CORS.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            try (InputStream is = resource.getInputStream()) {
                IOUtils.copy(is, os);
            }
            // The body has already been written to the servlet stream, so the returned entity
            // carries only the OK status.
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            // Any failure once the template is obtained, including I/O errors while copying, is
            // logged with its stack trace and replaced by a BaseException carrying
            // IMPORT_TEMPLATE_ERROR.
            logger.error(e.getMessage(), e);
            throw new BaseException(BasicDataApiResultCode.IMPORT_TEMPLATE_ERROR);
        }
    }




}
