/*
 * Mapper for UserTask rows. findBySourceAndObjectId returns one task, relying on the
 * one-task-per-source-object rule of UserTask, and the list form takes several object ids of one
 * source. countUserTask and searchUserTask share UserTaskQueryBean for a total and its page.
 * batchUpdateStatus sets one status on many tasks in a single statement.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.domain.user.entity.UserTask;
import com.renrelin.mp.user.domain.user.repository.query.UserTaskQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 用户任务仓储
 */
@Repository
public interface UserTaskRepository extends GenericMapper<UserTask, Long> {

    UserTask findBySourceAndObjectId(@Param("source") UserTaskSourceEnum source, @Param("objectId") Long objectId);

    List<UserTask> findBySourceAndObjectIdIn(@Param("source") UserTaskSourceEnum source,
                                             @Param("objectId") List<Long> objectIds);

    long countUserTask(UserTaskQueryBean queryBean);

    List<UserTask> searchUserTask(UserTaskQueryBean queryBean, PageParam pageParam);

    /**
     * Every listed id gets the same status. The list must be non-empty, because an empty foreach
     * leaves in () in the SQL.
     */
    @IgnoreMethod
    @Update("<script>update user_user_task set status=#{status} where id in "
            + "<foreach item='id' collection='ids' open='(' separator=',' close=')'>#{id}</foreach></script>")
    void batchUpdateStatus(@Param("ids") List<Long> ids, @Param("status") UserTaskStatusEnum status);
}
