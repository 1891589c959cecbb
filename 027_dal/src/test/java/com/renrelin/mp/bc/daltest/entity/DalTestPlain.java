/*
 * Entity for dal_test_plain that extends Entity<Long> directly, so tenantId is an ordinary field
 * it declares itself; DalTestPlainRepository and DalTestSecondPlainRepository both map it.
 */
package com.renrelin.mp.bc.daltest.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.Entity;

@Table(name = "dal_test_plain")
public class DalTestPlain extends Entity<Long> {
    private Long tenantId;
    private String name;

    public DalTestPlain() {
    }

    public DalTestPlain(Long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
