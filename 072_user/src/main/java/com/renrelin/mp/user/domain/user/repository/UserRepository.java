/*
 * Mapper for User rows in user_user. Methods without SQL here cover duplicate counts, single and
 * batch lookups by login name, mobile or email, and paged searches. The annotated select
 * statements all filter on deleted=0. countUserWithNoBindingEmployee and
 * pageQueryUserWithNoBindingEmployee share NO_EMPLOYEE_CONDITION, so a page and its total use the
 * same filters. The findExisted methods report which of the given values are already held by a
 * user.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.domain.user.entity.SimpleUser;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.repository.query.SimpleUserQuery;
import com.renrelin.mp.user.domain.user.repository.query.UserQuery;
import com.renrelin.mp.user.domain.user.repository.query.UserQueryBean;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 用户仓储; 用户逻辑删除, 按登录名/手机号/邮箱的统计只计未删除用户
 */
@Repository
public interface UserRepository extends GenericMapper<User, Long> {

    /**
     * deleted is a caller-supplied parameter here, unlike the annotated selects below, which fix
     * deleted=0.
     */
    long countByLoginNameAndDeleted(@Param("loginName") String loginName, @Param("deleted") boolean deleted);

    long countByMobileAndDeleted(@Param("mobile") String mobile, @Param("deleted") boolean deleted);

    long countByEmailAndDeleted(@Param("email") String email, @Param("deleted") boolean deleted);

    long countByLoginNameAndIdNot(@Param("loginName") String loginName, @Param("id") Long id);

    long countByMobileAndIdNot(@Param("mobile") String mobile, @Param("id") Long id);

    long countByEmailAndIdNot(@Param("email") String email, @Param("id") Long id);

    /**
     * Returns one User, so if more than one row matches, MyBatis fails the call instead of
     * choosing one; the same holds for mobile and email below.
     */
    User findByLoginName(@Param("loginName") String loginName);

    User findByMobile(@Param("mobile") String mobile);

    User findByEmail(@Param("email") String email);

    List<User> findByIdIn(@Param("id") Collection<Long> ids);

    List<User> findByLoginNameIn(@Param("loginName") Collection<String> loginNames);

    List<User> findByEmailIn(@Param("email") Collection<String> emails);

    List<User> findByMobileIn(@Param("mobile") Collection<String> mobiles);

    /**
     * Writes only the status column for the id. It has no deleted check and writes no
     * UserStatusChangeLog row.
     */
    @Update("update user_user set status=#{status} where id=#{id}")
    void updateUserStatus(@Param("id") long id, @Param("status") UserStatus status);

    List<User> searchUser(UserQuery query, PageParam pageParam);

    long countUser(UserQuery query);

    List<User> searchByQueryBean(UserQueryBean queryBean, PageParam pageParam);

    List<User> searchUserByPage(SimpleUserQuery query, PageParam pageParam);

    List<SimpleUser> searchSimpleUser(SimpleUserQuery query);

    /**
     * 未绑定员工的租户用户数量, 员工表由配置指定(须有 user_id 与 tenant_id 列)
     */
    @IgnoreMethod
    @Select("<script>select count(1) from user_user u where u.deleted=0 " + NO_EMPLOYEE_CONDITION + "</script>")
    long countUserWithNoBindingEmployee(@Param("query") UserQuery query, @Param("employeeTable") String employeeTable);

    /**
     * Applies the same filters as the count above, newest users first. offset is the number of
     * rows to skip, so pageSize 20 with offset 40 returns the 41st to 60th users.
     */
    @IgnoreMethod
    @Select("<script>select u.* from user_user u where u.deleted=0 " + NO_EMPLOYEE_CONDITION
            + " order by u.created_time desc limit #{pageSize} offset #{offset}</script>")
    List<User> pageQueryUserWithNoBindingEmployee(@Param("query") UserQuery query, @Param("employeeTable") String employeeTable,
                                                  @Param("pageSize") int pageSize, @Param("offset") int offset);

    /**
     * employeeTable is spliced into the SQL text through ${}, while the query fields are bound as
     * parameters through #{}. A user qualifies when it has a member row in query.tenantId and no
     * row in the employee table for that tenant. Each text filter is a substring match that is
     * skipped when null or empty, so loginName ab matches xaby.
     */
    String NO_EMPLOYEE_CONDITION =
            "and exists (select 1 from user_tenant_user_member tm where tm.user_id=u.id and tm.tenant_id=#{query.tenantId}) "
            + "and not exists (select 1 from ${employeeTable} e where e.user_id=u.id and e.tenant_id=#{query.tenantId}) "
            + "<if test='query.loginName != null and query.loginName != \"\"'>and u.login_name like concat('%', #{query.loginName}, '%') </if>"
            + "<if test='query.name != null and query.name != \"\"'>and u.name like concat('%', #{query.name}, '%') </if>"
            + "<if test='query.mobile != null and query.mobile != \"\"'>and u.mobile like concat('%', #{query.mobile}, '%') </if>"
            + "<if test='query.email != null and query.email != \"\"'>and u.email like concat('%', #{query.email}, '%') </if>"
            + "<if test='query.status != null'>and u.status=#{query.status} </if>";

    /**
     * 筛选出已启用的用户 id
     */
    @IgnoreMethod
    @Select("<script>select id from user_user where deleted=0 and status='ENABLED' and id in "
            + "<foreach item='id' collection='ids' open='(' separator=',' close=')'>#{id}</foreach></script>")
    List<Long> filterEnabledUserIds(@Param("ids") Collection<Long> ids);

    /**
     * Returns the subset of the given login names already held by non-deleted users, so a name
     * absent from the result is unused. The collection must be non-empty, because an empty foreach
     * leaves in () in the SQL.
     */
    @IgnoreMethod
    @Select("<script>select login_name from user_user where deleted=0 and login_name in "
            + "<foreach item='v' collection='values' open='(' separator=',' close=')'>#{v}</foreach></script>")
    List<String> findExistedLoginNames(@Param("values") Collection<String> loginNames);

    @IgnoreMethod
    @Select("<script>select email from user_user where deleted=0 and email in "
            + "<foreach item='v' collection='values' open='(' separator=',' close=')'>#{v}</foreach></script>")
    List<String> findExistedEmails(@Param("values") Collection<String> emails);

    @IgnoreMethod
    @Select("<script>select mobile from user_user where deleted=0 and mobile in "
            + "<foreach item='v' collection='values' open='(' separator=',' close=')'>#{v}</foreach></script>")
    List<String> findExistedMobiles(@Param("values") Collection<String> mobiles);

    /**
     * Loads every non-deleted user id into one unpaged list.
     */
    @IgnoreMethod
    @Select("select id from user_user where deleted=0")
    List<Long> listAllUserId();
}
