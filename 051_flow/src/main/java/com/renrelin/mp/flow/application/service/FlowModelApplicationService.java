/*
 * Application entry point for flow models: it creates models, edits their metadata and design,
 * reads and pages them, drives release, enable, disable and delete, and returns parsed node data.
 * Write methods run inside both a Seata global transaction and a local Spring transaction, each
 * rolling back on any exception. Edits follow a versioning rule: when the change does not require
 * a new version the stored model is updated in place, otherwise FlowModel.fromOldVersion makes a
 * copy that receives the change and is stored as a new record. Lookups by id throw
 * FLOW_MODEL_ID_NOT_EXISTED when nothing is found.
 */
package com.renrelin.mp.flow.application.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.model.FlowModelApi;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelDesignDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelModifyDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;
import com.renrelin.mp.flow.api.model.enums.FlowModelStatus;
import com.renrelin.mp.flow.api.model.vo.FlowModelInfoVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelSimpleVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelStatusInfoVo;
import com.renrelin.mp.flow.domain.model.entity.FlowModel;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModel;
import com.renrelin.mp.flow.domain.model.entity.SimpleFlowModelWithCategoryName;
import com.renrelin.mp.flow.domain.model.repository.query.FlowModelWithCategoryNameQuery;
import com.renrelin.mp.flow.domain.model.service.FlowModelService;
import com.renrelin.mp.flow.domain.project.service.FlowProjectService;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import io.seata.spring.annotation.GlobalTransactional;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class FlowModelApplicationService implements FlowModelApi {
    private final FlowModelService flowModelService;

    private final FlowProjectService flowProjectService;

    public FlowModelApplicationService(FlowModelService flowModelService, FlowProjectService flowProjectService) {
        this.flowModelService = flowModelService;
        this.flowProjectService = flowProjectService;
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public long createModel(FlowModelCreateDto dto) {
        FlowModel flowModel = FlowModel.fromFlowModelCreateDto(dto);
        flowModelService.createFlowModel(flowModel);
        return flowModel.getId();
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public FlowModelStatusInfoVo modifyModel(FlowModelModifyDto dto) {
        FlowModel flowModel = flowModelService.getFlowModel(dto.getId());
        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }

        // equals is called on the dto's values, so its code name, name and category id must be
        // non-null here.
        boolean changeCode = !dto.getCodeName().equals(flowModel.getCodeName());
        boolean changeName = !dto.getName().equals(flowModel.getName());
        boolean changeCategory = !dto.getFlowCategoryId().equals(flowModel.getFlowCategoryId());
        // A model counts as released once it has a first version id.
        boolean alreadyReleased = !CodeUtils.isEmptyId(flowModel.getFirstVersionId());

        // Checked before the versioning decision, so a released model rejects any code or name
        // change even when its category also changes.
        if (alreadyReleased) {
            if (changeCode) {
                throw new BaseI18nException(FlowErrorCode.RELEASED_MODEL_CANT_CHANGE_CODE);
            }
            if (changeName) {
                throw new BaseI18nException(FlowErrorCode.RELEASED_MODEL_CANT_CHANGE_NAME);
            }
        }

        // For example, a released, non-draft model moved from category 3 to 5 gets a new version;
        // the same move on a never-released model, or any edit that leaves the category alone, is
        // applied in place.
        boolean needNewVersion = alreadyReleased && changeCategory && !FlowModelStatus.DRAFT.equals(flowModel.getStatus());

        if (!needNewVersion) {
            // Code uniqueness is checked only on this path: the new-version path is reached only
            // for released models, whose code cannot have changed.
            if (changeCode && flowModelService.checkCodeExisted(dto.getCodeName())) {
                throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_CODE_ALREADY_EXISTED);
            }
            flowModel.update(dto);
            flowModelService.modifyFlowModel(flowModel);
            return flowModel.toFlowModelStatusInfoVo();
        }

        // The stored model is left as it was; the copy takes the dto's values, is created as a new
        // record, and its status is what the caller gets back.
        FlowModel newVersionModel = FlowModel.fromOldVersion(flowModel);
        newVersionModel.update(dto);

        flowModelService.createFlowModel(newVersionModel);
        return newVersionModel.toFlowModelStatusInfoVo();
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public FlowModelStatusInfoVo saveModelDesign(FlowModelDesignDto dto) {
        FlowModel flowModel = flowModelService.getFlowModel(dto.getId());

        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }

        // Only the DRAFT status is checked here, not the release state: a draft is overwritten in
        // place, and any other status sends the new design and image into a new version.
        if (FlowModelStatus.DRAFT.equals(flowModel.getStatus())) {
            flowModel.setDesignContent(dto.getDesignContent());
            flowModel.setImageBase64(dto.getImageBase64());
            flowModelService.modifyFlowModel(flowModel);
            return flowModel.toFlowModelStatusInfoVo();
        }

        FlowModel newVersionModel = FlowModel.fromOldVersion(flowModel);

        newVersionModel.setDesignContent(dto.getDesignContent());
        newVersionModel.setImageBase64(dto.getImageBase64());

        flowModelService.createFlowModel(newVersionModel);
        return newVersionModel.toFlowModelStatusInfoVo();
    }

    @Override
    public String getModelDesign(long id) {
        FlowModel flowModel = flowModelService.getFlowModel(id);

        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }

        // Returns the stored design content as is, without parsing it.
        return flowModel.getDesignContent();
    }

    @Override
    public FlowModelInfoVo getModel(long id) {
        // Uses the lighter model projection that carries the category name.
        SimpleFlowModelWithCategoryName flowModel = flowModelService.getSimpleFlowModelWithCategoryName(id);

        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }

        return flowModel.toFlowModelInfoVo();
    }

    @Override
    public Page<FlowModelListVo> queryModel(FlowModelPageDto dto) {
        FlowModelWithCategoryNameQuery flowModelQuery = FlowModelWithCategoryNameQuery.fromFlowModelPageDto(dto);
        // The count runs first so an empty result skips the page query; the empty page reports
        // page 0 rather than the requested page.
        long count = flowModelService.countFlowModel(flowModelQuery);
        if ( count < 1) {
            return new Page<>(0,dto.getPageSize(),0L,Collections.emptyList());
        }
        // The page query takes the raw dto while the count used the query built from it, so both
        // must filter alike for the total and the rows to agree.
        List<SimpleFlowModelWithCategoryName> flowModels = flowModelService.pageQueryFlowModel(dto);
        return new Page<>(
                dto.getCurrent(),
                dto.getPageSize(),
                count,
                flowModels.stream()
                        .map(SimpleFlowModelWithCategoryName::toFlowModelListVo)
                        .collect(Collectors.toList())
        );
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void releaseModel(long id) {
        // Release, enable and disable hold no rules here; all checks and state changes happen in
        // FlowModelService.
        flowModelService.releaseFlowModel(id);
    }


    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void enableModel(long id) {
        flowModelService.enableModel(id);
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void disableModel(long id) {
        flowModelService.disableModel(id);
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void deleteModel(long id) {
        // A model referenced by any project cannot be deleted; the check and the delete share the
        // surrounding transaction.
        if (flowProjectService.checkUsedModel(id)) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ALREADY_USED);
        }
        flowModelService.deleteFlowModel(id);
    }

    @Override
    public List<FlowModelSimpleVo> listEnabledModelInCategory(long categoryId) {
        return flowModelService
                .listEnabledInCategory(categoryId)
                .stream()
                .map(SimpleFlowModel::toFlowModelSimpleVo)
                .collect(Collectors.toList());
    }

    @Override
    public FlowModelNodesVo loadModelNodes(long id) {
        FlowModel flowModel = flowModelService.getFlowModel(id);
        if (flowModel == null) {
            throw new BaseI18nException(FlowErrorCode.FLOW_MODEL_ID_NOT_EXISTED);
        }

        // Draft models are refused before their node JSON is parsed.
        if (FlowModelStatus.DRAFT.equals(flowModel.getStatus())) {
            throw new BaseI18nException(FlowErrorCode.DRAFT_MODEL_NOT_ALLOW_ACTION);
        }
        // The stored node JSON is parsed with fastjson into the view object on each call.
        return JSON.parseObject(flowModel.getModelNodes(), FlowModelNodesVo.class);
    }
}
