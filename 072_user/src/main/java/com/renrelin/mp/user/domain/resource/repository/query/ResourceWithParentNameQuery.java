/*
 * Query condition that fetches a resource together with its parent resource's name through a
 * self-join on the resource table.
 */
package com.renrelin.mp.user.domain.resource.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 资源及其上级资源名称查询条件, 上级资源别名为 p
 */
@Predicate(dynamic = true)
@Join(script = "user_resource r left join user_resource p on r.parent_id=p.id")
public class ResourceWithParentNameQuery {

    /**
     * Qualified as r.id because both sides of the self-join have an id column; the left join keeps
     * root resources, with the p columns null.
     */
    @Alias(name = "r.id")
    private Long id;

    public ResourceWithParentNameQuery() {
    }

    public ResourceWithParentNameQuery(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
