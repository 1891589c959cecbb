/*
 * Implements CodeRuleApi on top of the code-rule domain services and the rule cache. Rule creation
 * is handed to CodeRuleService. listCodeEntity merges current, code-enabled entity releases from
 * the basic-data metadata API with the entity versions stored locally. queryByEntityCode and
 * enableCodeRules both build per-field rule views through CodeRuleQueryService.fillRule;
 * enableCodeRules also marks the referenced codes as used and writes the result to the rule cache.
 * queryByPage adds to a page of rules the name and id of each rule's code, looked up in the date,
 * date-serial, fixed, serial and reference code services.
 */
package com.renrelin.mp.bbc.code.maker.application;

import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityReleaseQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.bbc.code.maker.api.CodeRuleApi;
import com.renrelin.mp.bbc.code.maker.api.constant.repository.CodeMakerRuleRepository;
import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.EntityReleaseQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.CodeRuleListRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.EntityReleaseRespDto;
import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeEntity;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeRule;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeRuleRepository;
import com.renrelin.mp.bbc.code.maker.domain.service.CodeRuleService;
import com.renrelin.mp.bbc.code.maker.domain.service.DateCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.DateSerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.FixedCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.ReferenceCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.SerialCodeService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.CodeRuleQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.DateSerialCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.FixedCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.ReferenceCodeQueryService;
import com.renrelin.mp.bbc.code.maker.domain.service.query.SerialCodeQueryService;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

public class CodeRuleApplicationService implements CodeRuleApi {

    private final CodeRuleService codeRuleService;
    private final CodeRuleQueryService codeRuleQueryService;

    /**
     * Read services for the five code types; queryByPage asks each of them for the codes on the
     * current page.
     */
    private final DateSerialCodeQueryService dateSerialCodeQueryService;
    private final DateCodeQueryService dateCodeQueryService;
    private final FixedCodeQueryService fixedCodeQueryService;
    private final SerialCodeQueryService serialCodeQueryService;
    private final ReferenceCodeQueryService referenceCodeQueryService;

    /**
     * Write services for the same five types; enableCodeRules calls the one matching a rule's code
     * type to mark that code as used.
     */
    private final DateCodeService dateCodeService;
    private final DateSerialCodeService dateSerialCodeService;
    private final FixedCodeService fixedCodeService;
    private final SerialCodeService serialCodeService;
    private final ReferenceCodeService referenceCodeService;

    /**
     * Rule cache that enableCodeRules fills with the assembled rule of a field.
     */
    private final CodeMakerRuleRepository codeMakerRuleRepository;
    /**
     * Basic-data metadata API; listCodeEntity reads entity releases from it.
     */
    private final EntityMetadataApi entityMetadataApi;

    /**
     * Repository for the per-rule status update by id in enableCodeRules.
     */
    private final CodeRuleRepository codeRuleRepository;

    public CodeRuleApplicationService(CodeRuleService codeRuleService, CodeRuleQueryService codeRuleQueryService,
                                      DateSerialCodeQueryService dateSerialCodeQueryService,
                                      DateCodeQueryService dateCodeQueryService,
                                      FixedCodeQueryService fixedCodeQueryService,
                                      SerialCodeQueryService serialCodeQueryService,
                                      ReferenceCodeQueryService referenceCodeQueryService,
                                      DateCodeService dateCodeService, DateSerialCodeService dateSerialCodeService,
                                      FixedCodeService fixedCodeService, SerialCodeService serialCodeService,
                                      ReferenceCodeService referenceCodeService,
                                      CodeMakerRuleRepository codeMakerRuleRepository, EntityMetadataApi entityMetadataApi,
                                      CodeRuleRepository codeRuleRepository) {
        this.codeRuleService = codeRuleService;
        this.codeRuleQueryService = codeRuleQueryService;
        this.dateSerialCodeQueryService = dateSerialCodeQueryService;
        this.dateCodeQueryService = dateCodeQueryService;
        this.fixedCodeQueryService = fixedCodeQueryService;
        this.serialCodeQueryService = serialCodeQueryService;
        this.referenceCodeQueryService = referenceCodeQueryService;
        this.dateCodeService = dateCodeService;
        this.dateSerialCodeService = dateSerialCodeService;
        this.fixedCodeService = fixedCodeService;
        this.serialCodeService = serialCodeService;
        this.referenceCodeService = referenceCodeService;
        this.codeMakerRuleRepository = codeMakerRuleRepository;
        this.entityMetadataApi = entityMetadataApi;
        this.codeRuleRepository = codeRuleRepository;
    }

    /**
     * rollbackFor = Exception.class widens Spring's default, which rolls back only on unchecked
     * exceptions and errors, so a checked exception from saveCodeRules also rolls the transaction
     * back.
     */
    @Transactional(rollbackFor = Exception.class)
    public void createCodeRules(String entityCode, String entityFieldCode, List<CodeRuleCreateReqDto> codeRuleCreateReqDtos) {
        codeRuleService.saveCodeRules(entityCode, entityFieldCode, codeRuleCreateReqDtos);
    }

    /**
     * Copies the basic-data release view field by field into this module's response DTO. The
     * version set here is replaced in listCodeEntity when a local code entity exists for the same
     * entity code.
     */
    private EntityReleaseRespDto convertEntityReleaseVo(EntityReleaseVo vo) {
        EntityReleaseRespDto dto = new EntityReleaseRespDto();
        dto.setId(vo.getId());
        dto.setEntityId(vo.getEntityId());
        dto.setCenterId(vo.getCenterId());
        dto.setCenterName(vo.getCenterName());
        dto.setCenterCode(vo.getCenterCode());
        dto.setDomainId(vo.getDomainId());
        dto.setDomainName(vo.getDomainName());
        dto.setDomainCode(vo.getDomainCode());
        dto.setName(vo.getName());
        dto.setCode(vo.getCode());
        dto.setDescription(vo.getDescription());
        dto.setControlEnabled(vo.getControlEnabled());
        dto.setArrangeEnabled(vo.getArrangeEnabled());
        dto.setExtendEnabled(vo.getExtendEnabled());
        dto.setCodeEnabled(vo.getCodeEnabled());
        dto.setVersion(vo.getVersion());
        dto.setCurrentFlag(vo.getCurrentFlag());
        return dto;
    }

    /**
     * Returns the releases in the order the metadata API gave them. The map built below holds the
     * same DTO objects as the list, so setting a version through the map changes the returned
     * list. Example: release ORDER at version 3 plus a code entity for ORDER recording version 2
     * returns ORDER at version 2; releases without a code entity keep their own version.
     */
    public List<EntityReleaseRespDto> listCodeEntity(EntityReleaseQueryReqDto queryDto) {
        EntityReleaseQueryDto entityReleaseQueryDto = BeanUtils.copyProperties(new EntityReleaseQueryDto(), queryDto);
        // Set after the copy, so these two filters apply whatever the caller sent: only current
        // releases of entities with coding enabled are listed.
        entityReleaseQueryDto.setCodeEnabled(true);
        entityReleaseQueryDto.setCurrentFlag(true);
        List<EntityReleaseRespDto> entityReleaseVos = entityMetadataApi.listEntityRelease(entityReleaseQueryDto).stream().map(this::convertEntityReleaseVo).collect(Collectors.toList());
        // toMap throws IllegalStateException if two returned releases share a code.
        Map<String, EntityReleaseRespDto> entityReleaseVoMap = entityReleaseVos.stream().collect(Collectors.toMap(EntityReleaseRespDto::getCode, Function.identity()));
        List<CodeEntity> codeEntities = codeRuleQueryService.queryCodeEntityAll();
        // Code entities whose entity code is not among the listed releases are ignored.
        codeEntities.forEach(codeEntity -> {
            if (entityReleaseVoMap.containsKey(codeEntity.getEntityCode())) {
                entityReleaseVoMap.get(codeEntity.getEntityCode()).setVersion(codeEntity.getEntityVersion());
            }
        });
        return entityReleaseVos;
    }

    /**
     * Builds the view of every field of the entity that has enabled rules. Rules are filtered to
     * ENABLED and grouped by field code, and fillRule turns each group into one CodeRuleDto. A
     * field whose rules are all disabled is missing from the map, and an entity with no enabled
     * rules gives an empty map.
     */
    public Map<String, CodeRuleDto> queryByEntityCode(String entityCode) {
        List<CodeRule> codeRuleList = codeRuleQueryService.queryByEntityCode(entityCode);
        Map<String, List<CodeRule>> entityFieldRule = codeRuleList.stream().filter(codeRule -> BasicStatus.ENABLED.equals(codeRule.getStatus())).collect(Collectors.groupingBy(CodeRule::getEntityFieldCode));
        Map<String, CodeRuleDto> resultMap = new HashMap<>(entityFieldRule.size());
        entityFieldRule.forEach((fieldCode, codeRules) -> {
            if (!CollectionUtils.isEmpty(codeRules)) {
                CodeRuleDto codeRuleDto = codeRuleQueryService.fillRule(codeRules);
                resultMap.put(fieldCode, codeRuleDto);
            }
        });
        return resultMap;
    }

    /**
     * Enables all rules on one field in one transaction. Each rule's code is marked as used in the
     * service for its code type, and the rule is saved with ENABLED status. Finally fillRule
     * assembles the field's rules and the result is saved to the rule cache. The cache write
     * happens before the transaction commits on return. A field with no rules returns early and
     * leaves the cache untouched.
     */
    @Transactional(rollbackFor = Exception.class)
    public void enableCodeRules(String entityCode, String entityFieldCode) {
        List<CodeRule> codeRules = codeRuleQueryService.queryByEntityCodeAndEntityFieldCode(entityCode, entityFieldCode);
        if (CollectionUtils.isEmpty(codeRules)) {
            return;
        }
        // 将里面引用的编号状态更新为启用
        codeRules.stream().forEach(rule -> {
            // A rule whose code type matches none of the five branches gets no code marked as
            // used, but it is still enabled below.
            CodeType codeType = rule.getCodeType();
            String code = rule.getCode();
            if (CodeType.DATE.equals(codeType)) {
                dateCodeService.updateIsUsed(code);
            } else if (CodeType.FIXED.equals(codeType)) {
                fixedCodeService.updateIsUsed(code);
            } else if (CodeType.SERIAL.equals(codeType)) {
                serialCodeService.updateIsUsed(code);
            } else if (CodeType.REFERENCE.equals(codeType)) {
                referenceCodeService.updateIsUsed(code);
            } else if (CodeType.DATE_SERIAL.equals(codeType)) {
                dateSerialCodeService.updateIsUsed(code);
            }
            // The status is also set on the in-memory rule, so the list passed to fillRule after
            // the loop already shows every rule as enabled.
            rule.setStatus(BasicStatus.ENABLED);
            codeRuleRepository.updateById(rule, rule.getId());
        });
        // 填充和缓存
        codeMakerRuleRepository.saveCodeRule(codeRuleQueryService.fillRule(codeRules));
    }

    @Override
    public Long create(CodeRuleCreateReqDto codeRuleCreateReqDto) {
        return null;
    }

    public void delete(Long id) {
        throw new UnsupportedOperationException();
    }

    public void batchDelete(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CodeRuleDto queryById(Long id) {
        return null;
    }

    /**
     * Adds to one page of rules the name and id of the code each rule points to. The page's codes
     * are looked up with one batch query per code type rather than one query per row, and each
     * result is indexed by code.
     */
    @Override
    public Page<CodeRuleListRespDto> queryByPage(CodeRuleQueryReqDto query) {
        Page<CodeRule> page = codeRuleQueryService.queryByPage(query);
        List<CodeRuleListRespDto> result = page.getDatas().stream().map(CodeRule::toPageRespDto).collect(Collectors.toList());
        // One list of all codes on the page, in row order and possibly with repeats, is sent to
        // every code type's query, whatever each rule's own type is.
        List<String> codes = page.getDatas().stream().map(CodeRule::getCode).collect(Collectors.toList());

        List<DateCode> dateCodes = dateCodeQueryService.listByCodes(codes);
        // Each toMap here throws IllegalStateException if one type's query returns two records
        // with the same code.
        Map<String, DateCode> dataCodeMap = dateCodes.stream().collect(Collectors.toMap(DateCode::getCode, Function.identity()));

        List<FixedCode> fixedCodes = fixedCodeQueryService.listByCodes(codes);
        Map<String, FixedCode> fixedCodeMap = fixedCodes.stream().collect(Collectors.toMap(FixedCode::getCode, Function.identity()));

        List<SerialCode> serialCodes = serialCodeQueryService.listByCodes(codes);
        Map<String, SerialCode> serialCodeMap = serialCodes.stream().collect(Collectors.toMap(SerialCode::getCode, Function.identity()));

        List<ReferenceCode> referenceCodes = referenceCodeQueryService.listByCodes(codes);
        Map<String, ReferenceCode> referenceCodeMap = referenceCodes.stream().collect(Collectors.toMap(ReferenceCode::getCode, Function.identity()));

        List<DateSerialCode> dateSerialCodes = dateSerialCodeQueryService.listByCodes(codes);
        Map<String, DateSerialCode> dateSerialCodeMap = dateSerialCodes.stream().collect(Collectors.toMap(SerialCode::getCode, Function.identity()));

        // The row's code type chooses which map to read. Example: a SERIAL row with code S01 takes
        // its name and id from serialCodeMap. When S01 is absent there, or the type is none of the
        // five, the name stays an empty string and the id stays null.
        result.forEach(each -> {
            String codeName = "";
            Long codeId = null;
            if (CodeType.DATE.equals(each.getCodeType())) {
                DateCode dateCode = dataCodeMap.get(each.getCode());
                if (dateCode != null) {
                    codeName = dateCode.getName();
                    codeId = dateCode.getId();
                }
            }
            if (CodeType.DATE_SERIAL.equals(each.getCodeType())) {
                DateSerialCode dateSerialCode = dateSerialCodeMap.get(each.getCode());
                if (dateSerialCode != null) {
                    codeName = dateSerialCode.getName();
                    codeId = dateSerialCode.getId();
                }
            }
            if (CodeType.FIXED.equals(each.getCodeType())) {
                FixedCode fixedCode = fixedCodeMap.get(each.getCode());
                if (fixedCode != null) {
                    codeName = fixedCode.getName();
                    codeId = fixedCode.getId();
                }
            }
            if (CodeType.SERIAL.equals(each.getCodeType())) {
                SerialCode serialCode = serialCodeMap.get(each.getCode());
                if (serialCode != null) {
                    codeName = serialCode.getName();
                    codeId = serialCode.getId();
                }
            }
            if (CodeType.REFERENCE.equals(each.getCodeType())) {
                ReferenceCode referenceCode = referenceCodeMap.get(each.getCode());
                if (referenceCode != null) {
                    codeName = referenceCode.getName();
                    codeId = referenceCode.getId();
                }
            }
            each.setCodeName(codeName);
            each.setCodeId(codeId);
        });
        // The page keeps the current page, page size and total of the rule query, with the
        // filled-in rows as its data.
        return new Page<>(page.getCurrent(), page.getPageSize(), page.getTotal(), result);
    }

    @Override
    public void update(CodeRuleUpdateReqDto codeRuleUpdateReqDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateByNoValid(CodeRuleUpdateReqDto codeRuleUpdateReqDto) {
        throw new UnsupportedOperationException();
    }
}
