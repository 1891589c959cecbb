/*
 * Base for business entities with a Long id and six audit fields recording who created and last
 * changed a row, and when. The fields are plain properties; the repository test expects the
 * created fields to be filled from the logged-in context on save and kept on update, while update
 * fills the last-modified fields.
 */
package com.renrelin.mp.bc.dal.model;

import java.util.Date;

/**
 * 业务实体基类, 带创建人、创建时间、最后修改人、最后修改时间; 新增和修改时由 dal 按当前请求上下文自动填充
 */
public class BusinessEntity extends Entity<Long> {

    private static final long serialVersionUID = 5209846193584104226L;

    /**
     * 创建人id
     */
    private Long createdUserId;

    /**
     * 创建人名称
     */
    private String createdUserName;

    /**
     * 创建时间
     */
    private Date createdTime;

    /**
     * 最后修改人id
     */
    private Long lastModifiedUserId;

    /**
     * 最后修改人名称
     */
    private String lastModifiedUserName;

    /**
     * 最后修改时间
     */
    private Date lastModifiedTime;

    /**
     * 以 Long 声明主键读写方法, 属性复制(BeanUtils.copyProperties)按此类型匹配到 VO/DTO 的 id
     */
    @Override
    public Long getId() {
        return super.getId();
    }

    /**
     * Overridden together with getId so the getter and setter of the id property agree on Long for
     * property lookups.
     */
    @Override
    public void setId(Long id) {
        super.setId(id);
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Long getLastModifiedUserId() {
        return lastModifiedUserId;
    }

    public void setLastModifiedUserId(Long lastModifiedUserId) {
        this.lastModifiedUserId = lastModifiedUserId;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
