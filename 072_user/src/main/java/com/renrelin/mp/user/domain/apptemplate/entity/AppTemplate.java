/*
 * Persisted app template mapped to user_app_template, with a code name, name and status on top of
 * what BusinessEntity supplies. It is built from a create request and changed in place by update.
 * It is copied out into two view types, and the info view reuses the simple view's fill step.
 */
package com.renrelin.mp.user.domain.apptemplate.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyBaseDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInfoVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSimpleInfoVo;

@Table(name = "user_app_template")
public class AppTemplate extends BusinessEntity {

    private String codeName;

    private String name;

    private AppTemplateStatus status;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(AppTemplateStatus status) {
        this.status = status;
    }

    /**
     * The id is not set here, so a fresh template has only the three copied fields.
     */
    public static AppTemplate fromAppTemplateCreateDto(AppTemplateCreateDto dto) {
        AppTemplate appTemplate = new AppTemplate();
        appTemplate.setCodeName(dto.getCodeName());
        appTemplate.setName(dto.getName());
        appTemplate.setStatus(dto.getStatus());
        return appTemplate;
    }

    public AppTemplateSimpleInfoVo toAppTemplateSimpleInfoVo() {
        AppTemplateSimpleInfoVo appTemplateSimpleInfoVo = new AppTemplateSimpleInfoVo();
        initAppTemplateSimpleInfoVo(appTemplateSimpleInfoVo);
        return appTemplateSimpleInfoVo;
    }

    /**
     * AppTemplateInfoVo is passed where an AppTemplateSimpleInfoVo is expected, so it receives
     * only the same four fields as the simple view.
     */
    public AppTemplateInfoVo toAppTemplateInfoVo() {
        AppTemplateInfoVo appTemplateInfoVo = new AppTemplateInfoVo();
        initAppTemplateSimpleInfoVo(appTemplateInfoVo);
        return appTemplateInfoVo;
    }

    private void initAppTemplateSimpleInfoVo(AppTemplateSimpleInfoVo appTemplateSimpleInfoVo) {
        // Casts the inherited id to Long; an id of any other type throws ClassCastException.
        appTemplateSimpleInfoVo.setId((Long) getId());
        appTemplateSimpleInfoVo.setCodeName(getCodeName());
        appTemplateSimpleInfoVo.setName(getName());
        appTemplateSimpleInfoVo.setStatus(getStatus());
    }

    /**
     * Replaces name and status from the request, including with null values, and leaves code name
     * as it was.
     */
    public void update(AppTemplateModifyBaseDto dto) {
        setName(dto.getName());
        setStatus(dto.getStatus());
    }
}
