/*
 * Test entity stored in table ext_test_doc, with a single plain property name and Long ids from
 * Entity. Ext field values travel in extMap, keyed by field code, through the EnableExtEntity
 * getter and setter. The repository test writes and reads that map.
 */
package com.renrelin.mp.bbc.exttest;

import com.renrelin.mp.bbc.ext.annotation.ExtContent;
import com.renrelin.mp.bc.common.api.ext.EnableExtEntity;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.Entity;

import java.util.Map;

@Table(name = "ext_test_doc")
public class ExtTestDoc extends Entity<Long> implements EnableExtEntity {
    private String name;

    @ExtContent
    @IgnoreField
    private Map<String, Object> extMap;

    public ExtTestDoc() {
    }

    public ExtTestDoc(String name, Map<String, Object> extMap) {
        this.name = name;
        this.extMap = extMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    @Override
    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }
}
