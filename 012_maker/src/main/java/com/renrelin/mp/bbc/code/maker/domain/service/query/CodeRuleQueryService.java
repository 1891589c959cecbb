/*
 * Reads code rules and code entities, and assembles a rule's elements into one DTO. The simple
 * lookups pass straight to CodeRuleRepository or CodeEntityRepository. fillRule is where the five
 * element query services come in, each resolving an element of its own type by code. Generic
 * queries inherited from the base class run on a CodeRuleQueryBean, which getCommonQueryBean
 * builds from the request DTO.
 */
package com.renrelin.mp.bbc.code.maker.domain.service.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.code.maker.api.dto.CodeRuleDto;
import com.renrelin.mp.bbc.code.maker.api.dto.DateCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.DateSerialCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.FixedCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.CodeRuleQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeEntity;
import com.renrelin.mp.bbc.code.maker.domain.entity.CodeRule;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.DateSerialCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.FixedCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.ReferenceCode;
import com.renrelin.mp.bbc.code.maker.domain.entity.SerialCode;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeEntityRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.CodeRuleRepository;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.CodeRuleQueryBean;
import com.renrelin.mp.bc.commom.code.domain.service.CommonQueryBeanQueryService;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 编码规则 - QueryService
 */
public class CodeRuleQueryService extends
  CommonQueryBeanQueryService<CodeRule, CodeRuleQueryBean, CodeRuleQueryReqDto, Long> {

    private final CodeRuleRepository codeRuleRepository;

    private final CodeEntityRepository codeEntityRepository;

    /**
     * Within this class, these five services are used only by fillRule, one for each CodeType it
     * handles.
     */
    private final DateSerialCodeQueryService dateSerialCodeQueryService;

    private final DateCodeQueryService dateCodeQueryService;

    private final FixedCodeQueryService fixedCodeQueryService;

    private final SerialCodeQueryService serialCodeQueryService;

    private final ReferenceCodeQueryService referenceCodeQueryService;

    public CodeRuleQueryService(CodeRuleRepository codeRuleRepository,
                                CodeEntityRepository codeEntityRepository,
                                DateSerialCodeQueryService dateSerialCodeQueryService,
                                DateCodeQueryService dateCodeQueryService,
                                FixedCodeQueryService fixedCodeQueryService,
                                SerialCodeQueryService serialCodeQueryService,
                                ReferenceCodeQueryService referenceCodeQueryService) {
        // The base query class gets the same rule repository, so inherited queries and the methods
        // below read through one repository.
        super(codeRuleRepository);
        this.codeRuleRepository = codeRuleRepository;
        this.codeEntityRepository = codeEntityRepository;
        this.dateSerialCodeQueryService = dateSerialCodeQueryService;
        this.dateCodeQueryService = dateCodeQueryService;
        this.fixedCodeQueryService = fixedCodeQueryService;
        this.serialCodeQueryService = serialCodeQueryService;
        this.referenceCodeQueryService = referenceCodeQueryService;
    }

    /**
     * Returns every code entity row with no filter applied.
     */
    public List<CodeEntity> queryCodeEntityAll() {
        return this.codeEntityRepository.findAll();
    }

    /**
     * 查询所有租户的规则
     *
     * @return 所有的规则
     */
    public List<CodeRule> queryAllRules() {
        // Selects rules by a non-null tenant id, so rows that have no tenant are left out.
        return this.codeRuleRepository.findByTenantIdIsNotNull();
    }

    /**
     * 根据表单id和表单字段id查询元素列表
     *
     * @param entityCode      表单id
     * @param entityFieldCode 表单字段id
     * @return 元素列表
     */
    public List<CodeRule> queryByEntityCodeAndEntityFieldCode(String entityCode, String entityFieldCode) {
        // Uses the same repository lookup that CodeRuleService.saveCodeRules runs before replacing
        // a field's rules.
        return this.codeRuleRepository.findByEntityCodeAndEntityFieldCode(entityCode, entityFieldCode);
    }

    /**
     * 根据表单id查询元素列表
     *
     * @param entityCode 表单id
     * @return 元素列表
     */
    public List<CodeRule> queryByEntityCode(String entityCode) {
        return this.codeRuleRepository.findByEntityCode(entityCode);
    }

    /**
     * 根据表单id和元素编码集合查询元素列表
     *
     * @param entityCode 表单id
     * @param codes      元素编码集合
     * @return 元素列表
     */
    public List<CodeRule> queryByEntityCodeAndCodeIn(String entityCode, List<String> codes) {
        // An empty or null code list returns an immutable empty list without touching the
        // repository, so callers must not add to the result in that case.
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }
        return this.codeRuleRepository.findByEntityCodeAndCodeIn(entityCode, codes);
    }

    /**
     * Header fields come from the first rule only; an empty list makes iterator().next() throw
     * NoSuchElementException, so callers must pass at least one rule.
     */
    public CodeRuleDto fillRule(List<CodeRule> codeRules) {
        CodeRuleDto codeRuleDto = BeanUtils.copyProperties(new CodeRuleDto(), codeRules.iterator().next());
        // Each rule becomes a JSON object of its element DTO, in input order. Example: rules [DATE
        // d1, FIXED f1] give codes = [DateCodeDto of d1, FixedCodeDto of f1]; a rule of any other
        // type maps to null and the filter below drops it.
        List<JSONObject> codes = codeRules.stream().map(x -> {
            CodeType codeType = x.getCodeType();
            String code = x.getCode();
            if (CodeType.DATE.equals(codeType)) {
                // Serializing the DTO with fastjson and parsing it back turns each differently
                // typed DTO into a JSONObject, so one list can hold all five kinds.
                return JSONObject.parseObject(JSON.toJSONString(BeanUtils.copyProperties(new DateCodeDto(), dateCodeQueryService.queryByCode(code))));
            } else if (CodeType.FIXED.equals(codeType)) {
                return JSONObject.parseObject(JSON.toJSONString(BeanUtils.copyProperties(new FixedCodeDto(), fixedCodeQueryService.queryByCode(code))));
            } else if (CodeType.SERIAL.equals(codeType)) {
                return JSONObject.parseObject(JSON.toJSONString(BeanUtils.copyProperties(new SerialCodeDto(), serialCodeQueryService.queryByCode(code))));
            } else if (CodeType.REFERENCE.equals(codeType)) {
                return JSONObject.parseObject(JSON.toJSONString(BeanUtils.copyProperties(new ReferenceCodeDto(), referenceCodeQueryService.queryByCode(code))));
            } else if (CodeType.DATE_SERIAL.equals(codeType)) {
                return JSONObject.parseObject(JSON.toJSONString(BeanUtils.copyProperties(new DateSerialCodeDto(), dateSerialCodeQueryService.queryByCode(code))));
            }
            // A rule whose codeType is null also ends here, since each equals call is made on the
            // enum constant rather than on codeType.
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
        codeRuleDto.setCodes(codes);
        return codeRuleDto;
    }

    @Override
    public CodeRuleQueryBean getCommonQueryBean(CodeRuleQueryReqDto codeRuleQueryReqDto) {
        // Copies the request DTO's matching properties onto a new query bean for the inherited
        // generic queries.
        return BeanUtils.copyProperties(new CodeRuleQueryBean(), codeRuleQueryReqDto);
    }
}
