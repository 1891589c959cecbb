/*
 * Exposes employee operations over HTTP under /api/employee. Almost every handler is a thin
 * delegate: it takes path, query or body values, passes them to the injected EmployeeApi, and
 * wraps the result in a ResponseResult success envelope (an empty one for operations with no
 * result). Spreadsheet import and import-log lookups go to EmployeeImportApplicationService
 * instead. exportData is the one handler that writes the HTTP response itself, filling a classpath
 * spreadsheet template with rows from api.queryExportData(). Both collaborators are set once in
 * the constructor and shared by every handler; the controller holds no other state.
 */
package com.renrelin.mp.org.controller;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.desensitization.core.annotation.Desensitization;
import com.renrelin.mp.bbc.desensitization.core.annotation.DesensitizationEntity;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DateTypeDataExportConverter;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeQueryDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeStatusChangeDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.dto.HandoverBizDto;
import com.renrelin.mp.org.api.employee.dto.HandoverDto;
import com.renrelin.mp.org.api.employee.dto.MoveEmployeeDto;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeLoginVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.employee.vo.HandoverBizLogVo;
import com.renrelin.mp.org.api.employee.vo.HandoverItemVo;
import com.renrelin.mp.org.application.service.EmployeeImportApplicationService;
import com.renrelin.mp.org.infra.export.converter.OrgEnumExportConverter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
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
 * 员工
 */
@RestController
@RequestMapping("/api/employee")
@Tag(name = "employee")
public class EmployeeController {

    /**
     * Logger bound to the runtime class. Many handlers log a fixed entry line, and exportData logs
     * the IOException with its stack trace before rethrowing.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Delegate for every employee query and change except import and import logs. It is final and
     * set only in the constructor.
     */
    private final EmployeeApi api;

    /**
     * Used only by importData and getImportLog.
     */
    private final EmployeeImportApplicationService employeeImportApplicationService;

    /**
     * Constructor injection makes both collaborators mandatory, so the fields are assigned exactly
     * once before any request is handled.
     */
    public EmployeeController(EmployeeApi api, EmployeeImportApplicationService employeeImportApplicationService) {
        this.api = api;
        this.employeeImportApplicationService = employeeImportApplicationService;
    }

    @GetMapping("/{id}")
    @Operation(summary = "获取员工信息")
    public ResponseResult<EmployeeVo> get(@PathVariable("id") Long id) {
        logger.info("call EmployeeController.get");
        // There is no null check here, so whatever api.get returns for an unknown id is wrapped as
        // a success.
        return ResponseResult.successResult(api.get(id));
    }

    @GetMapping("/getByUserIdAndTenantId")
    @Operation(summary = "获取用户在对应租户下的员工信息")
    public ResponseResult<EmployeeSimpleVo> getByUserIdAndTenantId(@RequestParam("userId") Long userId,
                                                                   @RequestParam("tenantId") Long tenantId) {
        logger.info("call EmployeeController.getByUserIdAndTenantId");
        return ResponseResult.successResult(api.getByUserIdAndTenantId(userId, tenantId));
    }

    @GetMapping("/getByUserIdIgnoreTenantId")
    @Operation(summary = "获取用户所有员工信息，忽略租户")
    public ResponseResult<List<EmployeeListVo>> getByUserIdIgnoreTenantId(@RequestParam("userId") Long userId) {
        logger.info("call EmployeeController.getByUserIdIgnoreTenantId");
        return ResponseResult.successResult(api.getByUserIdIgnoreTenantId(userId));
    }

    @GetMapping("/{id}/fullVo")
    @Operation(summary = "获取员工信息")
    public ResponseResult<EmployeeFullVo> getFullVo(@PathVariable("id") Long id) {
        logger.info("call EmployeeController.get");
        return ResponseResult.successResult(api.getFullVo(id));
    }

    @PostMapping
    @Operation(summary = "创建员工")
    public ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                       @RequestBody EmployeeCreateDto dto) {
        logger.info("call EmployeeController.create");
        return ResponseResult.successResult(api.create(tenantId, dto));
    }

    @PutMapping("/{id}")
    @Operation(summary = "修改员工")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody EmployeeModifyDto dto) {
        logger.info("call EmployeeController.modify");
        // The path id overwrites any id sent in the body, so the URL alone decides which employee
        // is modified. This must run before api.modify reads the dto.
        dto.setId(id);
        api.modify(dto);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/batchDelete")
    @Operation(summary = "批量删除员工")
    public ResponseResult<Void> batchDelete(@RequestBody List<Long> ids,
                                            @RequestParam(name = "autoDeleteBindUsers", required = false, defaultValue = "false") Boolean autoDeleteBindUsers) {
        logger.info("call EmployeeController.batchDelete");
        api.batchDelete(ids, autoDeleteBindUsers);
        return ResponseResult.successResult();
    }

    @PostMapping("page")
    @Operation(summary = "分页查询")
    @EnableExport(converters = {DateTypeDataExportConverter.class, OrgEnumExportConverter.class})
    @Desensitization(items = @DesensitizationEntity(type = EmployeeListVo.class, entityCode = "org_employee"))
    public ResponseResult<Page<EmployeeListVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId, @RequestBody EmployeeQueryDto dto) {
        logger.info("call EmployeeController.page");
        return ResponseResult.successResult(api.page(tenantId, dto));
    }

    @PostMapping("/listByOrgUnitIds")
    @Operation(summary = "通过组织获取绑定的员工")
    public ResponseResult<List<EmployeeListVo>> listByUnitIds(@RequestBody List<Long> unitIds) {
        logger.info("call EmployeeController.listByOrgUnitIds");
        return ResponseResult.successResult(api.listByOrgUnitIds(unitIds));
    }

    @PostMapping("/listByDutyIds")
    @Operation(summary = "通过岗位获取绑定的员工")
    public ResponseResult<List<EmployeeListVo>> listByDutyIds(@RequestBody List<Long> dutyIds) {
        logger.info("call EmployeeController.listByDutyIds");
        return ResponseResult.successResult(api.listByDutyIds(dutyIds));
    }

    @PostMapping("/bindUser/{id}")
    @Operation(summary = "绑定用户")
    public ResponseResult<Void> bindUser(@PathVariable("id") Long id, @RequestBody EmployeeUserBindDto dto) {
        logger.info("call EmployeeController.bindUser");
        api.bindUser(id, dto);
        return ResponseResult.successResult();
    }

    @PostMapping("/unbindUser/{id}")
    @Operation(summary = "绑定用户")
    public ResponseResult<Void> unbindUser(@PathVariable("id") Long id) {
        logger.info("call EmployeeController.unbindUser");
        api.unbindUser(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "按用户清理绑定数据, 内部用")
    @PostMapping("/cleanDeletedBindUsers")
    public ResponseResult<Void> cleanDeletedBindUsers(@RequestBody Set<Long> userIds) {
        api.cleanDeletedBindUsers(userIds);
        return ResponseResult.successResult();
    }

    @PostMapping("/enableEmployee")
    @Operation(summary = "批量启用")
    public ResponseResult<Void> enableEmployee(@RequestBody EmployeeStatusChangeDto dto) {
        logger.info("call EmployeeController.enableEmployee");
        api.enableEmployee(dto);
        return ResponseResult.successResult();
    }

    @PostMapping("/disableEmployee")
    @Operation(summary = "批量禁用")
    public ResponseResult<Void> disableEmployee(@RequestBody EmployeeStatusChangeDto dto) {
        logger.info("call EmployeeController.disableEmployee");
        api.disableEmployee(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "离职")
    @PostMapping("{id}/resign")
    public ResponseResult<Void> resign(@PathVariable("id") Long id) {
        api.resign(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量离职")
    @PostMapping("/batchResign")
    public ResponseResult<Void> batchResign(@RequestBody List<Long> ids) {
        api.batchResign(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取转接内容")
    @GetMapping("{id}/handoverItem")
    public ResponseResult<HandoverItemVo> getHandoverItem(@PathVariable("id") Long id) {
        // Read-only lookup, separate from the handover call that follows.
        return ResponseResult.successResult(api.getHandoverItem(id));
    }

    @Operation(summary = "转接")
    @PostMapping("handover")
    public ResponseResult<Void> handover(@RequestBody HandoverDto dto) {
        api.handover(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "业务转接")
    @PostMapping("handoverBiz")
    public ResponseResult<Void> handoverBiz(@RequestBody HandoverBizDto dto) {
        api.handoverBiz(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取业务转接记录")
    @GetMapping("{id}/listHandoverBizLog")
    public ResponseResult<List<HandoverBizLogVo>> listHandoverBizLog(@PathVariable("id") long id) {
        return ResponseResult.successResult(api.listHandoverBizLog(id));
    }

    @Operation(summary = "获取最近一次业务转接记录")
    @GetMapping("{id}/getLastHandoverBizLog")
    public ResponseResult<HandoverBizLogVo> getLastHandoverBizLog(@PathVariable("id") long id) {
        return ResponseResult.successResult(api.getLastHandoverBizLog(id));
    }

    @Operation(summary = "批量获取员工")
    @PostMapping("batchGet")
    ResponseResult<List<EmployeeVo>> batchGet(@RequestBody Collection<Long> ids) {
        return ResponseResult.successResult(api.batchGet(ids));
    }

    @PostMapping("/importData")
    @Operation(summary = "导入")
    public ResponseResult<Long> importData(@RequestParam("file") MultipartFile file) {
        return ResponseResult.successResult(this.employeeImportApplicationService.importData(file));
    }

    @GetMapping("/getImportLog/{id}")
    @Operation(summary = "获取导入日志详情")
    public ResponseResult<ImportLog> getImportLog(@PathVariable("id") Long id) {
        return ResponseResult.successResult(this.employeeImportApplicationService.getLog(id));
    }

    @Operation(summary = "按用户id获取对应员工的上级领导的用户ID")
    @GetMapping("/getLeaderUserIdByUserId")
    public ResponseResult<Long> getLeaderUserIdByUserId(@RequestParam("userId") Long userId) {
        return ResponseResult.successResult(this.api.getLeaderUserIdByUserId(userId));
    }

    @Operation(summary = "按员工号获取当前租户下的员工")
    @PostMapping("/listByCodes")
    public ResponseResult<List<EmployeeSimpleVo>> listByCodes(@RequestBody List<String> codes) {
        return ResponseResult.successResult(api.listByCodes(codes));
    }

    @GetMapping("/getFullVoByUserIdAndTenantId")
    @Operation(summary = "获取用户在对应租户下的员工完整信息")
    public ResponseResult<EmployeeFullVo> getFullVoByUserIdAndTenantId(@RequestParam("userId") Long userId,
                                                                       @RequestParam("tenantId") Long tenantId) {
        return ResponseResult.successResult(api.getFullVoByUserIdAndTenantId(userId, tenantId));
    }

    @GetMapping("/getLoginEmployeeInfo")
    @Operation(summary = "获取登录用户的员工信息")
    public ResponseResult<EmployeeLoginVo> getLoginEmployeeInfo() {
        return ResponseResult.successResult(api.getLoginEmployeeInfo());
    }

    @PostMapping("/batchGetSimple")
    @Operation(summary = "批量获取员工简要信息")
    public ResponseResult<List<EmployeeSimpleVo>> batchGetSimpleVo(@RequestBody List<Long> ids) {
        return ResponseResult.successResult(api.batchGetSimpleVo(ids));
    }

    @PostMapping("/moveEmployeeOrganizationAndDuty")
    @Operation(summary = "移动员工的职务和部门")
    public ResponseResult<Object> moveEmployeeOrganizationAndDuty(@RequestBody MoveEmployeeDto dto) {
        api.moveEmployeeOrganizationAndDuty(dto);
        return ResponseResult.successResult();
    }

    @GetMapping("/exportData")
    @Operation(summary = "导出",description = "环境迁移数据导出")
    public void exportData(HttpServletResponse response) {
        // IOException can come from getOutputStream, from opening the template, or from the write
        // itself; all three paths end in the same catch.
        try {
            // Content type and headers must be set before the body is written, otherwise they may
            // no longer take effect.
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            // The name is the literal prefix plus a timestamp in yyyyMMddHHmmss form. It is
            // URL-encoded as UTF-8 so the non-ASCII prefix survives in a header. A new
            // SimpleDateFormat is built per call because that class is not thread-safe.
            String fileName = UriUtils.encode("员工" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
                    StandardCharsets.UTF_8);
            // Exposing Content-Disposition lets cross-origin browser scripts read the suggested
            // file name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            // The .xlsx extension is appended after encoding, so it stays literal.
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
            // LongStringConverter writes Long values as text, so large ids are not rounded by
            // spreadsheet number precision. Rows fill sheet index 0 of the template, and finish()
            // completes the workbook; without it the downloaded file would be incomplete.
            EasyExcelFactory.write(response.getOutputStream())
                    .registerConverter(new LongStringConverter())
                    .withTemplate(new ClassPathResource("template/员工导出模板.xlsx").getInputStream())
                    .build()
                    .write(api.queryExportData(), EasyExcelFactory.writerSheet(0).build())
                    .finish();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            // The I/O failure is turned into BaseI18nException with the BASE result code, so the
            // caller sees a coded error instead of a raw IOException.
            throw new BaseI18nException(ConfigurationApiResultCode.BASE);
        }

    }
}
