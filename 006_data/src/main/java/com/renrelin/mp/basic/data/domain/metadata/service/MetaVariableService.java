/*
 * Creates, modifies, deletes and lists variables. A variable's name must be unique within its
 * scope: within one form and app instance for FORM scope, or within one app instance for GLOBAL
 * scope. Creation builds the variable from its DTO and validates it before saving. Modify loads
 * through getNotNull, so a missing id fails with OBJECT_NOT_FOUND, and then lets the variable
 * apply the DTO before writing it back.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.VariableScope;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.VariableQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.VariableVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Variable;
import com.renrelin.mp.basic.data.domain.metadata.repository.MetaVariableRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.VariableQueryBean;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.List;
import java.util.stream.Collectors;

public class MetaVariableService {

    private final MetaVariableRepository repository;

    public MetaVariableService(MetaVariableRepository repository) {
        this.repository = repository;
    }

    public Variable getNotNull(long id) {
        Variable variable = this.repository.findOne(id);
        // Throws OBJECT_NOT_FOUND with the id when nothing is stored, so callers never receive
        // null.
        AssertUtil.notNull(variable, BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        return variable;
    }

    public Variable create(VariableCreateDto variableDto) {
        Variable variable = Variable.fromCreateDto(variableDto);

        //校验
        this.validateVariable(variable);

        this.repository.save(variable);
        return variable;
    }

    private void validateVariable(Variable variable) {
        AssertUtil.notNull(variable, BasicDataApiResultCode.EMPTY_VALUE, "variable");

        //同一表单下变量不重复
        if (VariableScope.FORM.equals(variable.getVariableScope())) {
            // Form-scoped variables must have a form id. The duplicate query then matches name,
            // form, app instance and scope, and any match, a count above zero, fails with
            // VARIABLE_NAME_ALREADY_EXIST.
            AssertUtil.isTrue(null != variable.getFormId(), BasicDataApiResultCode.EMPTY_VALUE, "formId");
            VariableQueryBean queryBean = new VariableQueryBean();
            queryBean.setFormId(variable.getFormId());
            queryBean.setName(variable.getName());
            queryBean.setAppInstanceId(variable.getAppInstanceId());
            queryBean.setVariableScope(VariableScope.FORM);
            long count = this.repository.countByQueryBean(queryBean);
            AssertUtil.isTrue(0L == count, BasicDataApiResultCode.VARIABLE_NAME_ALREADY_EXIST, variable.getName());
        } else if (VariableScope.GLOBAL.equals(variable.getVariableScope())) {
            // Global variables are checked by name, app instance and scope only, with no form. A
            // variable of any other scope passes without a duplicate check.
            VariableQueryBean queryBean = new VariableQueryBean();
            queryBean.setName(variable.getName());
            queryBean.setAppInstanceId(variable.getAppInstanceId());
            queryBean.setVariableScope(VariableScope.GLOBAL);
            long count = this.repository.countByQueryBean(queryBean);
            AssertUtil.isTrue(0L == count, BasicDataApiResultCode.VARIABLE_NAME_ALREADY_EXIST, variable.getName());
        }
    }

    public void modify(VariableModifyDto variableDto) {
        Variable variable = this.getNotNull(variableDto.getId());
        variable.modify(variableDto);

        this.repository.updateById(variable, variable.getId());
    }

    public void delete(long id) {
        // Deletes by id without loading first, so an unknown id does not raise OBJECT_NOT_FOUND
        // here.
        this.repository.delete(id);
    }

    public List<VariableVo> queryList(VariableQueryDto queryDto) {
        // The DTO is turned into a repository query bean, and each matching variable is mapped to
        // its view in repository order.
        VariableQueryBean queryBean = VariableQueryBean.fromQueryDto(queryDto);
        return this.repository.searchByQueryBean(queryBean)
                .stream()
                .map(Variable::toVo)
                .collect(Collectors.toList());
    }
}
