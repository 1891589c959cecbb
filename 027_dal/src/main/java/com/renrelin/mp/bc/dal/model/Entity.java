package com.renrelin.mp.bc.dal.model;

import java.io.Serializable;

/**
 * 实体基类, 只含主键
 *
 * @param <PK> 主键类型
 */
public class Entity<PK> implements Serializable {

    private static final long serialVersionUID = -3512447309226524475L;

    /**
     * 主键, 新增时为空则由 IdWorker 生成
     */
    private PK id;

    public PK getId() {
        return id;
    }

    public void setId(PK id) {
        this.id = id;
    }
}
