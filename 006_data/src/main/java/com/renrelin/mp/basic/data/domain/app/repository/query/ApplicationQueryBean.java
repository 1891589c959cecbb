/*
 * Holds the filters for searching bd_application, shared by the application list and the version
 * list. ApplicationService fills it with Spring's BeanUtils.copyProperties from the query dtos,
 * matching by property name, and then sets the order. Exact-match fields and fuzzy fields sit side
 * by side: codeLike, nameLike and versionNoLike carry aliases naming the code, name and version_no
 * columns. The deleted filter starts at 0. Ordering is either a caller-built fragment or the
 * shared default of newest modification first.
 */
package com.renrelin.mp.basic.data.domain.app.repository.query;

import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 应用查询Bean，应用列表与应用版本列表共用
 */
@Predicate(tableName = "bd_application", dynamic = true)
public class ApplicationQueryBean {

    /**
     * One static instance is handed, by reference, to every bean that takes the default order.
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");

    /**
     * 编码
     */
    private String code;

    /**
     * 编码，模糊查询
     */
    @Contains
    @Alias(name = "code")
    private String codeLike;

    /**
     * 名称，模糊查询
     */
    @Contains
    @Alias(name = "name")
    private String nameLike;

    /**
     * 应用类型
     */
    private String type;

    /**
     * 版本状态
     */
    private ApplicationStatus status;

    /**
     * 版本号
     */
    private String versionNo;

    /**
     * 版本号，模糊查询
     */
    @Contains
    @Alias(name = "version_no")
    private String versionNoLike;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * 删除标志
     */
    private Integer deleted = 0;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Kept apart from code so that one search can match a code exactly and another can match part
     * of it.
     */
    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationStatus status) {
        this.status = status;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionNoLike() {
        return versionNoLike;
    }

    public void setVersionNoLike(String versionNoLike) {
        this.versionNoLike = versionNoLike;
    }

    /**
     * ApplicationService always sets this, either from the dto's order field or through
     * setDefaultOrderFragment, before a search runs.
     */
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Starts at 0. The property copy in ApplicationService only overwrites it if the dto it copies
     * from has a matching deleted property.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * Gives last_modified_time DESC, the order used when the request names no order field.
     */
    public void setDefaultOrderFragment() {
        this.orderFragment = DEFAULT_ORDER;
    }
}
