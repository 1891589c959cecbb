/*
 * Spreadsheet import of duties built on the shared import framework. init loads the tenant's org
 * units and duties into per-thread maps keyed by code. buildImportDto then reads four columns per
 * row, checks required fields, parses the status, and resolves the comma-separated unit codes
 * against that cache, collecting errors on the DTO. doAfterHandleAllRow applies only error-free
 * rows: it updates duties whose code already exists and creates the rest, and getResultData writes
 * each row back with its outcome. The row and batch steps read caches set by init on the same
 * thread, and doFinally removes them so a pooled thread keeps nothing from this import.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.enums.ImportType;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.bc.poi.importer.service.AbstractImportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyImportDto;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class DutyImportApplicationService extends AbstractImportApplicationService<DutyImportDto> {
    private final OrgUnitService orgUnitService;
    private final DutyService dutyService;
    private final EmployeeService employeeService;
    // 导入期间按线程缓存
    private final ThreadLocal<Map<String, OrgUnit>> orgUnitCache = new ThreadLocal<>();
    /**
     * A code-keyed snapshot of the tenant's duties taken in init. Entries are modified in place
     * when a row updates an existing duty.
     */
    private final ThreadLocal<Map<String, Duty>> dutyCache = new ThreadLocal<>();

    public DutyImportApplicationService(ImportLogRepository importLogRepository
            , Executor threadPoolExecutor
            , FileMangerApi fileMangerApi
            , OrgUnitService orgUnitService
            , DutyService dutyService, EmployeeService employeeService) {
        super(importLogRepository, threadPoolExecutor, fileMangerApi);
        this.orgUnitService = orgUnitService;
        this.dutyService = dutyService;
        this.employeeService = employeeService;
    }


    public int getHeaderRowNum() {
        return 2;
    }

    protected String getImportResultFileName() {
        return "岗位导入结果.xlsx";
    }

    protected String getEntityCode() {
        return "org_duty";
    }

    protected String getResultTemplateResourceName() {
        return "template/岗位导入结果.xlsx";
    }

    protected String getBusinessType() {
        return "import-org-duty";
    }

    protected void init() {
        long tenantId = this.getLoginTenantId();
        List<OrgUnit> orgUnitList = orgUnitService.getByTenantId(tenantId);
        // Collectors.toMap throws IllegalStateException if two of the tenant's units share a code.
        // The duty map below uses put instead, where a later duplicate code replaces an earlier
        // one.
        Map<String, OrgUnit> orgUnitMapByCode = orgUnitList.stream().collect(Collectors.toMap(OrgUnit::getCode, Function.identity()));
        this.orgUnitCache.set(orgUnitMapByCode);
        List<Duty> dutyList = dutyService.getByTenantId(tenantId);
        Map<String, Duty> dutyMapByCode = new HashMap<>(dutyList.size());
        dutyList.forEach(d -> dutyMapByCode.put(d.getCode(), d));
        this.dutyCache.set(dutyMapByCode);
    }

    @Override
    protected DutyImportDto buildImportDto(WrapRow row) {
        DutyImportDto importDto = new DutyImportDto();
        // Column order is code, name, related unit codes, status; the result sheet repeats it.
        importDto.setCode(row.readString(0));
        importDto.setName(row.readString(1));
        importDto.setRelateUnitListStr(row.readString(2));
        importDto.setStatusStr(row.readString(3));
        // 判断必填项是否缺失
        this.validateNotEmpty(importDto, MapUtils.putAll(new HashMap<>(),
                new Object[]{
                        "岗位编码", importDto.getCode(),
                        "岗位名称", importDto.getName(),
                        "关联组织单元编码", importDto.getRelateUnitListStr(),
                        "状态", importDto.getStatusStr()}
        ));
        // An unknown status name yields null. The error is appended and processing continues, so
        // one row can report several problems.
        BasicStatus basicStatus = BasicStatus.fromName(importDto.getStatusStr());
        if (null == basicStatus) {
            importDto.appendErrorMsg("不合法的状态值:" + importDto.getStatusStr());
        }
        importDto.setStatus(basicStatus);
        this.buildUnitList(importDto);
        return importDto;
    }

    private void buildUnitList(DutyImportDto importDto) {
        Map<String, OrgUnit> orgUnitMapByCode = this.orgUnitCache.get();
        String unitListStr = importDto.getRelateUnitListStr();
        // Codes are split on commas exactly as written, with no trimming; "A01,B02" leads to
        // lookups for A01 and B02.
        String[] unitCodeArr = unitListStr.split(",");
        // 找到关联的组织
        for (String code : unitCodeArr) {
            if (!orgUnitMapByCode.containsKey(code)) {
                importDto.appendErrorMsg("关联组织单元编码不存在:" + code);
            } else {
                OrgUnit orgUnit = orgUnitMapByCode.get(code);
                // Each unknown or disabled code appends its own message. Only enabled matches are
                // added to the unit list as id and name.
                if (orgUnit.getStatus() == BasicStatus.DISABLED) {
                    importDto.appendErrorMsg("组织单元已禁用:" + code);
                } else {
                    importDto.getUnitList().add(new UnitSimpleInfoDto(orgUnit.getId(), orgUnit.getName()));
                }
            }
        }
    }

    protected void doAfterHandleAllRow(ImportResult importResult, List<DutyImportDto> sourceList) {
        Long tenantId = this.getLoginTenantId();
        Map<String, Duty> allDutyByCode = this.dutyCache.get();
        // Rows that already carry any error text are left out of persistence entirely.
        List<DutyImportDto> enableSourceList = sourceList.stream()
                .filter(d -> StringUtils.isBlank(d.getErrorMsg()))
                .collect(Collectors.toList());
        // Tracks codes handled in this batch, so a second row with the same new code can be
        // detected.
        Map<String, Duty> alreadyHandleByCode = new HashMap<>(enableSourceList.size());
        for (DutyImportDto importDto : enableSourceList) {
            String code = importDto.getCode();
            try {
                Duty target;
                // A code already in the tenant takes the update path every time it appears, so
                // repeated rows for it are applied in turn. Only new codes are checked against
                // alreadyHandleByCode.
                if (allDutyByCode.containsKey(code)) {
                    importDto.setImportType(ImportType.UPDATE);
                    target = allDutyByCode.get(code);
                    target.modifyByImportDto(importDto);
                    // The duty and its unit bindings are saved before employee links are cleaned,
                    // so the cleanup sees the new bindings.
                    dutyService.baseModify(target, importDto.getUnitList());
                    // 删除下属关联
                    employeeService.deleteIllegalDutyEmployeeByDutyIds(Collections.singletonList(target.getId()));
                } else {
                    // 避免此次批量重复编码
                    if (alreadyHandleByCode.containsKey(code)) {
                        importDto.appendErrorMsg("岗位编码重复:" + code);
                        // The skipped row keeps its error and shows as failed in the result sheet.
                        continue;
                    }
                    importDto.setImportType(ImportType.CREATE);
                    DutyCreateDto createDto = this.fromImportDto(importDto);
                    target = dutyService.create(tenantId, createDto);
                }
                // Newly created duties are not added to allDutyByCode, so repeats of a new code
                // are caught here instead. For two rows with new code D9, the first creates D9 and
                // the second gets "岗位编码重复:D9".
                alreadyHandleByCode.put(target.getCode(), target);
            } catch (Exception e) {
                // Any failure is recorded on that row only, and the loop continues with the next
                // row.
                importDto.appendErrorMsg(ExceptionUtils.getMessage(e));
            }
        }
    }

    private DutyCreateDto fromImportDto(DutyImportDto importDto) {
        DutyCreateDto dutyCreateDto = new DutyCreateDto();
        dutyCreateDto.setCode(importDto.getCode());
        dutyCreateDto.setName(importDto.getName());
        dutyCreateDto.setUnitList(importDto.getUnitList());
        dutyCreateDto.setStatus(importDto.getStatus());
        // Every duty created through import gets this fixed mark text.
        dutyCreateDto.setMark("导入");
        return dutyCreateDto;
    }

    protected List<List<Object>> getResultData(List<DutyImportDto> sourceList) {
        if (CollectionUtils.isNotEmpty(sourceList)) {
            return sourceList.stream()
                    .map(i -> {
                        List<Object> item = new ArrayList<>(6);
                        item.add(i.getCode());
                        item.add(i.getName());
                        item.add(i.getRelateUnitListStr());
                        item.add(i.getStatusStr());
                        // The fifth column shows the success text when no error was recorded, and
                        // otherwise the accumulated messages.
                        item.add(StringUtils.isBlank(i.getErrorMsg()) ? "导入成功" : i.getErrorMsg());
                        return item;
                    })
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    protected void doFinally() {
        // remove() drops this thread's entries, so a reused executor thread never sees another
        // import's snapshot.
        this.orgUnitCache.remove();
        this.dutyCache.remove();
    }
}
