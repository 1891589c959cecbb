/*
 * Exposes duty (岗位) management under /api/duty: get, create and modify, batch delete, enable and
 * disable, paged search, lookups by unit, duty id, code, user or employee, spreadsheet import with
 * a readable import log, and a full spreadsheet export. Most methods forward to DutyApi and wrap
 * the result in a ResponseResult success envelope; import and log lookup go to
 * DutyImportApplicationService instead. Only exportData writes directly to the servlet response,
 * streaming an xlsx built from a classpath template. The endpoints whose summaries say 内部使用, like
 * listGroupByUnitIds, write no info log.
 */
package com.renrelin.mp.org.controller;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DateTypeDataExportConverter;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutyByOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;
import com.renrelin.mp.org.application.service.DutyImportApplicationService;
import com.renrelin.mp.org.infra.export.converter.OrgEnumExportConverter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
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
import org.springframework.web.util.UriUtils;

/**
 * 岗位controller
 *
 */
@RestController
@RequestMapping("/api/duty")
@Tag(name = "duty")
public class DutyController {

    /**
     * Logger named after the runtime class; used for call tracing and for export failures.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final DutyApi dutyApi;

    /**
     * Handles import and import-log lookup, kept separate from DutyApi.
     */
    private final DutyImportApplicationService dutyImportApplicationService;

    public DutyController(DutyApi dutyApi, DutyImportApplicationService dutyImportApplicationService) {
        this.dutyApi = dutyApi;
        this.dutyImportApplicationService = dutyImportApplicationService;
    }

    /**
     * 获取岗位详情
     *
     * @param id 岗位id
     */
    @GetMapping("/{id}")
    @Operation(summary = "获取岗位详情")
    public ResponseResult<DutyVo> get(@PathVariable("id") Long id) {
        logger.info("call DutyController.get");
        return ResponseResult.successResult(dutyApi.get(id));
    }

    /**
     * 创建岗位
     *
     * @param dto 岗位创建dto
     */
    @PostMapping
    @Operation(summary = "创建岗位")
    public ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId, @RequestBody DutyCreateDto dto) {
        logger.info("call DutyController.create");
        return ResponseResult.successResult(dutyApi.create(tenantId, dto));
    }

    /**
     * 修改岗位
     *
     * @param id  岗位id
     * @param dto 岗位修改dto
     */
    @PutMapping("/{id}")
    @Operation(summary = "修改岗位")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody DutyModifyDto dto) {
        logger.info("call DutyController.modify");
        // The path id overwrites any id sent in the body, so a body id cannot point the update at
        // a different duty.
        dto.setId(id);
        dutyApi.modify(dto);
        return ResponseResult.successResult();
    }

    /**
     * 批量删除岗位
     *
     * @param ids 岗位idList
     */
    @DeleteMapping("/batchDelete")
    @Operation(summary = "批量删除岗位")
    public ResponseResult<Void> batchDelete(@RequestBody List<Long> ids) {
        logger.info("call DutyController.batchDelete");
        // Ids arrive as a JSON array in the body of a DELETE request; the body is required, and an
        // empty array is passed through as is.
        dutyApi.batchDelete(ids);
        return ResponseResult.successResult();
    }

    /**
     * 分页查询
     *
     * @param dto 岗位分页查询dto
     */
    @PostMapping("page")
    @Operation(summary = "分页查询")
    @EnableExport(converters = { DateTypeDataExportConverter.class, OrgEnumExportConverter.class })
    public ResponseResult<Page<DutyVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId, @RequestBody DutyQueryDto dto) {
        // @EnableExport marks this search for the shared export mechanism, naming date and
        // org-enum converters for rendering fields; the method itself only returns the page.
        logger.info("call DutyController.page");
        return ResponseResult.successResult(dutyApi.page(tenantId, dto));
    }

    /**
     * 通过组织id获取绑定的岗位
     *
     * @param unitIds 组织id列表
     */
    @PostMapping("/listByUnitIds")
    @Operation(summary = "通过组织id获取绑定的岗位")
    public ResponseResult<List<DutySimpleVo>> listByUnitIds(@RequestBody List<Long> unitIds) {
        logger.info("call DutyController.listByUnitIds");
        return ResponseResult.successResult(dutyApi.listByUnitIds(unitIds));
    }

    /**
     * 通过岗位id集合获取岗位
     *
     * @param ids 岗位idList
     */
    @PostMapping("/listByDutyIds")
    @Operation(summary = "通过岗位id集合获取岗位")
    public ResponseResult<List<DutySimpleVo>> listByDutyIds(@RequestBody List<Long> ids) {
        logger.info("call DutyController.listByDutyIds");
        return ResponseResult.successResult(dutyApi.listByDutyIds(ids));
    }

    /**
     * 通过岗位编码集合获取岗位
     *
     * @param codes 岗位编码列表
     */
    @PostMapping("/listByDutyCodes")
    @Operation(summary = "通过岗位编码集合获取岗位")
    public ResponseResult<List<DutySimpleVo>> listByDutyCodes(@RequestBody List<String> codes) {
        logger.info("call DutyController.listByDutyCodes");
        return ResponseResult.successResult(dutyApi.listByDutyCodes(codes));
    }

    /**
     * 通过用户id获取已启用的对应关联岗位列表
     *
     * @param userId 用户id
     */
    @GetMapping("/listEnabledDutyByUserId")
    @Operation(summary = "通过用户id获取已启用的对应关联岗位列表")
    public ResponseResult<List<DutySimpleVo>> listEnabledDutyByUserId(@RequestParam("userId") Long userId, @RequestParam("tenantId") Long tenantId) {
        logger.info("call DutyController.listEnabledDutyByUserId");
        // Both userId and tenantId are required here; a request missing either is rejected by
        // Spring before this method runs.
        return ResponseResult.successResult(dutyApi.listEnabledDutyByUserId(userId, tenantId));
    }

    /**
     * Same Java name as the method above but a different path and no tenantId, so it calls the
     * DutyApi overload that, per its summary, is not limited to one tenant.
     */
    @GetMapping("/listEnabledDutyOnlyByUserId")
    @Operation(summary = "通过用户id获取已启用的对应关联岗位列表，不限租户")
    public ResponseResult<List<DutySimpleVo>> listEnabledDutyByUserId(@RequestParam("userId") Long userId) {
        logger.info("call DutyController.listEnabledDutyOnlyByUserId");
        return ResponseResult.successResult(dutyApi.listEnabledDutyByUserId(userId));
    }

    @PostMapping("/listGroupByUnitIds")
    @Operation(summary = "按组织分组获取岗位")
    public ResponseResult<List<DutyByOrgVo>> listGroupByUnitIds(@RequestBody List<Long> unitIds) {
        // Returns duties grouped per unit rather than the flat list that listByUnitIds gives.
        return ResponseResult.successResult(dutyApi.listGroupByUnitIds(unitIds));
    }

    /**
     * 批量启用
     *
     * @param ids 岗位idList
     */
    @PostMapping("/enableDuty")
    @Operation(summary = "批量启用")
    public ResponseResult<Void> enableDuty(@RequestBody List<Long> ids) {
        logger.info("call DutyController.enableDuty");
        // All ids go to DutyApi in one call; enabling and disabling are separate endpoints rather
        // than one status flag.
        dutyApi.enableDuty(ids);
        return ResponseResult.successResult();
    }

    /**
     * 批量禁用
     *
     * @param ids 岗位idList
     */
    @PostMapping("/disableDuty")
    @Operation(summary = "批量禁用")
    public ResponseResult<Void> disableDuty(@RequestBody List<Long> ids) {
        logger.info("call DutyController.disableDuty");
        dutyApi.disableDuty(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量获取用户有效关联岗位ID, 内部使用")
    @PostMapping("/listEnabledUserDutyIds")
    public ResponseResult<Map<Long, Set<Long>>> listEnabledUserDutyIds(@RequestBody UserDutyIdsListDto dto) {
        // Returns a map from user id to that user's enabled duty ids, as built by DutyApi from the
        // dto.
        return ResponseResult.successResult(dutyApi.listEnabledUserDutyIds(dto));
    }

    @Operation(summary = "列出启用状态岗位内的用户ID, 内部使用")
    @PostMapping("/listUserIdInEnabledDuties")
    public ResponseResult<List<Long>> listUserIdInEnabledDuties(@RequestBody List<Long> ids) {
        // Returns users of enabled duties whatever the users' own state; the next endpoint
        // additionally requires the user to be enabled.
        return ResponseResult.successResult(dutyApi.listUserIdInEnabledDuties(ids));
    }

    @Operation(summary = "列出启用状态岗位内的启用用户ID, 内部使用")
    @PostMapping("/listEnabledUserIdInEnabledDuties")
    public ResponseResult<List<Long>> listEnabledUserIdInEnabledDuties(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(dutyApi.listEnabledUserIdInEnabledDuties(ids));
    }

    @Operation(summary = "通过员工id列表获取已启用的对应关联岗位id列表")
    @PostMapping("/listEnabledDutyByEmployeeIds")
    ResponseResult<List<Long>> listEnabledDutyByEmployeeIds(@RequestBody Collection<Long> employeeIds) {
        // Accepts any JSON array as a Collection; the result is one flat list of duty ids, not one
        // entry per employee.
        return ResponseResult.successResult(dutyApi.listEnabledDutyByEmployeeIds(employeeIds));
    }

    /**
     * 导入
     *
     * @param file 待导入的文件
     * @return 日志id
     */
    @PostMapping("/importData")
    @Operation(summary = "岗位导入")
    public ResponseResult<Long> importData(@RequestParam("file") MultipartFile file) {
        // Returns the import log id, which the client can pass to getImportLog to see the outcome.
        return ResponseResult.successResult(dutyImportApplicationService.importData(file));
    }

    @GetMapping("/getImportLog/{id}")
    @Operation(summary = "获取导入日志详情")
    public ResponseResult<ImportLog> getImportLog(@PathVariable("id") Long id) {
        // Reads the ImportLog for an id returned by importData.
        return ResponseResult.successResult(dutyImportApplicationService.getLog(id));
    }

    /**
     * 导出岗位
     *
     * @param response 响应
     */
    @GetMapping("/exportData")
    @Operation(summary = "导出", description = "环境迁移数据导出")
    public void exportData(HttpServletResponse response) {
        // All headers are set before the output stream is first used, because once bytes are
        // written the response is committed and later header changes are ignored.
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // The timestamp pattern gives 14 digits, year through second, so two exports a second
            // apart get different names.
            String fileName = "岗位" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // Percent-encodes the name so the Chinese prefix survives in an HTTP header that only
            // carries ASCII safely; each Chinese character becomes several %XX escapes of its
            // UTF-8 bytes.
            fileName = UriUtils.encode(fileName, StandardCharsets.UTF_8);
            // Lets browser scripts on another origin read Content-Disposition, and with it the
            // download file name, from a cross-origin response.
            response.setHeader("Access-Control-Expose-Headers","Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
            // LongStringConverter writes Long values as text cells; the classpath template
            // supplies the layout, and a missing template throws IOException here.
            ExcelWriter workBook = EasyExcelFactory
              .write(response.getOutputStream())
              .registerConverter(new LongStringConverter())
              .withTemplate(new ClassPathResource("template/岗位导出模板.xlsx").getInputStream()).build();
            // Writes into the template's first sheet, index 0.
            WriteSheet writeSheet = EasyExcelFactory.writerSheet(0).build();
            // queryExportData supplies every row to export in one list; finish() flushes the
            // workbook to the response stream and must run, or the file is incomplete.
            workBook.write(dutyApi.queryExportData(), writeSheet).finish();
        } catch (IOException e) {
            // I/O failures are logged with their stack trace and surfaced as the generic
            // configuration BASE error; headers may already be set by then.
            logger.error(e.getMessage(), e);
            throw new BaseI18nException(ConfigurationApiResultCode.BASE);
        }
    }
}
