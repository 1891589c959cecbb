/*
 * Dynamic conditions for user searches, mapping ids onto an in condition on the id column and
 * carrying an optional deleted flag. It is used by searchSimpleUser and searchUserByPage.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;

import java.util.Collection;

/**
 * 用户简要信息查询条件: 按 id 集合, 及是否删除
 */
@Predicate(dynamic = true)
public class SimpleUserQuery {

    @In
    @Alias(name = "id")
    private Collection<Long> ids;

    /**
     * Has no default, unlike the 0 in RoleUserQueryBean, so the ids constructor leaves it null.
     */
    private Integer deleted;

    public SimpleUserQuery() {
    }

    public SimpleUserQuery(Collection<Long> ids) {
        this.ids = ids;
    }

    public Collection<Long> getIds() {
        return ids;
    }

    public void setIds(Collection<Long> ids) {
        this.ids = ids;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
