/*
 * Exposes the organisation-unit REST endpoints under /api/orgUnit, for enabling, querying,
 * editing, deleting and merging units, user and unit lookups, sync, import and export. Most
 * handlers take their input from the path, query string or JSON body, pass it unchanged to
 * OrgUnitApi, and wrap the result in ResponseResult. Sync goes through
 * OrgUnitSyncApplicationService and a handler from DataSyncHandlerProvider, and Excel import goes
 * through OrgUnitImportApplicationService. The class holds no state besides the four injected
 * collaborators and a logger, so requests share nothing and can arrive in any order.
 */
package com.renrelin.mp.org.controller;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.bc.poi.exporter.converter.DateTypeDataExportConverter;
import com.renrelin.mp.bc.poi.exporter.converter.DefaultEnumExportConverter;
import com.renrelin.mp.bc.poi.importer.domain.ImportLog;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncParamDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;
import com.renrelin.mp.org.application.service.OrgUnitImportApplicationService;
import com.renrelin.mp.org.application.service.OrgUnitSyncApplicationService;
import com.renrelin.mp.org.infra.export.converter.ListFunctionTypeDtoConverter;
import com.renrelin.mp.org.infra.export.converter.OrgEnumExportConverter;
import com.renrelin.mp.org.infra.sync.DataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncHandlerProvider;
import com.renrelin.mp.org.infra.sync.org.OrgUnitSyncDto;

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
 * Where tenantId is declared with required = false, a request without it reaches the api as null,
 * and the api decides what a null tenant means.
 */
@RestController
@RequestMapping("/api/orgUnit")
@Tag(name = "OrgUnit")
public class OrgUnitController {

	 /**
	  * Naming the logger by the runtime class means log lines carry the name of whatever class
	  * Spring actually instantiates.
	  */
	 private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Target of nearly every endpoint; the controller adds no checks of its own before calling it.
	 */
	private final OrgUnitApi api;
	private final OrgUnitSyncApplicationService orgUnitSyncApplicationService;
	/**
	 * Picks the sync handler per tenant and sync type; only dataSync uses it.
	 */
	private final DataSyncHandlerProvider dataSyncHandlerProvider;
	private final OrgUnitImportApplicationService orgUnitImportApplicationService;

	/**
	 * Spring fills this single constructor by injection, which lets all four collaborators stay
	 * final.
	 */
	public OrgUnitController(OrgUnitApi api,
							 OrgUnitSyncApplicationService orgUnitSyncApplicationService,
							 DataSyncHandlerProvider dataSyncHandlerProvider,
							 OrgUnitImportApplicationService orgUnitImportApplicationService) {
		this.api = api;
		this.orgUnitSyncApplicationService = orgUnitSyncApplicationService;
		this.dataSyncHandlerProvider = dataSyncHandlerProvider;
		this.orgUnitImportApplicationService = orgUnitImportApplicationService;
	}

	/**
	 * The ids come from a JSON array body; an empty or duplicated list is passed to the api as is.
	 */
	@PostMapping("/enableUnit")
	@Operation(summary = "启用单元")
	public ResponseResult<Void> enableUnit(@RequestBody List<Long> ids) {
		logger.info("call OrgUnitController.enableUnit");
		api.enableUnit(ids);
		return ResponseResult.<Void>successResult();
	}

	@PostMapping("/disableUnit")
	@Operation(summary = "禁用单元")
	public ResponseResult<Void> disableUnit(@RequestBody List<Long> ids) {
		logger.info("call OrgUnitController.disableUnit");
		api.disableUnit(ids);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * Returns the Long id the api reports for the new business unit, inside the response wrapper.
	 */
	@PostMapping("/createBusinessUnit")
	@Operation(summary = "创建业务单元")
	public ResponseResult<Long> createBusinessUnit(@RequestParam(name = "tenantId", required = false)Long tenantId, @RequestBody OrgBusinessUnitCreateDto dto) {
		logger.info("call OrgUnitController.createBusinessUnit");
		return ResponseResult.successResult(api.createBusinessUnit(tenantId, dto));
	}

	/**
	 * The unit to change is named by the path id, while the body carries only the new values.
	 */
	@PutMapping("/modifyBusinessUnit/{id}")
	@Operation(summary = "修改业务单元")
	public ResponseResult<Void> modifyBusinessUnit(@PathVariable("id") Long id, @RequestBody OrgBusinessUnitModifyDto dto) {
		logger.info("call OrgUnitController.modifyBusinessUnit");
		api.modifyOrgBusinessUnit(id, dto);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * EnableExport names converters for list, date and enum values; pageOrgUnit below has the same
	 * signature but no export setup.
	 */
	@PostMapping("/pageOrgBusinessUnit")
	@Operation(summary = "业务单元分页查询")
	@EnableExport(converters={ListFunctionTypeDtoConverter.class,DateTypeDataExportConverter.class, OrgEnumExportConverter.class, DefaultEnumExportConverter.class})
	public ResponseResult<Page<OrgUnitVo>> pageOrgBusinessUnit(@RequestParam(name = "tenantId", required = false)Long tenantId, @RequestBody OrgUnitQueryDto dto) {
		logger.info("call OrgUnitController.pageOrgBusinessUnit");
		return ResponseResult.successResult(api.pageOrgBusinessUnit(tenantId, dto));
	}

	@PostMapping("/pageOrgUnit")
	@Operation(summary = "组织单元分页查询")
	public ResponseResult<Page<OrgUnitVo>> pageOrgUnit(@RequestParam(name = "tenantId", required = false)Long tenantId, @RequestBody OrgUnitQueryDto dto) {
		logger.info("call OrgUnitController.pageOrgUnit");
		return ResponseResult.successResult(api.pageOrgUnit(tenantId, dto));
	}

    /**
     * Both parameters default to required, so Spring rejects a request missing either one with a
     * 400 before the api is called.
     */
    @GetMapping("/listEnabledOrgUnitByUserId")
    @Operation(summary = "通过用户id获取已启用的对应关联组织单元列表")
    public ResponseResult<List<OrgUnitSimpleVo>> listEnabledOrgUnitByUserId(@RequestParam(name = "userId") Long userId,
											@RequestParam(name = "tenantId") Long tenantId) {
        logger.info("call OrgUnitController.listEnabledOrgUnitByUserId");
        return ResponseResult.successResult(api.listEnabledOrgUnitByUserId(userId, tenantId));
    }

	/**
	 * Calls the single-argument overload of listEnabledOrgUnitByUserId, which per the summary
	 * ignores tenant; unlike its neighbour it logs nothing.
	 */
	@GetMapping("/listEnabledOrgUnitOnlyByUserId")
	@Operation(summary = "通过用户id获取已启用的对应关联组织单元列表，不限租户")
	public ResponseResult<List<OrgUnitSimpleVo>> listEnabledOrgUnitOnlyByUserId(@RequestParam(name = "userId") Long userId) {
		return ResponseResult.successResult(api.listEnabledOrgUnitByUserId(userId));
	}

	/**
	 * Result order and handling of unknown ids are left to the api.
	 */
	@PostMapping("/listVoByUnitIds")
	@Operation(summary = "通过组织单元id集合获取组织单元列表")
	public ResponseResult<List<OrgUnitVo>> listVoByUnitIds(@RequestBody List<Long> ids) {
		logger.info("call OrgUnitController.listVoByUnitIds");
		return ResponseResult.successResult(api.listVoByUnitIds(ids));
	}

	/**
	 * Returns a list because there can be several roots, one tree per root.
	 */
	@GetMapping("/getBusinessTrees")
	@Operation(summary = "获取所有业务单元树")
	public ResponseResult<List<UnitTree>> getBusinessTrees(@RequestParam(name = "tenantId", required = false)Long tenantId) {
		logger.info("call OrgUnitController.getBusinessTrees");
		return ResponseResult.successResult(api.getBusinessTrees(tenantId));
	}

	@GetMapping("/getExternalTrees")
	@Operation(summary = "获取外部单元树")
	public ResponseResult<List<UnitTree>> getExternalTrees(@RequestParam(name = "tenantId", required = false)Long tenantId) {
		logger.info("call OrgUnitController.getExternalTrees");
		return ResponseResult.successResult(api.getExternalTrees(tenantId));
	}

	/**
	 * Fixed GET paths such as /getBusinessTrees win over this pattern in Spring's matching; a
	 * non-numeric id fails conversion to Long before the api runs.
	 */
	@GetMapping("/{id}")
	@Operation(summary = "获取组织单元详情")
	public ResponseResult<OrgUnitVo> get(@PathVariable("id") Long id) {
		logger.info("call OrgUnitController.get");
		return ResponseResult.successResult(api.get(id));
	}

	/**
	 * Takes the id list in the body of a DELETE request, so clients must send a body with this
	 * method.
	 */
	@DeleteMapping("/batchDelete")
	@Operation(summary = "批量删除")
	public ResponseResult<Void> batchDelete(@RequestBody List<Long> ids) {
		logger.info("call OrgUnitController.batchDelete");
		api.batchDelete(ids);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * Deletes only the root whose id is in the path; any effect on descendants is decided in the
	 * api.
	 */
	@DeleteMapping("/deleteRoot/{id}")
	@Operation(summary = "删除根节点")
	public ResponseResult<Void> deleteRoot(@PathVariable("id") Long id) {
		logger.info("call OrgUnitController.deleteRoot");
		api.deleteRoot(id);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * Per the summary, list position sets the order number, so [7, 3, 9] gives unit 7 order 1,
	 * unit 3 order 2 and unit 9 order 3. Reordering the list therefore changes the result.
	 */
	@PostMapping("/batchModifyOrderNums")
	@Operation(summary = "批量修改排序号，按id集合的顺序从1开始赋值")
	public ResponseResult<Void> batchModifyOrderNums(@RequestBody List<Long> ids) {
		logger.info("call OrgUnitController.batchModifyOrderNums");
		api.batchModifyOrderNums(ids);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * The result maps each user id to the set of that user's enabled org unit ids; the dto carries
	 * the users to resolve.
	 */
	@Operation(summary = "批量获取用户有效关联组织单元ID, 内部使用")
	@PostMapping("/listEnabledUserOrgUnitIds")
	public ResponseResult<Map<Long, Set<Long>>> listEnabledUserOrgUnitIds(@RequestBody UserOrgUnitIdsListDto dto) {
		return ResponseResult.successResult(api.listEnabledUserOrgUnitIds(dto));
	}

	/**
	 * No parameter names the user; the answer depends on the current-user context read inside
	 * api.currentUserOrgUnit.
	 */
	@GetMapping("/currentUserOrgUnit")
	@Operation(summary = "当前用户所属组织")
	public ResponseResult<List<Long>> currentUserOrgUnit() {
		logger.info("call OrganizationController.currentUserOrg");
		return ResponseResult.successResult(api.currentUserOrgUnit());
	}

	@GetMapping("/currentUserOrgUnitAndParent")
	@Operation(summary = "当前用户所属组织及上级组织")
	public ResponseResult<List<Long>> currentUserOrgUnitAndParent() {
		logger.info("call OrganizationController.currentUserOrgUnitAndParent");
		return ResponseResult.successResult(api.currentUserOrgUnitAndParent());
	}

	/**
	 * Differs from the next endpoint only in that the users themselves need not be enabled.
	 */
	@Operation(summary = "列出启用状态组织单元内的用户ID, 内部使用")
	@PostMapping("/listUserIdInEnabledOrgUnits")
	public ResponseResult<List<Long>> listUserIdInEnabledOrgUnits(@RequestBody List<Long> ids) {
		return ResponseResult.successResult(api.listUserIdInEnabledOrgUnits(ids));
	}

	@Operation(summary = "列出启用状态组织单元内的启用用户ID, 内部使用")
	@PostMapping("/listEnabledUserIdInEnabledOrgUnits")
	public ResponseResult<List<Long>> listEnabledUserIdInEnabledOrgUnits(@RequestBody List<Long> ids) {
		return ResponseResult.successResult(api.listEnabledUserIdInEnabledOrgUnits(ids));
	}

	/**
	 * Accepts any Collection in the body, so a JSON array of employee ids binds directly.
	 */
	@Operation(summary = "通过员工id列表获取已启用的对应关联组织单元id列表")
	@PostMapping("/listEnabledOrgUnitByEmployeeIds")
	ResponseResult<List<Long>> listEnabledOrgUnitByEmployeeIds(@RequestBody Collection<Long> employeeIds) {
		return ResponseResult.successResult(api.listEnabledOrgUnitByEmployeeIds(employeeIds));
	}

	/**
	 * tenantId is optional here as elsewhere; the whole list goes to the api in one call.
	 */
	@Operation(summary = "批量创建根节点单元")
	@PostMapping("/batchCreateRootUnit")
	public ResponseResult<Void> batchCreateRootUnit(@RequestParam(name = "tenantId", required = false)Long tenantId, @RequestBody List<OrgRootUnitCreateDto> dtoList) {
		api.batchCreateRootUnit(tenantId,dtoList);
		return ResponseResult.<Void>successResult();
	}

	@Operation(summary = "批量创建根节点单元")
	@PutMapping("/modifyRootUnit/{id}")
	public ResponseResult<Void> modifyRootUnit(@PathVariable("id") Long id, @RequestBody OrgRootUnitModifyDto dto) {
		api.modifyOrgRootUnit(id,dto);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * Reads the stored sync settings for the tenant; dataSync takes the same dto type as input.
	 */
	@GetMapping("/getOrgSyncParam")
	@Operation(summary = "获取组织同步配置参数")
	public ResponseResult<OrgUnitSyncParamDto> getOrgSyncParam(@RequestParam(name = "tenantId", required = false) Long tenantId) {
		logger.info("call OrganizationController.getOrgSyncParam");
		return ResponseResult.successResult(orgUnitSyncApplicationService.getOrgSyncParam(tenantId));
	}

	/**
	 * The steps run in a fixed order. The tenant is resolved first, the resolved id is written
	 * back so the handler sees it, and the handler is then chosen for that tenant and the ORG_UNIT
	 * type. The returned Long is whatever handle reports.
	 */
	@PostMapping("/dataSync")
	@Operation(summary = "数据同步")
	public ResponseResult<Long> dataSync(@RequestBody OrgUnitSyncParamDto dto) {
		logger.info("call OrganizationController.dataSync");
		// The service turns the requested tenant id into the one used for the sync, and the result
		// is held in a primitive long.
		long tenantId = orgUnitSyncApplicationService.getTenantId(dto.getTenantId());
		dto.setTenantId(tenantId);
		// The provider's return type is cast to the handler typed for org-unit sync DTOs, relying
		// on ORG_UNIT mapping to such a handler.
		DataSyncHandler<OrgUnitSyncParamDto, OrgUnitSyncDto> dataSyncHandler = (DataSyncHandler<OrgUnitSyncParamDto, OrgUnitSyncDto>) dataSyncHandlerProvider.generateHandler(tenantId, DataSyncType.ORG_UNIT);
        return ResponseResult.successResult(dataSyncHandler.handle(dto));
	}

	/**
	 * The multipart part must be named file; the import service returns a Long for the import.
	 */
	@PostMapping("/importData")
	@Operation(summary = "业务单元导入")
	public ResponseResult<Long> importData(@RequestParam("file") MultipartFile file) {
		return ResponseResult.successResult(orgUnitImportApplicationService.importData(file));
	}

	/**
	 * Reads an ImportLog from the same import service that importData uses.
	 */
	@GetMapping("/getImportLog/{id}")
	@Operation(summary = "获取导入日志详情")
	public ResponseResult<ImportLog> getImportLog(@PathVariable("id") Long id) {
		return ResponseResult.successResult(orgUnitImportApplicationService.getLog(id));
	}

	/**
	 * Returns a Set, so ids reached from more than one parent appear once. With parents [1, 2] and
	 * unit 2 under unit 1, id 2 is listed a single time, and both parents are included per the
	 * description.
	 */
	@Operation(summary = "获取指定业务单元的所有子孙业务单元ID", description = "包括父组织自身ID")
	@PostMapping("/listAllChildrenIds")
	public ResponseResult<Set<Long>> listAllChildrenIds(@RequestBody List<Long> parentIds) {
		return ResponseResult.successResult(api.listAllChildrenIds(parentIds));
	}
    /**
     * userId is a primitive long, so a missing or empty value fails binding instead of arriving as
     * null.
     */
    @Operation(summary = "检查用户是否在指定组织单元中")
    @GetMapping("/checkUserInOrgUnit")
    public ResponseResult<Boolean> checkUserInOrgUnit(@RequestParam("userId") long userId, @RequestParam("orgUnitCode") String orgUnitCode) {
        return ResponseResult.successResult(api.checkUserInOrgUnit(userId, orgUnitCode));
    }
	/**
	 * Per the summary, codes are matched within the current tenant, and the tenant is not taken
	 * from the request.
	 */
	@Operation(summary = "按组织编码获取当前租户下的组织单元")
	@PostMapping("/listByCodes")
	public ResponseResult<List<OrgUnitSimpleVo>> listByCodes(@RequestBody Collection<String> codes) {
		return ResponseResult.successResult(api.listByCodes(codes));
	}
	@Operation(summary = "按用户ID查主组织ID")
	@GetMapping("/getUserMainOrgUnitId")
	public ResponseResult<Long> getUserMainOrgUnitId(@RequestParam("userId") Long userId){
		return ResponseResult.successResult(api.getUserMainOrgUnitId(userId));
	}
	@Operation(summary = "按组织ID查上级组织ID")
	@GetMapping("/getParentOrgUnitId")
	public ResponseResult<Long> getParentOrgUnitId(@RequestParam("orgUnitId") Long orgUnitId){
		return ResponseResult.successResult(api.getParentOrgUnitId(orgUnitId));
	}
    /**
     * Mixes identifiers: the candidate is named by id and the ancestor by code.
     */
    @Operation(summary = "检查指定业务单元是否指定编码业务单元的子孙节点")
    @GetMapping("/checkOrgUnitIsSubUnit")
    public ResponseResult<Boolean> checkOrgUnitIsSubUnit(@RequestParam("orgUnitId") Long orgUnitId,
                                                         @RequestParam("parentOrgUnitCode") String parentOrgUnitCode) {
        return ResponseResult.successResult(api.checkOrgUnitIsSubUnit(orgUnitId, parentOrgUnitCode));
    }

	@Operation(summary = "获取当前用户所属组织编码列表")
	@GetMapping("/currentUserOrgUnitCode")
	public ResponseResult<List<String>> currentUserOrgUnitCode() {
		return ResponseResult.successResult(api.currentUserOrgUnitCode());
	}


	/**
	 * Code counterpart of currentUserOrgUnitAndParent, returning codes instead of ids.
	 */
	@Operation(summary = "当前用户所属组织及上级组织编码")
	@GetMapping("/currentUserOrgUnitAndParentCode")
	public ResponseResult<List<String>> currentUserOrgUnitAndParentCode() {
		return ResponseResult.successResult(api.currentUserOrgUnitAndParentCode());
	}

	@Operation(summary = "当前用户所属组织及下级组织")
	@GetMapping("/currentUserOrgUnitAndChildren")
	public ResponseResult<List<Long>> currentUserOrgUnitAndChildren() {
		return ResponseResult.successResult(api.currentUserOrgUnitAndChildren());
	}

	@Operation(summary = "当前用户所属组织及下级组织编码")
	@GetMapping("/currentUserOrgUnitAndChildrenCode")
	public ResponseResult<List<String>> currentUserOrgUnitAndChildrenCode() {
		return ResponseResult.successResult(api.currentUserOrgUnitAndChildrenCode());
	}

	/**
	 * Edits units that came in through sync; the dto alone says which unit and which fields.
	 */
	@Operation(summary = "修改同步过来的组织的信息")
	@PostMapping("/modifyOrgSyncUnit")
	public ResponseResult<Void> modifyOrgSyncUnit(@RequestBody OrgUnitSyncEditDto dto) {
		api.modifyOrgSyncUnit(dto);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * The source ids come in the body and the target in the query string. The mapped path ends in
	 * a slash, and under Spring 6 default matching the request URL must include it.
	 */
	@Operation(summary = "合并组织")
	@PutMapping("/mergeOrganization/")
	public ResponseResult<Void> mergeOrganization(@RequestBody List<Long> source, @RequestParam("targetOrgUnitId") Long targetOrgUnitId) {
		api.mergeOrganization(source, targetOrgUnitId);
		return ResponseResult.<Void>successResult();
	}

	/**
	 * Clients call the path /listEnabledUserByOrgUnitsAndUserIds; the Java method name plays no
	 * part in routing.
	 */
	@Operation(summary = "在组织和用户范围内获取启用的用户及其组织")
	@PostMapping("/listEnabledUserByOrgUnitsAndUserIds")
	public ResponseResult<List<UserOrgUnitVo>> listEnabledUserIdsByOrgUnitsAndUserIds(@RequestBody OrgUnitUserQueryDto dto) {
		return ResponseResult.successResult(api.listEnabledUserIdsInOrgUnitsAndUserIds(dto));
	}

	/**
	 * Writes the workbook straight to the servlet response and returns nothing, so the
	 * ResponseResult wrapper is not used here.
	 */
	@GetMapping("/exportData")
	@Operation(summary = "导出" , description = "环境迁移数据导出")
	public void exportData(HttpServletResponse response) {
		// Headers are set before anything is written to the body. EasyExcel then fills the first
		// sheet of the classpath template with api.queryExportData() and closes the workbook with
		// finish.
		try {
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			response.setCharacterEncoding("utf-8");
			// The pattern yields a 14-digit timestamp after the name prefix; percent-encoding
			// keeps the non-ASCII prefix valid in an HTTP header.
			String fileName = UriUtils.encode("业务单元" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), StandardCharsets.UTF_8);
			// Without this CORS header, browser scripts on another origin could not read
			// Content-Disposition to learn the file name.
			response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
			// The .xlsx extension is appended after encoding, so it stays literal in the header.
			response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ".xlsx");
			//处理长数字
			EasyExcelFactory.write(response.getOutputStream()).registerConverter(new LongStringConverter())
					.withTemplate(new ClassPathResource("template/业务单元导出模板.xlsx").getInputStream()).build()
					.write(api.queryExportData(), EasyExcelFactory.writerSheet(0).build()).finish();
		} catch (IOException e) {
			// Failures to open the template or the output stream are logged with their stack trace
			// before being rethrown.
			logger.error(e.getMessage(), e);
			// Rethrows as BaseI18nException with the BASE result code, so the client gets that
			// code instead of the raw IOException.
			throw new BaseI18nException(ConfigurationApiResultCode.BASE);
		}
	}
}
