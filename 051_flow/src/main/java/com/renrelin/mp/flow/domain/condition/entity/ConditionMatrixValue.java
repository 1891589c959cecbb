/*
 * Stores a condition matrix's value rows, one per user, grouped under a main row. Every row of a
 * group shares the same JSON of rule values, and mainValueId points at the main row, whose own id
 * is that same value. The add, batch-item add and modify factories all go through
 * buildConditionMatrixValues. It serialises the rule map once, drops repeated user ids and numbers
 * the kept users from 0. toVo parses the JSON back and attaches users from a map keyed by row id.
 */
package com.renrelin.mp.flow.domain.condition.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddItemDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueModifyDto;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixValueVo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@Table(name = "fc_condition_matrix_value")
public class ConditionMatrixValue extends BusinessEntityWithAppInstance {
    private Long matrixId;
    private Long userId;
    private String userName;
    /**
     * JSON text of a Map<String, String[]>, written by buildConditionMatrixValues and read back by
     * toVo.
     */
    private String ruleValues;
    private Boolean mainValue;
    /**
     * Id of the group's main row; the main row carries its own id here too.
     */
    private Long mainValueId;
    private Integer sortNo;

    public Long getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(Long matrixId) {
        this.matrixId = matrixId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRuleValues() {
        return ruleValues;
    }

    public void setRuleValues(String ruleValues) {
        this.ruleValues = ruleValues;
    }

    public Boolean getMainValue() {
        return mainValue;
    }

    public void setMainValue(Boolean mainValue) {
        this.mainValue = mainValue;
    }

    public Long getMainValueId() {
        return mainValueId;
    }

    public void setMainValueId(Long mainValueId) {
        this.mainValueId = mainValueId;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * userMap is keyed by this row's id; a row with no entry gets null users. The TypeReference
     * keeps each value as a String[] rather than a generic JSON array.
     */
    public ConditionMatrixValueVo toVo(Map<Long, List<IdNameDto>> userMap) {
        ConditionMatrixValueVo vo = new ConditionMatrixValueVo();
        vo.setId(getId());
        vo.setMatrixId(matrixId);
        vo.setRuleValues(JSON.parseObject(getRuleValues(), new TypeReference<Map<String, String[]>>() {
        }));
        vo.setUsers(userMap.get(getId()));
        return vo;
    }

    /**
     * mainValueId must be chosen before the call, because it becomes the id of the first built
     * row.
     */
    public static List<ConditionMatrixValue> fromAddDto(ConditionMatrixValueAddDto dto, long mainValueId) {
        return buildConditionMatrixValues(dto.getUsers(), dto.getRuleValues(), dto.getMatrixId(), mainValueId);
    }

    /**
     * Same as fromAddDto, except the matrix id comes from the argument instead of the DTO.
     */
    public static List<ConditionMatrixValue> fromItemAddDto(ConditionMatrixValueBatchAddItemDto  dto, long matrixId, long mainValueId) {
        return buildConditionMatrixValues(dto.getUsers(), dto.getRuleValues(), matrixId, mainValueId);
    }

    /**
     * Rebuilds the whole group, with dto.getId() as mainValueId, so the new main row keeps the old
     * main row's id and matrix. Only the main row gets the old creation time and creator; the
     * other rows carry no creation data from here.
     */
    public static List<ConditionMatrixValue> fromModifyDto(ConditionMatrixValueModifyDto dto, ConditionMatrixValue oldMainValue) {
        List<ConditionMatrixValue> list = buildConditionMatrixValues(dto.getUsers(), dto.getRuleValues(), oldMainValue.getMatrixId(), dto.getId());
        ConditionMatrixValue newMainValue = list.get(0);
        newMainValue.setCreatedTime(oldMainValue.getCreatedTime());
        newMainValue.setCreatedUserId(oldMainValue.getCreatedUserId());
        newMainValue.setCreatedUserName(oldMainValue.getCreatedUserName());
        return list;
    }

    private static List<ConditionMatrixValue> buildConditionMatrixValues(List<IdNameDto> users, Map<String, String[]> ruleValues, long matrixId, long mainValueId) {
        // Serialised once, so every row in the group holds an identical string.
        String values = JSON.toJSONString(ruleValues);
        // A mutable counter the lambda can bump. It advances only for kept users, so numbers stay
        // gapless: users [1, 2, 1] give sortNo 0 and 1, and the third entry is dropped.
        AtomicInteger sortNo = new AtomicInteger();
        Set<Long> userIdSet = new HashSet<>();
        List<ConditionMatrixValue> list = users.stream().map(u -> {
            // A repeated id keeps its first occurrence; the null returned here is removed by the
            // filter below.
            if (userIdSet.contains(u.getId())) {
                return null;
            }
            userIdSet.add(u.getId());
            ConditionMatrixValue value = new ConditionMatrixValue();
            value.setMatrixId(matrixId);
            value.setUserId(u.getId());
            value.setUserName(u.getName());
            value.setRuleValues(values);
            // Every row starts as a non-main row; only the first one is switched after collection.
            value.setMainValue(false);
            value.setSortNo(sortNo.getAndIncrement());
            value.setMainValueId(mainValueId);
            return value;
        }).filter(Objects::nonNull).collect(Collectors.toList());
        //第一条作为主值,其id即mainValueId
        ConditionMatrixValue mainValue = list.get(0);
        // list.get(0) throws IndexOutOfBoundsException when users is empty, so callers must pass
        // at least one user.
        mainValue.setMainValue(true);
        mainValue.setId(mainValueId);
        return list;
    }
}
