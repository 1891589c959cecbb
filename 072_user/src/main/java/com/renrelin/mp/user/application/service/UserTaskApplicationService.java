/*
 * Exposes user task operations. Creating a task replaces any earlier task with the same source and
 * object ID. Completing or deleting acts on every task that matches a source and a set of object
 * IDs. Listing queries are scoped to the requesting user from ServiceContext and split by task
 * type, APPLY or PROCESS. They page through a count-then-fetch step, then add app instance names
 * fetched in one batch from AppInstanceApi.
 */
package com.renrelin.mp.user.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;
import com.renrelin.mp.user.domain.user.entity.UserTask;
import com.renrelin.mp.user.domain.user.repository.query.UserTaskQueryBean;
import com.renrelin.mp.user.domain.user.service.UserTaskService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class UserTaskApplicationService implements UserTaskApi {

    private final UserTaskService userTaskService;

    private final AppInstanceApi appInstanceApi;

    public UserTaskApplicationService(UserTaskService userTaskService, AppInstanceApi appInstanceApi) {
        this.userTaskService = userTaskService;
        this.appInstanceApi = appInstanceApi;
    }

    /**
     * Lookup, delete and insert run in one transaction, so a failed insert rolls back the removal
     * of the old task. The returned value is the ID produced by the domain service.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createUserTask(@Valid UserTaskCreateDto userTaskCreateDto) {
        UserTask userTask = UserTask.fromUserTaskCreateDto(userTaskCreateDto);
        // 如果user_task已存在，则重新创建，删除老的数据
        UserTask oldUserTask = userTaskService.findBySourceAndObjectId(userTaskCreateDto.getSource(),
                userTaskCreateDto.getObjectId());
        if (oldUserTask != null) {
            userTaskService.deleteUserTask(oldUserTask.getId());
        }
        return userTaskService.createUserTask(userTask);
    }

    /**
     * Returns null, not an exception, when no task has the given ID.
     */
    public UserTaskVo getUserTask(long id) {
        UserTask userTask = userTaskService.getUserTask(id);
        if (userTask == null) {
            return null;
        }

        return userTask.toUserTaskVo();
    }

    /**
     * Lists APPLY tasks of the current request user. Unlike the PROCESS listing, no status filter
     * is set here, so tasks of every status appear.
     */
    public Page<UserTaskListVo> queryUserApplyTask(UserTaskPageDto userTaskPageDto) {
        Long userId = ServiceContext.getContext().getRequestUserId();
        UserTaskQueryBean queryBean = UserTaskQueryBean.fromUserTaskPageDto(userTaskPageDto);
        queryBean.setUserId(userId);
        queryBean.setType(UserTaskTypeEnum.APPLY);

        return queryUserTask(userTaskPageDto, queryBean);
    }

    /**
     * Lists PROCESS tasks of the current request user, filtered by the given status.
     */
    public Page<UserTaskListVo> queryUserTask(UserTaskStatusEnum status, UserTaskPageDto userTaskPageDto) {
        Long userId = ServiceContext.getContext().getRequestUserId();
        UserTaskQueryBean queryBean = UserTaskQueryBean.fromUserTaskPageDto(userTaskPageDto);
        queryBean.setUserId(userId);
        queryBean.setStatus(status);
        queryBean.setType(UserTaskTypeEnum.PROCESS);

        return queryUserTask(userTaskPageDto, queryBean);
    }

    /**
     * Counts first so an empty result skips the page query and the app instance lookup. For
     * example, with pageSize 10 and no matches, it returns Page(0, 10, 0, []) and not the
     * requested current page.
     */
    private Page<UserTaskListVo> queryUserTask(UserTaskPageDto userTaskPageDto, UserTaskQueryBean queryBean) {

        long count = userTaskService.countUserTask(queryBean);

        if (count < 1) {
            return new Page<>(0, userTaskPageDto.getPageSize(), 0, Collections.emptyList());
        }

        List<UserTask> userTasks = userTaskService.pageQueryUserTask(queryBean, userTaskPageDto);

        Map<Long, MyAppInstanceListInfoVo> appInstanceMap = listAppInstance(userTasks);
        List<UserTaskListVo> userTaskListVos = userTasks.stream()
                .map(userTask -> {
                   UserTaskListVo userTaskListVo = userTask.toUserTaskListVo();
                    // Tasks whose app instance was not returned by listByIds keep an unset
                    // appInstanceName.
                    MyAppInstanceListInfoVo myAppInstanceListInfoVo = appInstanceMap.get(userTaskListVo.getAppInstanceId());
                    if (null != myAppInstanceListInfoVo) {
                        userTaskListVo.setAppInstanceName(myAppInstanceListInfoVo.getName());
                    }
                    return userTaskListVo;
                })
                .collect(Collectors.toList());

        // The total is the full match count, not the size of this page.
        return new Page<>(userTaskPageDto.getCurrent(), userTaskPageDto.getPageSize(),
                count, userTaskListVos);
    }

    @Transactional(rollbackFor = Exception.class)
    public void deleteUserTask(long id) {
        userTaskService.deleteUserTask(id);
    }

    /**
     * Marks every task found for the source and object IDs as PROCESSED in one batch update. If
     * nothing matches, no update is issued.
     */
    @Override
    public void complete(UserTaskCompleteDto completeDto) {
        List<UserTask> userTasks = userTaskService.findBySourceAndObjectIdIn(completeDto.getSource(),
                completeDto.getObjectIds());
        if (CollectionUtils.isNotEmpty(userTasks)) {
            List<Long> ids = userTasks.stream().map(Entity::getId).collect(Collectors.toList());
            userTaskService.batchUpdateStatus(ids, UserTaskStatusEnum.PROCESSED);
        }
    }

    /**
     * Removes every task matching the source and object IDs in one batch. If nothing matches, no
     * delete call is made.
     */
    @Override
    public void delete(UserTaskDeleteDto deleteDto) {
        List<UserTask> userTasks = userTaskService.findBySourceAndObjectIdIn(deleteDto.getSource(),
                deleteDto.getObjectIds());
        if (CollectionUtils.isNotEmpty(userTasks)) {
            List<Long> ids = userTasks.stream().map(Entity::getId).collect(Collectors.toList());
            userTaskService.batchDelete(ids);
        }
    }

    /**
     * Collects app instance IDs without duplicates, so tasks on instances 5, 5 and 7 lead to
     * listByIds([5, 7]). An empty task list returns an empty map without calling AppInstanceApi.
     */
    private Map<Long, MyAppInstanceListInfoVo> listAppInstance(List<UserTask> userTasks) {

        List<Long> appInstanceIds = userTasks.stream()
                .map(BusinessEntityWithAppInstance::getAppInstanceId)
                .distinct()
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(appInstanceIds)) {
            return Collections.emptyMap();
        }
        List<MyAppInstanceListInfoVo> appInstanceListInfoVos = appInstanceApi.listByIds(appInstanceIds);
        // Collectors.toMap throws IllegalStateException if listByIds returns two entries with the
        // same ID.
        return appInstanceListInfoVos.stream().collect(Collectors.toMap(MyAppInstanceListInfoVo::getId, Function.identity()));
    }

}
