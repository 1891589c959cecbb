/*
 * Read view of a data permission template that derives summary properties from its detail rows.
 * getIsDic, getIsExp and getIsFunc test whether any detail has that condition kind; getDic and
 * getFunc first call their flag and, when it holds, turn matching details into id, value and
 * detail-id triples. These derived getters read the details field directly, while getDetails masks
 * a null list as empty.
 */
package com.renrelin.mp.bbc.data.auth.api.template.vo;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;
import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class DataAuthTemplateVo extends DataAuthTemplateDto {

    @Schema(title = "模板id")
    private Long id;

    @Schema(title = "详情列表")
    private List<DataAuthTemplateDetailVo> details;

    /**
     * Returns null when no detail is a dictionary condition; otherwise builds the triple from the
     * first dictionary detail only, ignoring any others.
     */
    @Schema(title = "字典信息")
    public ConditionIdValue getDic() {
        if (getIsDic()) {
            List<DataAuthTemplateDetailVo> dictionaries = details.stream()
                    .filter(each -> DataAuthConstant.ConditionType.DIC.equals(each.getConditionType()))
                    .collect(Collectors.toList());
            DataAuthTemplateDetailVo dictionary = dictionaries.get(0);
            ConditionIdValue dic = new ConditionIdValue();
            // Only the first id is taken, and the list must hold at least one, or get(0) throws.
            dic.setId(dictionary.getConditionValueIds().get(0));
            // A missing or empty values list leaves value null instead of failing.
            if (!CollectionUtils.isEmpty(dictionary.getValues())) {
                dic.setValue(dictionary.getValues().get(0));
            }
            dic.setDetailId(dictionary.getId());
            return dic;
        } else {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when no function detail exists. Otherwise flattens every
     * function detail in order into one triple per id: for detail 5 with ids [1, 2] and values [a,
     * b], then detail 6 with id [3] and value [c], the result is (1, a, 5), (2, b, 5), (3, c, 6).
     */
    @Schema(title = "函数信息")
    public List<ConditionIdValue> getFunc() {
        if (getIsFunc()) {
            List<DataAuthTemplateDetailVo> functions = details.stream()
                    .filter(each -> DataAuthConstant.ConditionType.FUNC.equals(each.getConditionType()))
                    .collect(Collectors.toList());
            return functions.stream()
                    .flatMap(function -> {
                        List<Long> functionIds = function.getConditionValueIds();
                        List<ConditionIdValue> results = new ArrayList<>(functionIds.size());
                        for (int i = 0; i < functionIds.size(); i++) {
                            ConditionIdValue func = new ConditionIdValue();
                            func.setId(functionIds.get(i));
                            // values must have at least as many entries as ids, since the same
                            // index reads both lists.
                            func.setValue(function.getValues().get(i));
                            func.setDetailId(function.getId());
                            results.add(func);
                        }
                        return results.stream();
                    })
                    .collect(Collectors.toList());
        } else {
            return null;
        }
    }

    @Schema(title = "是否选择系统选项")
    public boolean getIsDic() {
        // Empty or null details count as no selection, which also keeps getDic and getFunc from
        // streaming a null list.
        if (CollectionUtils.isEmpty(details)) {
            return false;
        }
        return details.stream().anyMatch(each -> DataAuthConstant.ConditionType.DIC.equals(each.getConditionType()));
    }


    @Schema(title = "是否选择表达式")
    public boolean getIsExp() {
        if (CollectionUtils.isEmpty(details)) {
            return false;
        }
        return details.stream().anyMatch(each -> DataAuthConstant.ConditionType.EXP.equals(each.getConditionType()));
    }

    @Schema(title = "是否选择函数")
    public boolean getIsFunc() {
        if (CollectionUtils.isEmpty(details)) {
            return false;
        }
        return details.stream().anyMatch(each -> DataAuthConstant.ConditionType.FUNC.equals(each.getConditionType()));
    }

    /**
     * Non-static inner class, so instances exist only alongside an outer instance, as created in
     * getDic and getFunc.
     */
    class ConditionIdValue {

        @Schema(title = "条件id")
        private Long id;

        @Schema(title = "条件值")
        private String value;

        @Schema(title = "详情id")
        private Long detailId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Long getDetailId() {
            return detailId;
        }

        public void setDetailId(Long detailId) {
            this.detailId = detailId;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<DataAuthTemplateDetailVo> getDetails() {
        // The empty list returned here is immutable and is not stored, so adding to it fails and
        // the field stays null.
        if (details == null) {
            return Collections.emptyList();
        }
        return details;
    }

    public void setDetails(List<DataAuthTemplateDetailVo> details) {
        this.details = details;
    }
}
