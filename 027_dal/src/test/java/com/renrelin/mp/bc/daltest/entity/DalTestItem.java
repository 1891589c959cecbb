/*
 * Entity for the dal_test_item table, built on BusinessEntityWithTenant, with plain text and
 * number columns, a map column and a JTS Geometry column. DalTestItemRepository filters, sorts and
 * counts on its name, code and age, and the tenant filter can be switched off per method.
 */
package com.renrelin.mp.bc.daltest.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.handler.MapJsonTypeHandler;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.Map;

import org.locationtech.jts.geom.Geometry;

@Table(name = "dal_test_item")
public class DalTestItem extends BusinessEntityWithTenant {
    private String name;
    private String code;
    private Integer age;
    /**
     * The annotation names the handler for this column, so the map is written and read through
     * MapJsonTypeHandler rather than a default handler.
     */
    @ColumnType(typeHandler = MapJsonTypeHandler.class)
    private Map<String, Object> attrs;
    private Geometry location;

    public DalTestItem() {
    }

    /**
     * attrs and location are left null.
     */
    public DalTestItem(String name, String code, Integer age) {
        this.name = name;
        this.code = code;
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    public Geometry getLocation() {
        return location;
    }

    public void setLocation(Geometry location) {
        this.location = location;
    }
}
