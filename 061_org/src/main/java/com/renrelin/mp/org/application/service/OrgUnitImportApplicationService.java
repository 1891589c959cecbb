/*
 * Imports business units for the login tenant from a spreadsheet. Each row creates a new unit or
 * updates an existing unit with the same code. init loads two dictionaries, the tenant's units and
 * its companies into per-thread caches. buildImportDto turns each row into a DTO and records
 * validation errors on it, and doAfterHandleAllRow resolves parents, writes the valid rows in
 * batches and refreshes each affected tree. getResultData echoes every row with its outcome, and
 * doFinally clears the caches, so init must run first on the same thread.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bc.common.api.enums.ImportType;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.bc.poi.importer.service.AbstractImportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitImportDto;
import com.renrelin.mp.org.domain.company.entity.Company;
import com.renrelin.mp.org.domain.company.service.CompanyService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.FunctionOrgTreeService;
import com.renrelin.mp.org.domain.org.service.OrgService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;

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
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class OrgUnitImportApplicationService extends AbstractImportApplicationService<OrgUnitImportDto> {

    /**
     * Dictionary codes passed to DictApi.getByCodes; the item values of these dictionaries are the
     * texts that spreadsheet cells must contain.
     */
    private final static String DICT_CODE_ORG_FUNCTION_TYPE = "org_function_type";
    private final static String DICT_CODE_ORG_UNIT_ENTITY_PROPERTY = "org_unit_enity_property";

    private final DictApi dictApi;
    private final IdWorker idWorker;
    private final CompanyService companyService;
    private final OrgUnitService orgUnitService;
    private final FunctionOrgTreeService functionOrgTreeService;
    private final OrgService orgService;

    /**
     * Per-thread caches filled by init and emptied by doFinally, so imports running on different
     * threads each keep their own tenant's data.
     */
    private final ThreadLocal<Map<String, DictItemMinVo>> orgFunctionTypeCache = new ThreadLocal<>();
    private final ThreadLocal<Map<String, DictItemMinVo>> orgEntityPropertyCache = new ThreadLocal<>();
    private final ThreadLocal<List<OrgUnit>> orgUnitCache = new ThreadLocal<>();
    private final ThreadLocal<Map<String, Company>> companyByCodeCache = new ThreadLocal<>();

    public OrgUnitImportApplicationService(ImportLogRepository importLogRepository, Executor threadPoolExecutor,
                                           FileMangerApi fileMangerApi, DictApi dictApi, IdWorker idWorker, CompanyService companyService,
                                           OrgUnitService orgUnitService, FunctionOrgTreeService functionOrgTreeService, OrgService orgService) {

        super(importLogRepository, threadPoolExecutor, fileMangerApi);
        this.dictApi = dictApi;
        this.idWorker = idWorker;
        this.companyService = companyService;
        this.orgUnitService = orgUnitService;
        this.functionOrgTreeService = functionOrgTreeService;
        this.orgService = orgService;
    }

    @Override
    public int getHeaderRowNum() {
        return 2;
    }

    @Override
    protected String getImportResultFileName() {
        return "业务单元导入结果.xlsx";
    }

    @Override
    protected String getEntityCode() {
        return "org_org_unit";
    }

    @Override
    protected String getResultTemplateResourceName() {
        return "template/业务单元导入结果.xlsx";
    }

    @Override
    protected String getBusinessType() {
        return "import-org-org-unit";
    }

    @Override
    protected void init() {
        long tenantId = getLoginTenantId();

        // 缓存组织职能
        Map<String, List<DictItemMinVo>> dictMap = dictApi.getByCodes(tenantId,
                Arrays.asList(DICT_CODE_ORG_FUNCTION_TYPE,DICT_CODE_ORG_UNIT_ENTITY_PROPERTY),true);
        // Keyed by item value, the text a cell must hold; Collectors.toMap throws
        // IllegalStateException if two items in the dictionary share a value.
        Map<String, DictItemMinVo> functionTypeDictMap = dictMap.get(DICT_CODE_ORG_FUNCTION_TYPE)
                .stream().collect(Collectors.toMap(DictItemMinVo::getItemValue, Function.identity()));
        orgFunctionTypeCache.set(functionTypeDictMap);

        Map<String, DictItemMinVo> orgEntityPropertyDictMap = dictMap.get(DICT_CODE_ORG_UNIT_ENTITY_PROPERTY)
                .stream().collect(Collectors.toMap(DictItemMinVo::getItemValue, Function.identity()));
        orgEntityPropertyCache.set(orgEntityPropertyDictMap);

        // doAfterHandleAllRow copies this list into a map by code; units it creates go into that
        // map, not into this cache.
        List<OrgUnit> orgUnits = orgUnitService.getByTenantId(tenantId);
        orgUnitCache.set(orgUnits);

        List<Company> companies = companyService.getByTenantId(tenantId);
        companyByCodeCache.set(companies.stream().collect(Collectors.toMap(Company::getCode, Function.identity())));
    }

    @Override
    protected OrgUnitImportDto buildImportDto(WrapRow row) {

        OrgUnitImportDto orgUnitImportDto = new OrgUnitImportDto();
        // Cells are read by fixed column index 0 to 8, the same order in which getResultData
        // writes them back.
        orgUnitImportDto.setCode(row.readString(0));
        orgUnitImportDto.setName(row.readString(1));
        orgUnitImportDto.setParentCode(row.readString(2));

        orgUnitImportDto.setEntityProperty(row.readString(3));

        orgUnitImportDto.setPhone(row.readString(4));
        orgUnitImportDto.setAddress(row.readString(5));
        orgUnitImportDto.setAdminName(row.readString(6));
        orgUnitImportDto.setStatusStr(row.readString(7));
        orgUnitImportDto.setFunctionTypeStr(row.readString(8));

        // MapUtils.putAll reads the array as alternating label and value pairs, so each column is
        // passed to the empty check with the label used in its message.
        validateNotEmpty(orgUnitImportDto, MapUtils.putAll(new HashMap<String, Object>(),
                new Object[]{
                        "业务单元编码", orgUnitImportDto.getCode(),
                        "业务单元名称", orgUnitImportDto.getName(),
                        "上级业务单元编码", orgUnitImportDto.getParentCode(),
                        "业务单元属性", orgUnitImportDto.getEntityProperty(),
                        "手机号", orgUnitImportDto.getPhone(),
                        "地址", orgUnitImportDto.getAddress(),
                        "负责人", orgUnitImportDto.getAdminName(),
                        "状态", orgUnitImportDto.getStatusStr(),
                        "组织职能", orgUnitImportDto.getFunctionTypeStr()
                })
        );

        // An unknown status text leaves status null and adds an error, but parsing goes on so one
        // row can collect several messages.
        BasicStatus basicStatus = BasicStatus.fromName(orgUnitImportDto.getStatusStr());
        if (null == basicStatus) {
            orgUnitImportDto.appendErrorMsg("不合法的状态值:" + orgUnitImportDto.getStatusStr());
        }
        orgUnitImportDto.setStatus(basicStatus);

        buildFunctionTypeList(orgUnitImportDto);

        checkDictionaryValue(orgUnitImportDto);

        return orgUnitImportDto;
    }

    /**
     * Looks the entity property cell up in the cached dictionary and stores its display name on a
     * match, otherwise adds an error; a blank cell is skipped here.
     */
    private void checkDictionaryValue(OrgUnitImportDto orgUnitImportDto) {
        if(StringUtils.isNotBlank(orgUnitImportDto.getEntityProperty())){
            Map<String, DictItemMinVo> orgEntityPropertyDictMap = orgEntityPropertyCache.get();
            if(!orgEntityPropertyDictMap.containsKey(orgUnitImportDto.getEntityProperty())){
                orgUnitImportDto.appendErrorMsg("不合法的业务单元属性:" +orgUnitImportDto.getEntityProperty());
            }else{
                orgUnitImportDto.setEntityPropertyName(orgEntityPropertyDictMap.get(orgUnitImportDto.getEntityProperty()).getDisplayName());
            }
        }
    }

    /**
     * Splits the cell on commas and matches each code exactly, so a space after a comma makes a
     * code unknown. The first unknown code adds one error and ends the loop. For example, with
     * "a,x,b" where x is unknown, a is kept, x is reported and b is never checked.
     */
    private void buildFunctionTypeList(OrgUnitImportDto orgUnitImportDto) {
        if( StringUtils.isNotBlank(orgUnitImportDto.getFunctionTypeStr())){
            String[] arr =orgUnitImportDto.getFunctionTypeStr().split(",");
            Map<String, DictItemMinVo> functionTypeDictMap = orgFunctionTypeCache.get();
            for(String code:arr){
                if(!functionTypeDictMap.containsKey(code)) {
                    orgUnitImportDto.appendErrorMsg("不合法的组织职能:" + code);
                    return;
                }
                orgUnitImportDto.getFunctionTypeList().add(functionTypeDictMap.get(code).getItemValue());
            }
        }
    }

    /**
     * Runs after every row is parsed. It skips rows that already carry an error, and errors found
     * here go onto the same DTOs so getResultData still reports them.
     */
    @Override
    protected void doAfterHandleAllRow(ImportResult importResult, List<OrgUnitImportDto> sourceList) {
        Long tenantId = getLoginTenantId();

        // Units created in the loop are added to this map, so a row may name a parent created by
        // an earlier row but not by a later one. For example, row X with an existing parent P
        // followed by row Y with parent X both import, while Y listed before X fails.
        Map<String, OrgUnit> allOrgUnitByCode = orgUnitCache.get().stream()
                .collect(Collectors.toMap(OrgUnit::getCode, Function.identity()));

        List<OrgUnitImportDto> enableSourceList = sourceList.stream()
                .filter(d -> StringUtils.isBlank(d.getErrorMsg()))
                .collect(Collectors.toList());

        Map<String, OrgUnit> needCreateByCode = new HashMap<>(enableSourceList.size());
        Map<String, OrgUnit> needUpdateByCode = new HashMap<>(enableSourceList.size());
        // Codes handled in this import; used to reject a second row with the same code.
        Map<String, OrgUnit> alreadyHandleByCode = new HashMap<>(enableSourceList.size());

        // 记录组织职能改变的业务单元树
        Map<Long, Set<String>> functionTypeByRootId = new HashMap<>(enableSourceList.size());

        // Advances only for rows that get created or updated, and is handed to
        // OrgUnit.fromOrgUnitImportDto for each new unit.
        int counter = 0;
        for (OrgUnitImportDto orgUnitImportDto : enableSourceList) {
            String code = orgUnitImportDto.getCode();
            OrgUnit parent = allOrgUnitByCode.get(orgUnitImportDto.getParentCode());

            // The parent is checked before duplicates, so a duplicate row whose parent is missing
            // is reported as a missing parent.
            if (null == parent) {
                orgUnitImportDto.appendErrorMsg("上级业务单元不存在:" + orgUnitImportDto.getParentCode());
                continue;
            }

            if (alreadyHandleByCode.containsKey(code)) {
                orgUnitImportDto.appendErrorMsg("业务单元编码重复:" + code);
                continue;
            }

            OrgUnit target;
            // For an existing code, the child and function-tree handlers run before updateParent
            // and updateByOrgUnitImportDto, so they still see the unit's current parent and
            // fields.
            if (allOrgUnitByCode.containsKey(code)) {
                target = allOrgUnitByCode.get(code);

                // 处理子级因父级或名称改变
                Supplier<OrgUnit> newParentOrgUnitSupplier = () -> parent;
                // Children are matched on a "|id|" segment of allParentId, so id 12 matches
                // "|3|12|" but not "|3|112|"; units created earlier in this import are searched
                // too.
                Supplier<List<OrgUnit>> childUnitListSupplier = () -> allOrgUnitByCode.values().stream()
                        .filter(d -> d.getAllParentId().contains("|" + target.getId() + "|")).collect(Collectors.toList());
                OrgUnit newParent = orgUnitService.handleChildParentOrNameModify(target, childUnitListSupplier, newParentOrgUnitSupplier);

                functionOrgTreeService.handleParentModify(target, newParent);
                target.updateParent(parent);
                target.updateByOrgUnitImportDto(orgUnitImportDto);
                orgUnitImportDto.setImportType(ImportType.UPDATE);
                needUpdateByCode.put(target.getCode(), target);
            } else {
                orgUnitImportDto.setImportType(ImportType.CREATE);
                target = OrgUnit.fromOrgUnitImportDto(counter, idWorker.nextId(), tenantId, parent, orgUnitImportDto);
                allOrgUnitByCode.put(target.getCode(), target);
                needCreateByCode.put(target.getCode(), target);
            }

            alreadyHandleByCode.put(target.getCode(), target);
            // Gathers, per root id, the function type codes of every unit imported into that tree,
            // so each root is refreshed only once below.
            Set<String> functionTypeCodes = functionTypeByRootId.computeIfAbsent(target.getRootId(), k -> new HashSet<>());
            functionTypeCodes.addAll(target.getFunctionTypeList());
            counter++;
        }

        orgUnitService.batchInsert(needCreateByCode.values());
        orgUnitService.batchUpdate(needUpdateByCode.values());

        // 刷新组织树
        Map<String, DictItemMinVo> functionTypeDictMap = orgFunctionTypeCache.get();
        // Each code is turned back into its dictionary display name and item value before the tree
        // under rootId is refreshed.
        functionTypeByRootId.forEach((rootId, functionTypeCodes) -> {
            List<FunctionTypeDto> functionTypeList = functionTypeCodes.stream()
                    .map(functionTypeDictMap::get)
                    .map(dict -> new FunctionTypeDto(dict.getDisplayName(), dict.getItemValue())).collect(Collectors.toList());
            orgService.refresh(rootId, tenantId, functionTypeList);
        });
    }

    /**
     * Returns one line per source row, valid or not: the nine cells as read, then "导入成功" if the
     * row has no error, otherwise its error text.
     */
    @Override
    protected List<List<Object>> getResultData(List<OrgUnitImportDto> sourceList) {
        if (CollectionUtils.isNotEmpty(sourceList)) {
            return sourceList.stream().map(i -> {
                List<Object> item = new ArrayList<>(12);
                item.add(i.getCode());
                item.add(i.getName());
                item.add(i.getParentCode());
                item.add(i.getEntityProperty());

                item.add(i.getPhone());
                item.add(i.getAddress());
                item.add(i.getAdminName());
                item.add(i.getStatusStr());
                item.add(i.getFunctionTypeStr());

                item.add(StringUtils.isBlank(i.getErrorMsg()) ? "导入成功" : i.getErrorMsg());
                return item;
            }).collect(Collectors.toList());
        }
        // A null or empty source list yields an empty result.
        return Collections.emptyList();
    }

    /**
     * Removes every cache set in init, so a thread reused for a later import cannot see this
     * tenant's dictionaries or units.
     */
    @Override
    protected void doFinally() {
        orgFunctionTypeCache.remove();
        orgEntityPropertyCache.remove();
        orgUnitCache.remove();
        companyByCodeCache.remove();
    }
}
