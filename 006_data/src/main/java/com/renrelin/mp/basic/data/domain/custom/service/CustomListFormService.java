/*
 * Reads and replaces a user's saved list layout for a form code. The layout is stored as
 * CustomListForm rows of two kinds: FORM_COLUMN rows that form a tree of columns, and CONDITION
 * rows that list query-condition columns. Each save first deletes the user's rows of that kind for
 * the form, then batch-inserts freshly built rows, so the delete must run before the insert. Reads
 * fetch one kind and keep only top-level rows, those with parentId 0. Column ids come from the
 * shared IdWorker so that children can hold their parent's id before anything is inserted.
 */
package com.renrelin.mp.basic.data.domain.custom.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.custom.CustomListFormType;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormConditionCreateDto;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormCreateDto;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormConditionVo;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormVo;
import com.renrelin.mp.basic.data.domain.custom.entity.CustomListForm;
import com.renrelin.mp.basic.data.domain.custom.repository.CustomListFormRepository;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class CustomListFormService {

    private final CustomListFormRepository customListFormRepository;
    private final IdWorker idWorker;

    public CustomListFormService(CustomListFormRepository customListFormRepository, IdWorker idWorker) {
        this.customListFormRepository = customListFormRepository;
        this.idWorker = idWorker;
    }

    /**
     * A blank or null formCode throws EMPTY_VALUE. When the user has no saved columns the method
     * returns null, not an empty view, so callers must check for null.
     */
    public CustomListFormVo getCustomListForm(String formCode, long userId) {
        if (!StringUtils.hasText(formCode)) {
            throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"formCode"});
        }
        List<CustomListForm> list = customListFormRepository.findByFormCodeAndUserIdAndTypeOrderBySortNumAsc(formCode, userId, CustomListFormType.FORM_COLUMN);
        if (!CollectionUtils.isEmpty(list)) {
            CustomListFormVo vo = new CustomListFormVo();
            vo.setFormCode(formCode);
            // Only rows with parentId 0 become top-level fields. Each one gets the full list
            // passed to buildFieldVo, and the query order carries over.
            vo.setData(list.stream().filter(i -> 0L == i.getParentId()).map(i -> i.buildFieldVo(list)).collect(Collectors.toList()));
            return vo;
        }
        return null;
    }

    /**
     * Same contract as getCustomListForm: a blank formCode throws, and null is returned when no
     * CONDITION rows exist.
     */
    public CustomListFormConditionVo getCustomListFormCondition(String formCode, long userId) {
        if (!StringUtils.hasText(formCode)) {
            throw new BaseI18nException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"formCode"});
        }
        List<CustomListForm> list = customListFormRepository.findByFormCodeAndUserIdAndTypeOrderBySortNumAsc(formCode, userId, CustomListFormType.CONDITION);
        if (!CollectionUtils.isEmpty(list)) {
            CustomListFormConditionVo vo = new CustomListFormConditionVo();
            vo.setFormCode(formCode);
            // Returns only the dataIndex of top-level rows, in query order.
            vo.setColumns(list.stream().filter(i -> 0L == i.getParentId()).map(CustomListForm::getDataIndex).collect(Collectors.toList()));
            return vo;
        }
        return null;
    }

    public void saveCustomListForm(long userId, CustomListFormCreateDto dto) {
        // A null or empty data list returns before the delete, so sending nothing leaves the saved
        // layout as it was and does not clear it.
        if (CollectionUtils.isEmpty(dto.getData())) {
            return;
        }
        customListFormRepository.deleteByFormCodeAndUserIdAndType(dto.getFormCode(), userId, CustomListFormType.FORM_COLUMN);
        List<CustomListForm> list = new ArrayList<>();
        List<CustomListFormCreateDto.CustomListFormFieldDto> dataList = dto.getData();
        // Flattens the whole column tree into one list, starting with parent id 0.
        buildCustomListFormList(list, dataList, userId, 0L, dto.getFormCode());
        customListFormRepository.batchInsert(list);
    }

    /**
     * 保存查询条件配置
     */
    public void saveCustomListFormCondition(long userId, CustomListFormConditionCreateDto dto) {
        // As with columns, an empty list leaves the saved conditions untouched.
        if (CollectionUtils.isEmpty(dto.getColumns())) {
            return;
        }
        customListFormRepository.deleteByFormCodeAndUserIdAndType(dto.getFormCode(), userId, CustomListFormType.CONDITION);
        List<CustomListForm> list = new ArrayList<>();
        // sortNum follows the order of dto.getColumns() and starts at 0.
        int sortNum = 0;
        for (String column : dto.getColumns()) {
            CustomListForm entity = CustomListForm.buildCondition(dto.getFormCode(), column, userId, sortNum++);
            list.add(entity);
        }
        customListFormRepository.batchInsert(list);
    }

    /**
     * Depth-first pre-order: each node is added before its children, and sortNum restarts at 0 in
     * each sibling list. Example: data [A{children [B, C]}, D] gives A(parent 0, sort 0), B(parent
     * A.id, sort 0), C(parent A.id, sort 1), D(parent 0, sort 1).
     */
    private void buildCustomListFormList(List<CustomListForm> targetList, List<CustomListFormCreateDto.CustomListFormFieldDto> dataList,
                                         long userId, long parentId, String formCode) {
        // Null or empty children end the recursion.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        int i = 0;
        for (CustomListFormCreateDto.CustomListFormFieldDto dto : dataList) {
            CustomListForm entity = CustomListForm.fromDto(dto);
            entity.setFormCode(formCode);
            entity.setUserId(userId);
            entity.setSortNum(i++);
            entity.setParentId(parentId);
            // The id is assigned here, not by the database, because the recursive call below needs
            // it as the children's parentId.
            entity.setId(idWorker.nextId());
            targetList.add(entity);
            buildCustomListFormList(targetList, dto.getChildren(), userId, entity.getId(), formCode);
        }
    }
}
