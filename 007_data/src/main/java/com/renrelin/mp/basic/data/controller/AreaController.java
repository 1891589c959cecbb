/*
 * Serves administrative-area data under /api/area. CRUD, lookup, enable/disable, ordering and
 * child queries each make one AreaApi call and wrap the result in ResponseResult. Excel uploads
 * are split by kind: full imports go to AreaAllImportService and incremental ones to
 * AreaUpdateImportService, and each service is given the upload's input stream. Template download
 * is the one handler that writes the servlet response directly. It streams a Resource obtained
 * from AreaApi and maps failures to a BaseException.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.area.AreaApi;
import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaModifyReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.basic.data.domain.area.service.AreaAllImportService;
import com.renrelin.mp.basic.data.domain.area.service.AreaUpdateImportService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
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

/**
 * <p>
 * 行政区域表控制层
 * </p>
 *
 */
@RestController
@RequestMapping("/api/area")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "area", description = "行政区域")
public class AreaController {
    /**
     * Used only by templateDownload, to record a failure before it is rethrown.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final AreaApi areaApi;
    /**
     * Receives full-import uploads; updateImportService below receives incremental ones.
     */
    private final AreaAllImportService allImportService;
    private final AreaUpdateImportService updateImportService;

    public AreaController(AreaApi areaApi, AreaAllImportService allImportService, AreaUpdateImportService updateImportService) {
        this.areaApi = areaApi;
        this.allImportService = allImportService;
        this.updateImportService = updateImportService;
    }

    @PostMapping
    @Operation(summary = "新增行政区域")
    public ResponseResult<Long> create(@RequestBody AreaCreateReqDto createReqDto) {
        return ResponseResult.successResult(areaApi.create(createReqDto));
    }

    /**
     * There is no id in the path, so the target is identified by the request body; the Long
     * returned by the api is passed back unchanged.
     */
    @PutMapping
    @Operation(summary = "编辑行政区域")
    public ResponseResult<Long> modify(@RequestBody AreaModifyReqDto modifyReqDto) {
        return ResponseResult.successResult(areaApi.modify(modifyReqDto));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "删除行政区域")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        areaApi.delete(id);
        return ResponseResult.successResult();
    }

    @PostMapping("/page")
    @Operation(summary = "分页查询区域")
    public ResponseResult<Page<AreaVo>> page(@RequestBody AreaQueryReqDto queryDto) {
        return ResponseResult.successResult(areaApi.page(queryDto));
    }

    @GetMapping("/{id}")
    @Operation(summary = "根据id获取行政区域")
    public ResponseResult<AreaVo> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(areaApi.detail(id));
    }


    /**
     * This pattern has a different segment count from /{id}, so codes never collide with numeric
     * ids.
     */
    @GetMapping("/getByCode/{code}")
    @Operation(summary = "根据code获取行政区域")
    public ResponseResult<AreaVo> detailByCode(@PathVariable("code") String code) {
        return ResponseResult.successResult(areaApi.detailByCode(code));
    }

    @PostMapping("/listByCodes")
    @Operation(summary = "根据codes获取行政区域")
    public ResponseResult<List<AreaVo>> listByCodes(@RequestBody Collection<String> codes) {
        return ResponseResult.successResult(areaApi.listByCodes(codes));
    }

    @PutMapping("/enable/{id}")
    @Operation(summary = "启用当前节点与其所有子节点")
    public ResponseResult<Void> enable(@PathVariable("id") Long id) {
        areaApi.enable(id);
        return ResponseResult.successResult();
    }

    @PutMapping("/disable/{id}")
    @Operation(summary = "禁用当前节点与其所有子节点")
    public ResponseResult<Void> disable(@PathVariable("id") Long id) {
        areaApi.disable(id);
        return ResponseResult.successResult();
    }

    /**
     * Returns one AreaVo for the given id rather than a list, so any descendants must be carried
     * inside that object.
     */
    @GetMapping("/{id}/childs")
    @Operation(summary = "根据id获取行政区域((包含子节点的子节点))")
    public ResponseResult<AreaVo> childs(@PathVariable("id") Long id) {
        return ResponseResult.successResult(areaApi.childs(id));
    }


    /**
     * The list order is the requested order: the body [7, 3, 9] asks for 7 first, then 3, then 9.
     */
    @PutMapping("/sort")
    @Operation(summary = "按传入的id列表顺序排序")
    public ResponseResult<Void> sort(@RequestBody List<Long> ids) {
        areaApi.sort(ids);
        return ResponseResult.successResult();
    }

    /**
     * Hands the upload's InputStream to asyncImportExcel and replies success as soon as that call
     * returns, so the response reports no import outcome. The stream is not closed here.
     */
    @PostMapping("/all/import")
    @Operation(summary = "全量导入", operationId = "allImport")
    public ResponseResult<Void> allImport(@RequestParam("file") MultipartFile file) throws Exception {
        allImportService.asyncImportExcel(file.getInputStream());
        return ResponseResult.successResult();
    }

    @PostMapping("/update/import")
    @Operation(summary = "增量导入", operationId = "updateImport")
    public ResponseResult<Void> updateImport(@RequestParam("file") MultipartFile file) throws Exception {
        updateImportService.asyncImportExcel(file.getInputStream());
        return ResponseResult.successResult();
    }

    /**
     * importType is bound from its enum constant name, and an unknown name fails conversion before
     * the method runs. getImportTemplate sits outside the try, so its exceptions propagate
     * unchanged rather than becoming IMPORT_TEMPLATE_ERROR.
     */
    @Operation(summary = "导入模板下载")
    @GetMapping("/template/download")
    public ResponseEntity<Void> templateDownload(@RequestParam("importType") ImportType importType, HttpServletResponse response) {
        Resource resource = areaApi.getImportTemplate(importType);
        // Try-with-resources closes the output stream once the template has been copied.
        try (OutputStream os = response.getOutputStream()) {
            // Headers are set before any bytes are copied, because once the response is committed
            // they can no longer be changed.
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // URLEncoder encodes a space as '+', which is swapped for %20, so a file named area
            // template.xlsx goes out as area%20template.xlsx. A null filename makes encode throw,
            // and the catch below maps that to IMPORT_TEMPLATE_ERROR.
            String fileName = URLEncoder.encode(resource.getFilename(), StandardCharsets.UTF_8).replace("+", "%20");
            // Without this header, scripts on a cross-origin page could not read
            // Content-Disposition and so would not see the filename.
            response.setHeader("Access-Control-Expose-Headers", HttpHeaders.CONTENT_DISPOSITION);
            response.setHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + fileName);
            // The nested resource block closes the template's input stream even if the copy fails.
            try (InputStream is = resource.getInputStream()) {
                IOUtils.copy(is, os);
            }
            // The body is already written to the servlet response; this entity carries only the OK
            // status.
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(BasicDataApiResultCode.IMPORT_TEMPLATE_ERROR);
        }
    }

}
