/*
 * Keeps workflow instance rows and their side records in storage: the instance itself, nodes added
 * to it, one ext-field row per instance, many ext-array rows, and carbon-copy records. Most
 * methods pass straight through to a repository. Status and project changes build a fresh
 * FlowInstance holding only the id and the fields being changed, then hand it to updateById. Draft
 * handling finds drafts by project code and business key, creates or updates one, and then
 * rewrites its ext records through addOrUpdateExtFields. Process variables are sent to the engine
 * service under the instance's process instance id.
 */
package com.renrelin.mp.flow.domain.instance.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.flow.api.common.dto.SetVariablesDto;
import com.renrelin.mp.flow.api.constants.BizFlowConstant;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.dto.FlowDraftInstanceDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstance;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExt;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExtArray;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceWithCategory;
import com.renrelin.mp.flow.domain.instance.repository.FlowCcRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceAddNodeRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceExtArrayRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceExtRepository;
import com.renrelin.mp.flow.domain.instance.repository.FlowInstanceRepository;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceQuery;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceWithCategoryQuery;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;

/**
 * Holds only final references to five repositories and the engine service, all supplied through
 * the constructor, so it keeps no per-call state between methods.
 */
public class FlowInstanceService {
    private final FlowInstanceRepository flowInstanceRepository;
    private final FlowInstanceAddNodeRepository flowInstanceAddNodeRepository;
    private final FlowInstanceExtRepository flowInstanceExtRepository;
    private final FlowInstanceExtArrayRepository flowInstanceExtArrayRepository;

    private final FlowEngineService flowEngineService;
    private final FlowCcRepository flowCcRepository;

    public FlowInstanceService(FlowInstanceRepository flowInstanceRepository,
                               FlowInstanceAddNodeRepository flowInstanceAddNodeRepository,
                               FlowInstanceExtRepository flowInstanceExtRepository,
                               FlowInstanceExtArrayRepository flowInstanceExtArrayRepository,
                               FlowEngineService flowEngineService,
                               FlowCcRepository flowCcRepository) {
        this.flowInstanceRepository = flowInstanceRepository;
        this.flowInstanceAddNodeRepository = flowInstanceAddNodeRepository;
        this.flowInstanceExtRepository = flowInstanceExtRepository;
        this.flowInstanceExtArrayRepository = flowInstanceExtArrayRepository;
        this.flowEngineService = flowEngineService;
        this.flowCcRepository = flowCcRepository;
    }

    public void createFlowInstance(FlowInstance flowInstance) {
        flowInstanceRepository.save(flowInstance);
    }

    public FlowInstance getFlowInstance(long id) {
        return flowInstanceRepository.findOne(id);
    }

    /**
     * Returns the first match, or null when the repository finds none; if several rows share the
     * id, which one comes back depends on the repository's ordering.
     */
    public FlowInstance getFlowInstanceByProcessInstanceId(String processInstanceId) {
        List<FlowInstance> list = flowInstanceRepository.findByProcessInstanceId(processInstanceId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<FlowInstance> batchGetFlowInstance(Collection<Long> ids) {
        return flowInstanceRepository.findByIdIn(ids);
    }

    public List<FlowInstance> batchGetFlowInstanceByStatus(Collection<Long> ids, String status) {
        return flowInstanceRepository.findByIdInAndStatus(ids, status);
    }

    public void modifyFlowInstance(FlowInstance flowInstance) {
        // The row to update is keyed by the entity's own id, so the caller must have set it.
        flowInstanceRepository.updateById(flowInstance, flowInstance.getId());
    }

    /**
     * Either time bound alone picks the start-time sharding count; for example a query with only
     * minStartTime set goes to countWithCategoryShardingStartTime. This rule mirrors
     * pageQueryFlowInstanceWithCategory, so a count and its page read the same way.
     */
    public long countFlowInstanceWithCategory(FlowInstanceWithCategoryQuery query) {
        if (query.getMinStartTime() == null && query.getMaxStartTime() == null) {
            return flowInstanceRepository.countWithCategory(query);
        } else {
            return flowInstanceRepository.countWithCategoryShardingStartTime(query);
        }
    }

    /**
     * Same branch rule as countFlowInstanceWithCategory; both bounds null uses the plain search.
     */
    public List<FlowInstanceWithCategory> pageQueryFlowInstanceWithCategory(FlowInstanceWithCategoryQuery query, PageParam pageParam) {
        if (query.getMinStartTime() == null && query.getMaxStartTime() == null) {
            return flowInstanceRepository.searchWithCategory(query, pageParam);
        } else {
            return flowInstanceRepository.searchWithCategoryShardingStartTime(query, pageParam);
        }
    }

    public List<FlowInstance> listFlowInstance(FlowInstanceQuery query) {
        return flowInstanceRepository.searchFlowInstance(query);
    }

    /**
     * The current time is passed as the cutoff the repository compares due times against.
     */
    public List<FlowInstance> listForDueNotice() {
        return flowInstanceRepository.listForDueNotice(new Date());
    }

    public void markDueNoticed(long id, boolean addUrgeTimes) {
        flowInstanceRepository.markDueNoticed(id, addUrgeTimes);
    }

    public List<FlowInstance> listForUrgeStarter() {
        return flowInstanceRepository.listForUrgeStarter(new Date());
    }

    public void markUrgeStarter(long id, boolean addUrgeTimes) {
        // Passes FlowConstant.EMPTY_MAX_TIME, the same value new drafts get as their urge-starter
        // time, along with the flag.
        flowInstanceRepository.markUrgeStarter(id, FlowConstant.EMPTY_MAX_TIME, addUrgeTimes);
    }

    public List<FlowInstance> listForUrgeSpecial() {
        return flowInstanceRepository.listForUrgeSpecial(new Date());
    }

    public void markUrgeSpecial(long id, boolean addUrgeTimes) {
        // Same pattern as markUrgeStarter, with EMPTY_MAX_TIME handed on for the special-urge
        // time.
        flowInstanceRepository.markUrgeSpecial(id, FlowConstant.EMPTY_MAX_TIME, addUrgeTimes);
    }

    public void markFlowInstanceCancelled(long id, Date endTime) {
        // Partial update entity: only status, business status, end time and id are set here before
        // updateById.
        FlowInstance flowInstance = new FlowInstance();
        flowInstance.setStatus(FlowInstanceStatus.CANCELED);
        flowInstance.setBizDataFlowStatus(BizFlowConstant.FLOW_STATUS_CLOSED);
        flowInstance.setEndTime(endTime);
        flowInstance.setId(id);
        flowInstanceRepository.updateById(flowInstance, id);
    }

    public void changeFlowInstanceStatus(long id, FlowInstanceStatus status) {
        // Only status and id are set, so the update is meant to touch the status alone.
        FlowInstance flowInstance = new FlowInstance();
        flowInstance.setStatus(status);
        flowInstance.setId(id);
        flowInstanceRepository.updateById(flowInstance, id);
    }

    public void changeFlowInstanceBizDataFlowStatus(long id, Integer bizDataFlowStatus) {
        FlowInstance flowInstance = new FlowInstance();
        flowInstance.setBizDataFlowStatus(bizDataFlowStatus);
        flowInstance.setId(id);
        flowInstanceRepository.updateById(flowInstance, id);
    }

    public String getDesignContentForFlowInstance(long flowInstanceId) {
        return flowInstanceRepository.getDesignContentForFlowInstance(flowInstanceId);
    }

    /**
     * Does nothing when the instance is missing or the variable map is null or empty. Otherwise it
     * forwards the map to the engine, keyed by the instance's process instance id rather than its
     * row id.
     */
    public void setVariables(SetVariablesDto dto) {
        FlowInstance flowInstance = getFlowInstance(dto.getId());
        if (null == flowInstance || null == dto.getVariables() || dto.getVariables().isEmpty()) {
            return;
        }
        flowEngineService.setVariablesByProcessInstanceId(flowInstance.getProcessInstanceId(), dto.getVariables());
    }

    public void addNode(FlowInstanceAddNode node) {
        flowInstanceAddNodeRepository.save(node);
    }

    public List<FlowInstanceAddNode> listAddNodes(Long flowInstanceId) {
        return flowInstanceAddNodeRepository.findByFlowInstanceId(flowInstanceId);
    }

    public void addUrgeTimes(long id) {
        flowInstanceRepository.addUrgeTimes(id);
    }

    /**
     * A null extDto returns early, so existing ext and ext-array rows stay untouched. Otherwise
     * the single ext row is upserted, and then every ext-array row for the instance is deleted and
     * rebuilt from the DTO.
     */
    public void addOrUpdateExtFields(long flowInstanceId, String processInstanceId, Date startTime, FlowInstanceExtDto extDto) {
        if (extDto == null) {
            return;
        }
        FlowInstanceExt ext = flowInstanceExtRepository.findByFlowInstanceId(flowInstanceId);
        // A new ext row is seeded with the instance keys and start time before the DTO is copied
        // over it.
        if (ext == null) {
            ext = new FlowInstanceExt();
            ext.setFlowInstanceId(flowInstanceId);
            ext.setProcessInstanceId(processInstanceId);
            ext.setStartTime(startTime);
        }
        // Spring BeanUtils copies every readable DTO property onto a same-named writable ext
        // property, null values included. A DTO property that is null therefore overwrites a
        // stored value, and same-named keys such as flowInstanceId are overwritten too.
        BeanUtils.copyProperties(extDto, ext);
        // A null id means the row came from the branch above and has not been stored, so it is
        // inserted; a loaded row gets a full-field update.
        if (ext.getId() == null) {
            flowInstanceExtRepository.save(ext);
        } else {
            flowInstanceExtRepository.updateAllField(ext);
        }

        // Old array rows are cleared before the check below, so a DTO whose extArrayFields is null
        // leaves the instance with no array rows at all.
        if (flowInstanceExtArrayRepository.countByFlowInstanceId(flowInstanceId) > 0) {
            flowInstanceExtArrayRepository.deleteByFlowInstanceId(flowInstanceId);
        }
        if (extDto.getExtArrayFields() == null) {
            return;
        }
        // Flattens the key-to-list map into rows and skips keys whose list is null. For example
        // {"tags": ["a","b"], "ids": ["x"]} yields tags/a sortNo 0, tags/b sortNo 1 and ids/x
        // sortNo 0. Order across keys follows the map's iteration order.
        List<FlowInstanceExtArray> extArrays = extDto.getExtArrayFields().entrySet().stream()
                .filter(e -> e.getValue() != null)
                .flatMap(e -> {
                    // A new counter is made for each map entry, so numbering restarts at 0 for
                    // each key. AtomicInteger gives the lambda a mutable counter it can capture.
                    AtomicInteger sortNo = new AtomicInteger();
                    return e.getValue().stream().map(v -> {
                        FlowInstanceExtArray extArray = new FlowInstanceExtArray();
                        extArray.setFlowInstanceId(flowInstanceId);
                        extArray.setFieldKey(e.getKey());
                        extArray.setFieldValue(v);
                        extArray.setSortNo(sortNo.getAndIncrement());
                        extArray.setStartTime(startTime);
                        extArray.setProcessInstanceId(processInstanceId);
                        return extArray;
                    });
                }).collect(Collectors.toList());
        // Empty when every list was null or empty; the batch insert is then skipped.
        if (!extArrays.isEmpty()) {
            flowInstanceExtArrayRepository.batchInsert(extArrays);
        }
    }

    public FlowInstanceExt getExtFieldsByFlowInstanceId(Long flowInstanceId) {
        return flowInstanceExtRepository.findByFlowInstanceId(flowInstanceId);
    }

    public List<FlowInstanceExt> getExtFieldsByFlowInstanceIds(Collection<Long> flowInstanceIds) {
        // An empty id set returns an immutable empty list without querying, so no query is built
        // with an empty IN list.
        if (flowInstanceIds.isEmpty()) {
            return Collections.emptyList();
        }
        return flowInstanceExtRepository.findByFlowInstanceIdIn(flowInstanceIds);
    }

    public List<FlowInstanceExtArray> getExtArrayFieldsByFlowInstanceId(Long flowInstanceId) {
        return flowInstanceExtArrayRepository.findByFlowInstanceId(flowInstanceId);
    }

    public List<FlowInstanceExtArray> getExtArrayFieldsByFlowInstanceIds(Collection<Long> flowInstanceIds) {
        if (flowInstanceIds.isEmpty()) {
            return Collections.emptyList();
        }
        return flowInstanceExtArrayRepository.findByFlowInstanceIdIn(flowInstanceIds);
    }

    /**
     * Stamps the change with the current time and the requesting user's id and name from
     * ServiceContext, so a context must be present on the calling thread.
     */
    public void changeRunningProjectId(Long oldProjectId, Long newProjectId) {
        flowInstanceRepository.changeRunningProjectId(oldProjectId, newProjectId
                , new Date()
                , ServiceContext.getContext().getRequestUserId()
                , ServiceContext.getContext().getRequestUserName());
    }


    /**
     * Upserts the draft for a project and business key. With no draft found, a new DRAFT row is
     * built and saved. Otherwise the first draft found has only its project id and name refreshed.
     * Either way, ext fields are then written from dto.getExtFields(), and the instance id is
     * returned.
     */
    public Long createOrModifyFlowDraftInstance(FlowProject flowProject, FlowDraftInstanceDto dto) {
        List<FlowInstance> flowInstanceList = flowInstanceRepository.findByFlowProjectCodeAndBusinessKeyAndStatus(flowProject.getCodeName(),
                dto.getBusinessKey(), FlowInstanceStatus.DRAFT);
        FlowInstance flowInstance;
        if (CollectionUtils.isEmpty(flowInstanceList)) {
            flowInstance = new FlowInstance();
            // The draft's process instance id is FlowConstant.EMPTY_ID_VALUE rendered as a string.
            flowInstance.setProcessInstanceId(String.valueOf(FlowConstant.EMPTY_ID_VALUE));
            flowInstance.setInstanceName(flowProject.getName());
            flowInstance.setFlowProjectId(flowProject.getId());
            flowInstance.setFlowProjectCode(flowProject.getCodeName());
            flowInstance.setBusinessKey(dto.getBusinessKey());
            flowInstance.setStatus(FlowInstanceStatus.DRAFT);
            flowInstance.setBizDataFlowStatus(BizFlowConstant.FLOW_STATUS_RUNNING);
            flowInstance.setStartTime(new Date());
            // End, due and both urge times start at FlowConstant's sentinel values, and dueNoticed
            // starts false.
            flowInstance.setEndTime(FlowConstant.EMPTY_MIN_TIME);
            // Starter identity comes from the request's ServiceContext.
            flowInstance.setStartUserId(ServiceContext.getContext().getRequestUserId());
            flowInstance.setStartUserName(ServiceContext.getContext().getRequestUserName());
            flowInstance.setDueTime(FlowConstant.EMPTY_MAX_TIME);
            flowInstance.setDueNoticed(false);
            flowInstance.setUrgeSpecialTime(FlowConstant.EMPTY_MAX_TIME);
            flowInstance.setUrgeStarterTime(FlowConstant.EMPTY_MAX_TIME);
            flowInstance.setInstanceCode(dto.getInstanceCode());
            this.createFlowInstance(flowInstance);
        } else {
            // When several drafts match, only the first is changed and its id returned.
            flowInstance = flowInstanceList.get(0);
            // Carries just the project id and name, so the draft's status, start time and starter
            // are left as stored.
            FlowInstance modifyFlowInstance = new FlowInstance();
            modifyFlowInstance.setFlowProjectId(flowProject.getId());
            modifyFlowInstance.setInstanceName(flowProject.getName());
            flowInstanceRepository.updateById(modifyFlowInstance, flowInstance.getId());
        }
        // Uses the stored draft's process instance id and start time; a null ext DTO makes this
        // call a no-op.
        this.addOrUpdateExtFields(flowInstance.getId(), flowInstance.getProcessInstanceId(), flowInstance.getStartTime(), dto.getExtFields());
        return flowInstance.getId();
    }

    /**
     * Deletes every matching draft together with its ext and ext-array rows, and returns the
     * deleted ids, or an empty list when no draft matched.
     */
    public List<Long> removeFlowDraftInstance(FlowProject flowProject, Long businessKey) {
        List<FlowInstance> flowInstanceList = flowInstanceRepository.findByFlowProjectCodeAndBusinessKeyAndStatus(flowProject.getCodeName(),
                businessKey, FlowInstanceStatus.DRAFT);
        List<Long> instanceIds = new ArrayList<>(flowInstanceList.size());
        for (FlowInstance flowInstance : flowInstanceList) {
            flowInstanceRepository.delete(flowInstance.getId());
            flowInstanceExtRepository.deleteByFlowInstanceId(flowInstance.getId());
            flowInstanceExtArrayRepository.deleteByFlowInstanceId(flowInstance.getId());
            instanceIds.add(flowInstance.getId());
        }
        return instanceIds;
    }

    public void ccToUsers(FlowInstanceCcDto dto, Long flowInstanceId) {
        // FlowCc.fromFlowInstanceCcDto turns the DTO into rows tied to this instance, and they are
        // inserted in one batch.
        List<FlowCc> flowCcList = FlowCc.fromFlowInstanceCcDto(dto, flowInstanceId);
        flowCcRepository.batchInsert(flowCcList);
    }

    public List<FlowCc> listFlowCc(Long flowInstanceId) {
        // Returns the records sorted by creation time, oldest first, unlike listCcInInstance,
        // which uses the repository's default order.
        return flowCcRepository.findByFlowInstanceIdOrderByCreatedTimeAsc(flowInstanceId);
    }

    public List<FlowCc> listCcInInstance(Long flowInstanceId) {
        return flowCcRepository.findByFlowInstanceId(flowInstanceId);
    }
}
