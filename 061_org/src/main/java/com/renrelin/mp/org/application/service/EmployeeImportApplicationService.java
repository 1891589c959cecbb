/*
 * Imports employees from spreadsheet rows on top of AbstractImportApplicationService.
 * buildImportDto turns each row into an EmployeeImportDto and records field errors on it.
 * doAfterHandleAllRow then processes all error-free rows together, and getResultData writes each
 * row back with its outcome. Batch processing first loads every referenced employee, leader, org
 * unit, duty, org-unit duty binding and user in bulk into code-keyed maps. It then walks the rows
 * in file order, updating employees whose code already exists and creating the rest. Errors are
 * appended to each DTO and exceptions are caught per row, so a failure in one row does not stop
 * later rows.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.enums.ImportType;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.bc.poi.importer.service.AbstractImportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeImportDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EmployeeImportApplicationService extends AbstractImportApplicationService<EmployeeImportDto>
    implements ApplicationContextAware {

  private final OrgUnitService orgUnitService;

  private final DutyService dutyService;

  private final EmployeeService employeeService;

  /**
   * Set by Spring through setApplicationContext and read in doAfterHandleAllRow to look up
   * UserApi, so it must be set before any import batch runs.
   */
  private ApplicationContext applicationContext;

  public EmployeeImportApplicationService(final ImportLogRepository importLogRepository,
      final Executor threadPoolExecutor,
      final FileMangerApi fileMangerApi,
      final OrgUnitService orgUnitService, final DutyService dutyService,
      final EmployeeService employeeService) {
    super(importLogRepository, threadPoolExecutor, fileMangerApi);
    this.orgUnitService = orgUnitService;
    this.dutyService = dutyService;
    this.employeeService = employeeService;
  }



  @Override
  public int getHeaderRowNum() {
    return 2;
  }

  /**
   * Fixed identifiers passed to the base import service: result file name, entity code, result
   * template resource and business type.
   */
  @Override
  protected String getImportResultFileName() {
    return "员工导入结果.xlsx";
  }

  @Override
  protected String getEntityCode() {
    return "org_employee";
  }

  @Override
  protected String getResultTemplateResourceName() {
    return "template/员工导入结果.xlsx";
  }

  @Override
  protected String getBusinessType() {
    return "import-org-employee";
  }

  /**
   * Maps fixed column positions 0 to 10 to DTO fields, in the same order getResultData writes them
   * back. A missing contact or English name becomes an empty string rather than null. The
   * required-field check covers the other nine columns, keyed by the labels used in its error
   * messages.
   */
  @Override
  protected EmployeeImportDto buildImportDto(WrapRow row) {
    EmployeeImportDto importDto = new EmployeeImportDto();
    importDto.setCode(row.readString(0));
    importDto.setName(row.readString(1));
    importDto.setContact(row.readString(2));
    importDto.setLeaderCode(row.readString(3));
    importDto.setEnName(row.readString(4));
    importDto.setOrgUnitCodeStr(row.readString(5));
    importDto.setMainOrgUnitCode(row.readString(6));
    importDto.setDutyCodeStr(row.readString(7));
    importDto.setMainDutyCode(row.readString(8));
    importDto.setUserName(row.readString(9));
    importDto.setStatusStr(row.readString(10));
    if (null == importDto.getContact()) {
      importDto.setContact("");
    }
    if (null == importDto.getEnName()) {
      importDto.setEnName("");
    }
    validateNotEmpty(importDto, MapUtils
        .putAll(new HashMap<>(), new Object[] {"员工编码", importDto.getCode(), "员工名称",
            importDto.getName(), "关联组织单元编码", importDto.getOrgUnitCodeStr(), "关联主组织单元编码",
            importDto.getMainOrgUnitCode(), "关联岗位编码", importDto.getDutyCodeStr(), "关联主岗位编码",
            importDto.getMainDutyCode(), "关联用户", importDto.getUserName(), "状态", importDto.getStatusStr()}));
    // An unrecognised status text leaves status null and appends an error, so the row is filtered
    // out of batch processing because its error message is non-blank.
    BasicStatus basicStatus = BasicStatus.fromName(importDto.getStatusStr());
    if (null == basicStatus) {
      importDto.appendErrorMsg("不合法的状态值:" + importDto.getStatusStr());
    }
    importDto.setStatus(basicStatus);
    return importDto;
  }

  /**
   * Runs once with every parsed row. Only rows with a blank error message take part; rows with
   * parse errors are left untouched and appear in the result with their messages.
   */
  @Override
  protected void doAfterHandleAllRow(final ImportResult importResult,
      final List<EmployeeImportDto> sourceList) {
    final Long tenantId = getLoginTenantId();
    final List<EmployeeImportDto> enableSourceList =
        sourceList.stream().filter(d -> StringUtils.isBlank(d.getErrorMsg()))
            .collect(Collectors.toList());
    // Leader codes are added to the lookup so that a leader already in the database resolves even
    // when it is not imported itself. A leader created earlier in this batch also resolves,
    // because created employees are put into allEmployeeByCode. A leader whose row comes later in
    // the file does not resolve, and the referring row gets a missing-leader error.
    final Set<String> allEmployeeCode =
        enableSourceList.stream().map(EmployeeImportDto::getCode).collect(Collectors.toSet());
    enableSourceList.stream().filter(e -> StringUtils.isNotBlank(e.getLeaderCode()))
        .forEach(e -> allEmployeeCode.add(e.getLeaderCode()));
    final Map<String, Employee> allEmployeeByCode = employeeService.getByCodes(allEmployeeCode)
        .stream().collect(Collectors.toMap(Employee::getCode, Function.identity()));
    // Comma-separated org unit codes of all rows are flattened into one set so a single query
    // loads them; for example, rows 'U1,U2' and 'U2' give {U1, U2}.
    final Set<String> allOrgUnitCode = enableSourceList.stream().flatMap((dto) -> {
      String codeStr = dto.getOrgUnitCodeStr();
      return Arrays.stream(codeStr.split(","));
    }).collect(Collectors.toSet());
    final Map<String, OrgUnit> allOrgUnitByCode = orgUnitService.getByCodes(allOrgUnitCode)
        .stream().collect(Collectors.toMap(OrgUnit::getCode, Function.identity()));
    final Set<String> allUserName = enableSourceList.stream()
        .map(EmployeeImportDto::getUserName)
        .collect(Collectors.toSet());
    UserApi userApi = applicationContext.getBean(UserApi.class);
    final Map<String, UserInfoVo> allUserByLoginName = userApi.listByLoginNames(allUserName).stream()
        .collect(Collectors.toMap(UserInfoVo::getLoginName, Function.identity()));
    final Set<String> allDutyCode = enableSourceList.stream().flatMap(dto -> {
      String codeStr = dto.getDutyCodeStr();
      return Arrays.stream(codeStr.split(","));
    }).collect(Collectors.toSet());
    final Map<String, Duty> allDutyByCode = dutyService.getByCodes(allDutyCode).stream()
        .collect(Collectors.toMap(Duty::getCode, Function.identity()));
    // Groups existing org-unit/duty bindings by unit id, so buildBindInfo can gather the bindings
    // for an employee's units without another query.
    Map<Long, List<OrgUnitDuty>> orgUnitDutyByUnitId = dutyService
        .getOrgUnitDutyBindingByUnitIds(allOrgUnitByCode.values().stream().map(Entity::getId).collect(Collectors.toList()))
        .stream().collect(Collectors.groupingBy(OrgUnitDuty::getUnitId));
    // Tracks codes handled in this batch. A code is added once its row finishes without an
    // exception, even when the row collected errors.
    final Set<String> alreadyHandleEmployeeCode = new HashSet<>(enableSourceList.size());
    for (EmployeeImportDto importDto : enableSourceList) {
      final String code = importDto.getCode();
      try {
        // Existing codes take the update path. Because each created employee is added to
        // allEmployeeByCode, a later row repeating a newly created code also takes this path and
        // updates that employee.
        if (allEmployeeByCode.containsKey(code)) {
          importDto.setImportType(ImportType.UPDATE);
          final Employee employee = allEmployeeByCode.get(code);
          EmployeeModifyDto modifyDto =
              buildModifyDto(employee, importDto, allOrgUnitByCode, allDutyByCode,
                  allEmployeeByCode);
          List<OrgUnitDuty> bindInfo = buildBindInfo(orgUnitDutyByUnitId, modifyDto.getOrgUnits());
          // Called after buildModifyDto, so a missing user adds its error alongside any org, duty
          // or leader errors; any error skips the modify entirely.
          UserInfoVo userInfoVo = checkUserExists(importDto, allUserByLoginName);
          if (StringUtils.isBlank(importDto.getErrorMsg())) {
            // 修改用户信息
            if (ObjectUtils.notEqual(employee.getUserName(), importDto.getUserName())) {
              // 用户名已改变
              if (null != userInfoVo) {
                // When the bound login name changes, the old user loses the role link for this
                // employee before unbinding, and the new user gains it after binding. If the login
                // name is unchanged, no role calls are made and only the modify runs.
                userApi.updateUserRole(employee.getUserId(), Collections.singletonList(employee.getId()), UserRoleUpdateType.REMOVE_BY_EMPLOYEE);
                employee.unBindingUser();
                EmployeeUserBindDto employeeUserBindDto = new EmployeeUserBindDto(userInfoVo.getId(), userInfoVo.getLoginName());
                employee.updateBindingUser(employeeUserBindDto);
                userApi.updateUserRole(employeeUserBindDto.getUserId(), Collections.singletonList(employee.getId()), UserRoleUpdateType.ADD_BY_EMPLOYEE);
              }
            }
            employeeService.modify(employee, modifyDto, bindInfo);
          }
        } else {
          // Reached only when an earlier row with this code went down the create path without
          // producing an employee, for example because it carried errors. A successfully created
          // code would have taken the update path instead.
          if (alreadyHandleEmployeeCode.contains(code)) {
            importDto.appendErrorMsg("员工编码重复:" + code);
            continue;
          }
          importDto.setImportType(ImportType.CREATE);
          EmployeeCreateDto createDto =
              buildCreateDto(importDto, allOrgUnitByCode, allDutyByCode, allEmployeeByCode, allUserByLoginName);
          List<OrgUnitDuty> bindInfo = buildBindInfo(orgUnitDutyByUnitId, createDto.getOrgUnits());
          if (StringUtils.isBlank(importDto.getErrorMsg())) {
            // create receives the logged-in tenant and the duty bindings of the selected org
            // units.
            Employee employee = employeeService.create(tenantId, createDto, bindInfo);
            if (employee.getUserId() != null) {
              // 为新员工关联的用户添加角色
              userApi.updateUserRole(employee.getUserId(), Collections.singletonList(employee.getId()), UserRoleUpdateType.ADD_BY_EMPLOYEE);
            }
            // Makes the new employee resolvable as a leader for later rows and sends later rows
            // with this code to the update path.
            allEmployeeByCode.put(code, employee);
          }
        }
        alreadyHandleEmployeeCode.add(code);
      } catch (Exception e) {
        // The exception message is appended to the row, the code is not recorded as handled, and
        // the loop continues with the next row.
        importDto.appendErrorMsg(ExceptionUtils.getMessage(e));
      }
    }
  }

  /**
   * Copies row fields and resolves leader, org units, duties and user through the shared helpers.
   * Each helper appends its own error to the DTO, so the caller checks the error message once
   * afterwards. User id and name are set only when the login name is found.
   */
  private EmployeeCreateDto buildCreateDto(EmployeeImportDto importDto, Map<String, OrgUnit> allOrgUnitByCode,
                                     Map<String, Duty> allDutyByCode, Map<String, Employee> allEmployeeByCode, Map<String, UserInfoVo> allUserByLoginName) {
    EmployeeCreateDto employeeCreateDto = new EmployeeCreateDto();
    employeeCreateDto.setName(importDto.getName());
    employeeCreateDto.setEnName(importDto.getEnName());
    employeeCreateDto.setCode(importDto.getCode());
    employeeCreateDto.setContact(importDto.getContact());
    employeeCreateDto.setLeaderId(checkLeaderExists(importDto, allEmployeeByCode));
    employeeCreateDto.setStatus(importDto.getStatus());
    employeeCreateDto.setOrgUnits(buildOrgUnitsFromCodes(importDto, allOrgUnitByCode));
    employeeCreateDto.setDuties(buildDutiesFromCodes(importDto, allDutyByCode));
    UserInfoVo userInfoVo = checkUserExists(importDto, allUserByLoginName);
    if (null != userInfoVo) {
      employeeCreateDto.setUserId(userInfoVo.getId());
      employeeCreateDto.setUserName(userInfoVo.getLoginName());
    }
    return employeeCreateDto;
  }

  /**
   * Looks up by exact login name; when it is absent, appends an error and returns null, so callers
   * must handle null.
   */
  private UserInfoVo checkUserExists(EmployeeImportDto importDto, Map<String, UserInfoVo> allUserByLoginName) {
    String loginName = importDto.getUserName();
    if (allUserByLoginName.containsKey(loginName)) {
      return allUserByLoginName.get(loginName);
    } else {
      importDto.appendErrorMsg("关联用户不存在：" + loginName);
    }
    return null;
  }

  /**
   * Concatenates the existing bindings of every listed unit; for example, units 5 and 7 with
   * bindings {5: [a, b]} give [a, b]. Returns an empty list when either input is empty, and units
   * without bindings add nothing.
   */
  private List<OrgUnitDuty> buildBindInfo(Map<Long, List<OrgUnitDuty>> orgUnitDutyByUnitId, List<EmployeeUnitSimpleInfoDto> orgUnits) {
    List<OrgUnitDuty> result = new ArrayList<>();
    if (MapUtils.isNotEmpty(orgUnitDutyByUnitId) && CollectionUtils.isNotEmpty(orgUnits)) {
      for(EmployeeUnitSimpleInfoDto orgUnit : orgUnits) {
        if (orgUnitDutyByUnitId.containsKey(orgUnit.getId())) {
          result.addAll(orgUnitDutyByUnitId.get(orgUnit.getId()));
        }
      }
    }
    return result;
  }

  /**
   * Unlike buildCreateDto, this sets neither code nor user; the caller handles the user binding.
   */
  private EmployeeModifyDto buildModifyDto(final Employee employee,
      final EmployeeImportDto importDto, final Map<String, OrgUnit> allOrgUnitByCode,
      final Map<String, Duty> allDutyByCode, final Map<String, Employee> allEmployeeByCode) {
    EmployeeModifyDto employeeModifyDto = new EmployeeModifyDto();
    employeeModifyDto.setId(employee.getId());
    employeeModifyDto.setName(importDto.getName());
    employeeModifyDto.setEnName(importDto.getEnName());
    employeeModifyDto.setContact(importDto.getContact());
    employeeModifyDto.setStatus(importDto.getStatus());
    employeeModifyDto.setOrgUnits(buildOrgUnitsFromCodes(importDto, allOrgUnitByCode));
    employeeModifyDto.setDuties(buildDutiesFromCodes(importDto, allDutyByCode));
    Long leaderId = checkLeaderExists(importDto, allEmployeeByCode);
    employeeModifyDto.setLeaderId(leaderId);
    return employeeModifyDto;
  }

  /**
   * Returns the leader's id when the code is known, otherwise 0L. A blank code gives 0L without an
   * error, while an unknown code also appends an error.
   */
  private Long checkLeaderExists(EmployeeImportDto importDto, Map<String, Employee> allEmployeeByCode) {
    String leaderCode = importDto.getLeaderCode();
    if (StringUtils.isNotBlank(leaderCode)) {
      if (allEmployeeByCode.containsKey(leaderCode)) {
        return allEmployeeByCode.get(leaderCode).getId();
      } else {
        importDto.appendErrorMsg("上级领导编码不存在");
      }
    }
    return 0L;
  }

  /**
   * Both the code list and the main code must be non-blank, otherwise an empty list is returned
   * with no error added here. For codes 'D1,D2' and main 'D2', the result holds D1 and D2 with
   * only D2 marked main. The loop stops at the first unknown code, keeping the duties resolved
   * before it.
   */
  private List<EmployeeDutySimpleInfoDto> buildDutiesFromCodes(EmployeeImportDto importDto,
      Map<String, Duty> allDutyByCode) {
    String codes = importDto.getDutyCodeStr();
    String mainCode = importDto.getMainDutyCode();
    if (StringUtils.isNotBlank(codes) && StringUtils.isNotBlank(mainCode)) {
      if (!codes.contains(mainCode)) {
        importDto.appendErrorMsg("主岗位必须要在关联岗位编码范围内");
        return Collections.emptyList();
      }
      List<EmployeeDutySimpleInfoDto> result = new ArrayList<>();
      for (String code : codes.split(",")) {
        if (!allDutyByCode.containsKey(code)) {
          importDto.appendErrorMsg("岗位编码不存在：" + code);
          break;
        }
        Duty duty = allDutyByCode.get(code);
        result.add(
            new EmployeeDutySimpleInfoDto(duty.getId(), duty.getName(), code.equals(mainCode)));
      }
      // Checked separately because the loop may break before reaching the main code.
      if (!allDutyByCode.containsKey(mainCode)) {
        importDto.appendErrorMsg("主岗位编码不存在：" + mainCode);
      }
      return result;
    }
    return Collections.emptyList();
  }

  /**
   * Same rules as buildDutiesFromCodes, applied to org units. For example, 'U1,U3' with main 'U1'
   * and U3 unknown yields only U1, marked main, plus an error for U3.
   */
  private List<EmployeeUnitSimpleInfoDto> buildOrgUnitsFromCodes(EmployeeImportDto importDto,
      Map<String, OrgUnit> allOrgUnitByCode) {
    String codes = importDto.getOrgUnitCodeStr();
    String mainCode = importDto.getMainOrgUnitCode();
    if (StringUtils.isNotBlank(codes) && StringUtils.isNotBlank(mainCode)) {
      if (!codes.contains(mainCode)) {
        importDto.appendErrorMsg("主组织必须要在关联组织单元编码范围内");
        return Collections.emptyList();
      }
      List<EmployeeUnitSimpleInfoDto> result = new ArrayList<>();
      for (String code : codes.split(",")) {
        if (!allOrgUnitByCode.containsKey(code)) {
          importDto.appendErrorMsg("组织编码不存在：" + code);
          break;
        }
        OrgUnit orgUnit = allOrgUnitByCode.get(code);
        result.add(new EmployeeUnitSimpleInfoDto(orgUnit.getId(), orgUnit.getName(), code.equals(mainCode)));
      }
      if (!allOrgUnitByCode.containsKey(mainCode)) {
        importDto.appendErrorMsg("主组织编码不存在：" + mainCode);
      }
      return result;
    }
    return Collections.emptyList();
  }

  /**
   * Emits one row per source DTO, including rows that failed parsing. Each row has the eleven
   * input columns in import order, followed by a twelfth column holding either the success text or
   * the accumulated error messages.
   */
  @Override
  protected List<List<Object>> getResultData(final List<EmployeeImportDto> sourceList) {
    if (CollectionUtils.isNotEmpty(sourceList)) {
      return sourceList.stream().map(i -> {
            List<Object> item = new ArrayList<>(12);
            item.add(i.getCode());
            item.add(i.getName());
            item.add(i.getContact());
            item.add(i.getLeaderCode());
            item.add(i.getEnName());
            item.add(i.getOrgUnitCodeStr());
            item.add(i.getMainOrgUnitCode());
            item.add(i.getDutyCodeStr());
            item.add(i.getMainDutyCode());
            item.add(i.getUserName());
            item.add(i.getStatusStr());
            item.add(StringUtils.isBlank(i.getErrorMsg()) ? "导入成功" : i.getErrorMsg());
            return item;
          }
      ).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  /**
   * Called by Spring during bean initialisation, before any import runs.
   */
  @Override
  public void setApplicationContext(final ApplicationContext applicationContext)
      throws BeansException {
    this.applicationContext = applicationContext;
  }

}
