/*
 * importData checks the upload's extension and the request tenant, then reads each data row of the
 * first sheet as column index to text. Each row goes to importRow inside its own try block, so one
 * bad row is recorded and the rest still run. importRow resolves role codes through getRoles,
 * creates the user via UserApi, then adds it to each role via RoleService and UserRoleService.
 * Failed rows keep their six input cells plus the exception message. saveErrorFile writes them to
 * a temporary workbook and uploads it, and a result with counts and a SUCCESS, PART_SUCCESS or
 * FAILED status is returned.
 */
package com.renrelin.mp.user.domain.user.service;

import com.alibaba.excel.EasyExcel;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserImportResult;
import com.renrelin.mp.user.api.user.enums.ImportStatus;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.service.TenantService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户导入: 读取 Excel 第一个 sheet(首行为表头, 列与用户导出一致: 用户名、姓名、邮箱、手机号、备注、角色编码),
 * 逐行在当前租户创建用户并分配角色; 失败的行连同失败原因写入错误文件上传到文件服务
 */
public class UserImportExcelHandler {

    /**
     * Order matches the column indexes read by importRow (0 login name through 5 role codes). Its
     * length also decides how many cells each failed row copies and the headers of the error file.
     */
    private static final String[] HEADERS = {"用户名", "姓名", "邮箱", "手机号", "备注", "已分配角色编码"};
    private static final String FAIL_REASON_HEADER = "失败原因";
    /**
     * Regex character class of ASCII and full-width commas and semicolons plus the enumeration
     * comma, so admin，ops; audit splits into admin, ops and audit.
     */
    private static final String ROLE_CODE_SEPARATORS = "[,，、;；]";

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final UserEntityFileStoreService fileStoreService;
    private final IdWorker idWorker;
    private final UserService userService;
    private final RoleService roleService;
    private final UserApi userApi;
    private final MutexGroupService mutexGroupService;
    private final TenantService tenantService;
    private final UserRoleService userRoleService;

    public UserImportExcelHandler(UserEntityFileStoreService fileStoreService, IdWorker idWorker, UserService userService,
                                  RoleService roleService, UserApi userApi, MutexGroupService mutexGroupService,
                                  TenantService tenantService, UserRoleService userRoleService) {
        this.fileStoreService = fileStoreService;
        this.idWorker = idWorker;
        this.userService = userService;
        this.roleService = roleService;
        this.userApi = userApi;
        this.mutexGroupService = mutexGroupService;
        this.tenantService = tenantService;
        this.userRoleService = userRoleService;
    }

    public UserImportResult importData(MultipartFile file) {
        String originalFilename = file.getOriginalFilename();
        // Takes the text after the last dot in lower case, so Users.XLSX gives xlsx. A null name
        // or one without a dot gives an empty string, which fails the check below.
        String fileExt = originalFilename == null || originalFilename.lastIndexOf('.') < 0 ? ""
                : originalFilename.substring(originalFilename.lastIndexOf('.') + 1).toLowerCase();
        if (!"xlsx".equals(fileExt) && !"xls".equals(fileExt)) {
            throw new BaseI18nException("00000001", "不支持的上传文件格式");
        }
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        // The tenant comes from the request context and must resolve through TenantService before
        // any row is read.
        if (tenantId == null || tenantService.getTenant(tenantId) == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        List<Map<Integer, String>> rows;
        try (InputStream inputStream = file.getInputStream()) {
            // headRowNumber(1) skips the first row as the header. doReadSync loads the whole sheet
            // into memory before any row is imported, and empty cells come back as null map
            // values.
            rows = EasyExcel.read(inputStream).sheet(0).headRowNumber(1).doReadSync();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseI18nException("00000001", "读取上传文件时出现异常");
        }

        List<List<String>> failedRows = new ArrayList<>();
        int successCount = 0;
        for (Map<Integer, String> row : rows) {
            try {
                // Any exception counts the row as failed. If createUser succeeded and a role step
                // then threw, nothing in this method removes the created user.
                importRow(row, tenantId);
                successCount++;
            } catch (Exception e) {
                logger.info("导入用户失败, row={}, message={}", row, e.getMessage());
                List<String> failedRow = new ArrayList<>();
                for (int i = 0; i < HEADERS.length; i++) {
                    // defaultString turns missing cells into empty text, so every failed row has
                    // exactly six input cells before the reason, aligned with the error-file
                    // header.
                    failedRow.add(StringUtils.defaultString(row.get(i)));
                }
                failedRow.add(e.getMessage());
                failedRows.add(failedRow);
            }
        }

        UserImportResult result = new UserImportResult();
        result.setTotalRowCount(rows.size());
        result.setSuccessRowCount(successCount);
        result.setFailRowCount(failedRows.size());
        if (failedRows.isEmpty()) {
            result.setImportStatus(ImportStatus.SUCCESS.name());
        } else {
            // No failures gives SUCCESS, some successes give PART_SUCCESS and none give FAILED.
            // For example, 10 rows with 3 failing give PART_SUCCESS with counts 10/7/3, and an
            // empty sheet gives SUCCESS with 0 rows and no error file.
            result.setImportStatus(successCount == 0 ? ImportStatus.FAILED.name() : ImportStatus.PART_SUCCESS.name());
            // Null when writing or uploading the error file failed.
            result.setErrorFileUrl(saveErrorFile(failedRows));
        }
        return result;
    }

    private void importRow(Map<Integer, String> row, Long tenantId) {
        // A blank login name fails only this row, and its message becomes the row's failure
        // reason.
        String loginName = StringUtils.trimToNull(row.get(0));
        if (loginName == null) {
            throw new BaseI18nException("00000001", "用户名不能为空");
        }
        // Roles are resolved before createUser, so an unknown or mutually exclusive role code
        // fails the row before any user exists.
        List<Role> roles = getRoles(StringUtils.trimToEmpty(row.get(5)), tenantId);

        UserCreateDto dto = new UserCreateDto();
        dto.setLoginName(loginName);
        dto.setName(StringUtils.trimToNull(row.get(1)));
        dto.setEmail(StringUtils.trimToNull(row.get(2)));
        dto.setMobile(StringUtils.trimToNull(row.get(3)));
        dto.setRemark(StringUtils.trimToNull(row.get(4)));
        long userId = userApi.createUser(dto);

        if (!roles.isEmpty()) {
            // The new member carries the returned user id and the login name.
            IdNameVo member = new IdNameVo(userId, loginName);
            List<RoleMember> roleMembers = roles.stream()
                    .map(role -> RoleMember.build(role, RoleMemberType.USER, member))
                    .collect(Collectors.toList());
            // The same role-member list is written on the role side and then turned into user-role
            // records.
            roleService.batchAddRoleMember(roleMembers);
            userRoleService.addUserRoleByRoleMembers(roleMembers);
        }
    }

    /**
     * 按编码查找租户内的角色, 编码不存在或角色互斥时失败
     */
    private List<Role> getRoles(String roleCodes, Long tenantId) {
        if (StringUtils.isBlank(roleCodes)) {
            return Collections.emptyList();
        }
        // Splits, trims and drops empty pieces. The LinkedHashSet removes repeats but keeps
        // first-seen order, so a,b,a gives [a, b].
        Set<String> codes = Arrays.stream(roleCodes.split(ROLE_CODE_SEPARATORS))
                .map(String::trim).filter(StringUtils::isNotEmpty).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
        // The merge keeps the first role when the lookup returns two with the same code, instead
        // of toMap throwing IllegalStateException.
        Map<String, Role> roleByCode = roleService.batchGetRoleByCodes(codes, tenantId).stream()
                .collect(Collectors.toMap(Role::getCodeName, Function.identity(), (a, b) -> a));
        List<Role> roles = new ArrayList<>();
        // Every requested code must resolve; the first missing one throws ROLE_CODE_NOT_EXISTED.
        for (String code : codes) {
            Role role = roleByCode.get(code);
            if (role == null) {
                throw new BaseI18nException(UserErrorCode.ROLE_CODE_NOT_EXISTED);
            }
            roles.add(role);
        }
        // Only two or more roles can conflict. A findFirstMutex result with at least two ids is
        // treated as a clash, and its first two ids name the roles in the error.
        if (roles.size() > 1) {
            Map<Long, Role> roleById = roles.stream().collect(Collectors.toMap(Role::getId, Function.identity()));
            Long[] mutex = mutexGroupService.findFirstMutex(roleById.keySet(),
                    mutexGroupService.getMutexEntityIdSets(null, tenantId, Collections.singletonList(MutexLevel.ROLE)));
            if (mutex.length > 1) {
                throw new BaseI18nException(UserErrorCode.USER_ROLE_MUTEX, roleById.get(mutex[0]).getName(),
                        roleById.get(mutex[1]).getName());
            }
        }
        return roles;
    }

    private String saveErrorFile(List<List<String>> failedRows) {
        List<List<String>> head = new ArrayList<>();
        for (String header : HEADERS) {
            head.add(Collections.singletonList(header));
        }
        head.add(Collections.singletonList(FAIL_REASON_HEADER));
        // Built from a fresh IdWorker id so each error file gets a distinct name. The name also
        // serves as the display name and yields the content type from .xlsx.
        String fileName = "用户导入" + idWorker.nextId() + "_r.xlsx";
        File resultFile = null;
        try {
            resultFile = File.createTempFile("user-import", ".xlsx");
            // Each header is its own single-item list, giving one header row of seven columns
            // above the failed rows.
            EasyExcel.write(resultFile).head(head).sheet(0).doWrite(failedRows);
            return fileStoreService.saveFile(resultFile, fileName);
        } catch (Exception e) {
            // 错误文件保存失败只记日志, 结果中不带错误文件地址
            logger.error(e.getMessage(), e);
            return null;
        } finally {
            // The temporary file is removed whether upload succeeded or not; if deletion fails,
            // deleteOnExit schedules it for JVM shutdown.
            if (resultFile != null && !resultFile.delete()) {
                resultFile.deleteOnExit();
            }
        }
    }
}
