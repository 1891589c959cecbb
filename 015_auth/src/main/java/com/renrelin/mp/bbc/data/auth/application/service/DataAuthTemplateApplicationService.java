/*
 * Application service for data-auth templates: paging, reading one template with its details,
 * creating and modifying data and field templates, and deleting. Each by-id operation first loads
 * the template through get, which throws OBJECT_NOT_FOUND, so an unknown id never reaches a write.
 * Details sit in a separate repository keyed by template id. Their value ids, values and parameter
 * maps are stored as JSON strings written by fillDetail and parsed back in toDetailVos. Each
 * method that writes both the template and its details runs in one transaction that is rolled back
 * on any exception.
 */
package com.renrelin.mp.bbc.data.auth.application.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bbc.data.auth.api.DataAuthErrorCode;
import com.renrelin.mp.bbc.data.auth.api.DataAuthTemplateApi;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplatePageDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateDetailVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateListVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateVo;
import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplate;
import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplateDetail;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateDetailRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.DataAuthTemplateRepository;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.query.DataAuthTemplateQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 数据权限模板应用服务的实现类。数据权限模板（DATA）为受控实体的一个条件字段，带若干详情（每种条件类型一条）；
 * 字段权限模板（FIELD）只标记受控实体及其脱敏方式。
 * </p>
 */
public class DataAuthTemplateApplicationService implements DataAuthTemplateApi {

    private final DataAuthTemplateRepository dataAuthTemplateRepository;

    private final DataAuthTemplateDetailRepository dataAuthTemplateDetailRepository;

    public DataAuthTemplateApplicationService(DataAuthTemplateRepository dataAuthTemplateRepository,
                                              DataAuthTemplateDetailRepository dataAuthTemplateDetailRepository) {
        this.dataAuthTemplateRepository = dataAuthTemplateRepository;
        this.dataAuthTemplateDetailRepository = dataAuthTemplateDetailRepository;
    }

    @Override
    public Page<DataAuthTemplateListVo> queryByPage(DataAuthTemplatePageDto pageDto) {
        // Only entity code and type reach the query; the remaining request fields only drive
        // paging.
        DataAuthTemplateQueryBean queryBean = new DataAuthTemplateQueryBean();
        queryBean.setEntityCode(pageDto.getEntityCode());
        queryBean.setType(pageDto.getType());
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(pageDto.getCurrent());
        pageParam.setPageSize(pageDto.getPageSize());
        // Counts first; a count of zero skips the page query.
        long total = dataAuthTemplateRepository.countByQueryBean(queryBean);
        List<DataAuthTemplateListVo> datas = total == 0 ? List.of()
                : dataAuthTemplateRepository.searchByQueryBean(queryBean, pageParam).stream()
                .map(template -> BeanUtils.copyProperties(new DataAuthTemplateListVo(), template)).toList();
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, datas);
    }

    @Override
    public DataAuthTemplateVo queryById(Long id) {
        DataAuthTemplate template = get(id);
        DataAuthTemplateVo vo = BeanUtils.copyProperties(new DataAuthTemplateVo(), template);
        // toDetailVos groups details by template id. A template with no details has no key in that
        // map, hence the empty-list default.
        vo.setDetails(toDetailVos(Collections.singletonList(template)).getOrDefault(id, Collections.emptyList()));
        return vo;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Long id) {
        get(id);
        // The template and its details are removed in one transaction, so a failure in either
        // delete rolls both back.
        dataAuthTemplateRepository.delete(id);
        dataAuthTemplateDetailRepository.deleteByTemplateId(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long createDataAuthTemplate(DataAuthTemplateCreateDto createDto) {
        // Fields are copied from the request, then the type is forced to DATA whatever the request
        // sent.
        DataAuthTemplate template = BeanUtils.copyProperties(new DataAuthTemplate(), createDto);
        template.setType(DataAuthType.DATA);
        // After save the entity must carry its new id, because both the details and the return
        // value read it.
        dataAuthTemplateRepository.save(template);
        // A null detail list creates a template without details.
        if (createDto.getDetails() != null) {
            createDto.getDetails().forEach(detail -> dataAuthTemplateDetailRepository.save(toDetail(template.getId(), detail)));
        }
        return template.getId();
    }

    @Override
    public Long createFieldAuthTemplate(FieldAuthTemplateCreateDto createDto) {
        // Field templates have no details, so a single save is enough and no transaction is
        // declared.
        DataAuthTemplate template = BeanUtils.copyProperties(new DataAuthTemplate(), createDto);
        template.setType(DataAuthType.FIELD);
        dataAuthTemplateRepository.save(template);
        return template.getId();
    }

    /**
     * Details keep their ids: a detail sent with an id is updated, one without is added, and a
     * stored detail missing from the request is removed. Role conditions point at detail ids, so
     * an unchanged detail must not be recreated.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyDataAuthTemplate(DataAuthTemplateModifyDto modifyDto) {
        DataAuthTemplate template = get(modifyDto.getId());
        BeanUtils.copyProperties(template, modifyDto);
        dataAuthTemplateRepository.updateById(template, template.getId());
        // A null detail list is treated as empty, so every stored detail of the template ends up
        // deleted.
        List<DataAuthTemplateDetailVo> details = modifyDto.getDetails() == null ? List.of() : modifyDto.getDetails();
        // Stored details are indexed by id. Matched entries are removed from this map as the
        // request is walked, so whatever remains afterwards is what the request dropped.
        Map<Long, DataAuthTemplateDetail> stored = dataAuthTemplateDetailRepository
                .findByTemplateIdIn(Collections.singletonList(template.getId())).stream()
                .collect(Collectors.toMap(DataAuthTemplateDetail::getId, Function.identity()));
        for (DataAuthTemplateDetailVo detailVo : details) {
            // A request detail that has no id, or whose id is not one of this template's stored
            // details, gets saved as a new detail. For example, with stored details 1, 2 and 3 and
            // request details 1, one without id, and 4: detail 1 is updated, two new details are
            // saved, and details 2 and 3 are deleted. A repeated id matches only once; its second
            // occurrence becomes a new detail.
            DataAuthTemplateDetail detail = detailVo.getId() == null ? null : stored.remove(detailVo.getId());
            if (detail != null) {
                fillDetail(detail, detailVo);
                // The matched detail keeps its own id and template id; only its type and JSON
                // columns are refilled from the request.
                dataAuthTemplateDetailRepository.updateByIdWithNullValue(detail, detail.getId());
            } else {
                dataAuthTemplateDetailRepository.save(toDetail(template.getId(), detailVo));
            }
        }
        // Leftover details are deleted in a single call, and only when there are some.
        if (!stored.isEmpty()) {
            dataAuthTemplateDetailRepository.deleteByIdIn(stored.keySet());
        }
    }

    @Override
    public void modifyFieldAuthTemplate(FieldAuthTemplateModifyDto modifyDto) {
        // Field templates carry no details, so only the template row is updated.
        DataAuthTemplate template = get(modifyDto.getId());
        BeanUtils.copyProperties(template, modifyDto);
        dataAuthTemplateRepository.updateById(template, template.getId());
    }

    /**
     * Details of the given templates as views, keyed by template id. Each view carries its
     * template's entity and condition field, then its own id, type and value lists.
     */
    Map<Long, List<DataAuthTemplateDetailVo>> toDetailVos(Collection<DataAuthTemplate> templates) {
        // Empty input returns at once without querying details.
        if (templates.isEmpty()) {
            return Collections.emptyMap();
        }
        // Collectors.toMap throws on duplicate keys, so each template may appear only once.
        Map<Long, DataAuthTemplate> templateMap = templates.stream()
                .collect(Collectors.toMap(DataAuthTemplate::getId, Function.identity()));
        // Details of all given templates come from one query and are grouped by the template id
        // that each view receives from its template or detail.
        return dataAuthTemplateDetailRepository.findByTemplateIdIn(templateMap.keySet()).stream()
                .map(detail -> {
                    // The template is copied first and the detail second, so the detail's fields
                    // replace same-named template fields.
                    DataAuthTemplateDetailVo vo = BeanUtils.copyProperties(new DataAuthTemplateDetailVo(), templateMap.get(detail.getTemplateId()));
                    BeanUtils.copyProperties(vo, detail);
                    // JSON columns are parsed back into lists; a null column stays null rather
                    // than becoming an empty list.
                    vo.setConditionValueIds(detail.getConditionValueIds() == null ? null : JSON.parseArray(detail.getConditionValueIds(), Long.class));
                    vo.setValues(detail.getConditionValues() == null ? null : JSON.parseArray(detail.getConditionValues(), String.class));
                    // Parameter values are a JSON array of string maps: [{"k":"v"}] becomes a list
                    // holding one map with key k.
                    vo.setParameterValueList(detail.getParameterValues() == null ? null
                            : JSON.parseObject(detail.getParameterValues(), new TypeReference<List<Map<String, String>>>() {
                    }));
                    return vo;
                })
                .collect(Collectors.groupingBy(DataAuthTemplateDetailVo::getTemplateId));
    }

    /**
     * Shared existence check: returns the stored template, or throws BaseException with
     * OBJECT_NOT_FOUND and the id.
     */
    DataAuthTemplate get(Long id) {
        DataAuthTemplate template = dataAuthTemplateRepository.findOne(id);
        if (template == null) {
            throw new BaseException(DataAuthErrorCode.OBJECT_NOT_FOUND, id);
        }
        return template;
    }

    /**
     * New detail bound to the given template; its own id is left unset.
     */
    private DataAuthTemplateDetail toDetail(Long templateId, DataAuthTemplateDetailVo detailVo) {
        DataAuthTemplateDetail detail = new DataAuthTemplateDetail();
        detail.setTemplateId(templateId);
        fillDetail(detail, detailVo);
        return detail;
    }

    /**
     * Writes only the condition type and the three JSON columns. The detail's id and template id
     * are untouched, which keeps an updated detail attached to its row and template.
     */
    private void fillDetail(DataAuthTemplateDetail detail, DataAuthTemplateDetailVo detailVo) {
        detail.setConditionType(detailVo.getConditionType());
        // Each list is stored as JSON text, so the id list [3, 5] becomes the string [3,5]; null
        // stays null.
        detail.setConditionValueIds(toJson(detailVo.getConditionValueIds()));
        detail.setConditionValues(toJson(detailVo.getValues()));
        detail.setParameterValues(toJson(detailVo.getParameterValueList()));
    }

    private static String toJson(Object value) {
        // The null check keeps a missing value as a database null rather than JSON text.
        return Objects.isNull(value) ? null : JSON.toJSONString(value);
    }
}
