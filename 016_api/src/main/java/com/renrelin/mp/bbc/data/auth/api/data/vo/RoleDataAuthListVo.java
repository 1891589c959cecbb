/*
 * Extends the template view with a role's condition groups, reconciled with the template's details
 * on each read. Without stored groups the getter builds defaults from the details; otherwise it
 * edits the stored groups in place, pruning function conditions the template no longer lists and
 * aligning dictionary conditions to the template's id. Details are streamed from the inherited
 * getDetails() without a null check.
 */
package com.renrelin.mp.bbc.data.auth.api.data.vo;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateDetailVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class RoleDataAuthListVo extends DataAuthTemplateVo {

    /**
     * Null or empty makes the getter return freshly built default groups, which are not stored
     * back into this field.
     */
    @Schema(title = "\u89d2\u8272\u6761\u4ef6\u7ec4\u5217\u8868")
    private List<RoleDataAuthConditionGroupVo> roleConditionGroups;

    /**
     * Mutates the stored groups on each call and returns this same list, not a copy.
     */
    public List<RoleDataAuthConditionGroupVo> getRoleConditionGroups() {
        if (CollectionUtils.isEmpty(roleConditionGroups)) {
            return buildConditionGroupFromDetail();
        }

        roleConditionGroups.forEach(group -> {
            if (DataAuthConstant.ConditionType.FUNC.equals(group.getConditionType())) {
                loadFuncGroup(group);
            }  else if (DataAuthConstant.ConditionType.DIC.equals(group.getConditionType())) {
                //字典与模板不一致时，以模板的字典覆盖
                Optional<DataAuthTemplateDetailVo> dicOpt = getDetails().stream().filter(detail -> DataAuthConstant.ConditionType.DIC.equals(detail.getConditionType())).findFirst();
                // Only the first DIC template detail and the first condition of each DIC group are
                // compared. Example: template ids [5] against a condition id 4 sets id 5 and the
                // template values as JSON.
                if (dicOpt.isPresent() && !CollectionUtils.isEmpty(group.getRoleConditions())) {
                    DataAuthTemplateDetailVo dic = dicOpt.get();
                    RoleDataAuthConditionVo conditionVo = group.getRoleConditions().get(0);
                    // An empty template id list or an equal first id leaves the condition
                    // untouched.
                    if (!CollectionUtils.isEmpty(dic.getConditionValueIds()) && !Objects.equals(conditionVo.getConditionValueId(), dic.getConditionValueIds().get(0))) {
                        conditionVo.setConditionValueId(dic.getConditionValueIds().get(0));
                        // Same JSON form that buildConditionGroupFromDetail gives DIC conditions,
                        // so both paths agree.
                        conditionVo.setConditionValue(JSON.toJSONString(dic.getValues()));
                    }

                }
            }
        });

        return roleConditionGroups;
    }

    /*
     * 只保留模板功能条件中仍存在的角色功能条件
     * */
    private void loadFuncGroup(RoleDataAuthConditionGroupVo group) {
        //模板配置功能详情，需要过滤
        Optional<DataAuthTemplateDetailVo> funcOpt = getDetails().stream().filter(detail -> DataAuthConstant.ConditionType.FUNC.equals(detail.getConditionType())).findFirst();

        // Without a FUNC template detail the group keeps all its conditions; with one, its id list
        // and the group's conditions must be non-null.
        if (funcOpt.isPresent()) {
            DataAuthTemplateDetailVo func = funcOpt.get();

            List<Long> funcIds = func.getConditionValueIds().stream().collect(Collectors.toList());
            List<RoleDataAuthConditionVo> before = group.getRoleConditions();
            // Drops conditions whose value id is null or absent from the template. Example:
            // template ids [1, 2] and condition ids 1, 3 and null keep only id 1.
            List<RoleDataAuthConditionVo> after = before.stream().filter(each -> each.getConditionValueId() != null && funcIds.contains(each.getConditionValueId())).collect(Collectors.toList());
            group.setRoleConditions(after);
        }
    }

    /**
     * Builds one group per template detail, in detail order, as new objects on each call; the
     * field stays unchanged.
     */
    public List<RoleDataAuthConditionGroupVo> buildConditionGroupFromDetail() {
        List<DataAuthTemplateDetailVo> details = this.getDetails();
        return details.stream()
                .map(detail -> {
                    //copy为RoleDataAuthConditionGroupVo
                    RoleDataAuthConditionGroupVo conditionGroupVo = BeanUtils.copyProperties(new RoleDataAuthConditionGroupVo(), detail);
                    // The group's combine type is always AND here, whatever the detail held.
                    conditionGroupVo.setTemplateDetailId(detail.getId());
                    conditionGroupVo.setCombineType(DataAuthConstant.CombineType.AND);
                    if (DataAuthConstant.ConditionType.FUNC.equals(conditionGroupVo.getConditionType())) {
                        List<RoleDataAuthConditionVo> conditionVos = new ArrayList<>(detail.getConditionValueIds().size());
                        // Pairs ids and values by index, so values must be at least as long as the
                        // ids or get(i) throws. Example: ids [7, 9] and values [a, b] give
                        // conditions (7, a) and (9, b).
                        for (int i = 0; i < detail.getConditionValueIds().size(); i++) {
                            Long conditionValueId = detail.getConditionValueIds().get(i);
                            String value = detail.getValues().get(i);
                            RoleDataAuthConditionVo conditionVo = BeanUtils.copyProperties(new RoleDataAuthConditionVo(), detail);
                            conditionVo.setTemplateDetailId(detail.getId());
                            conditionVo.setConditionValue(value);
                            conditionVo.setConditionValueId(conditionValueId);
                            conditionVo.setOperator(DataAuthConstant.Operator.IN);
                            // Conditions within a FUNC group use OR, unlike the group's own AND.
                            conditionVo.setCombineType(DataAuthConstant.CombineType.OR);
                            conditionVo.setConditionType(DataAuthConstant.ConditionType.FUNC);
                            conditionVos.add(conditionVo);
                        }
                        conditionGroupVo.setRoleConditions(conditionVos);
                    } else if (DataAuthConstant.ConditionType.DIC.equals(conditionGroupVo.getConditionType()) && !CollectionUtils.isEmpty(detail.getConditionValueIds())) {
                        Long dicId = detail.getConditionValueIds().get(0);
                        RoleDataAuthConditionVo conditionVo = BeanUtils.copyProperties(new RoleDataAuthConditionVo(), detail);
                        conditionVo.setTemplateDetailId(detail.getId());
                        conditionVo.setConditionValue(JSON.toJSONString(detail.getValues()));
                        conditionVo.setConditionValueId(dicId);
                        conditionVo.setOperator(DataAuthConstant.Operator.IN);
                        conditionVo.setCombineType(DataAuthConstant.CombineType.AND);
                        conditionVo.setConditionType(DataAuthConstant.ConditionType.DIC);
                        conditionGroupVo.setRoleConditions(Collections.singletonList(conditionVo));
                    }
                    return conditionGroupVo;
                })
                .collect(Collectors.toList());
    }

    /**
     * Stores the list as given; later reads edit it in place.
     */
    public void setRoleConditionGroups(List<RoleDataAuthConditionGroupVo> roleConditionGroups) {
        this.roleConditionGroups = roleConditionGroups;
    }
}
