/*
 * Maps one row of cc_content_group. The row is built from a create DTO plus a path name and a sort
 * position that the caller works out, and it is turned into four view objects for edit, view, list
 * and tree output. Each converter copies a different subset: only the view and list forms carry
 * the counters and the full path, only the edit and view forms carry content, and the tree form
 * keeps just id, parent, code, title and type. The id and the tenant are inherited from the base
 * entity.
 */
package com.renrelin.mp.cc.domain.content.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.cc.api.content.ContentType;
import com.renrelin.mp.cc.api.content.dto.ContentGroupCreateDto;
import com.renrelin.mp.cc.api.content.vo.ContentGroupEditVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupListVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupTreeVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;

/**
 * 内容组：一个内容组是分类下内容树的一个节点，CONTENT_GROUP 类型只作为目录，其余类型带内容
 */
@Table(name = "cc_content_group")
public class ContentGroup extends BusinessEntityWithTenant {

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 父级内容组id，顶层为0
     */
    private Long parentId;

    /**
     * 编码，租户内唯一
     */
    private String code;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容类型
     */
    private ContentType contentType;

    /**
     * 内容，富文本为html，图片组、视频组为文件列表
     */
    private String content;

    /**
     * 全路径名称：分类名称/上级标题.../标题
     */
    private String fullPathName;

    /**
     * 同层排序号
     */
    private Integer sortNum;

    /**
     * 点击数
     */
    private Long clickCount;

    /**
     * 点赞数
     */
    private Long likeCount;

    /**
     * 点踩数
     */
    private Long unLikeCount;

    /**
     * Leaves every field null, the counters included, unlike the DTO constructor.
     */
    public ContentGroup() {
    }

    /**
     * A missing parent id puts the group at the top (0); the counters start at 0.
     */
    public ContentGroup(ContentGroupCreateDto dto, String fullPathName, Integer sortNum) {
        // Category, code, title, type and content are copied from the DTO unchanged. fullPathName
        // and sortNum are not derived here, so the caller must compute them first.
        this.categoryId = dto.getCategoryId();
        // For example, parentId 42 stays 42 and null becomes 0L, so the parent stored by this
        // constructor is never null.
        this.parentId = dto.getParentId() == null ? 0L : dto.getParentId();
        this.code = dto.getCode();
        this.title = dto.getTitle();
        this.contentType = dto.getContentType();
        this.content = dto.getContent();
        this.fullPathName = fullPathName;
        this.sortNum = sortNum;
        // These are explicit 0L values rather than null, so the view and list forms report zero
        // for a new group.
        this.clickCount = 0L;
        this.likeCount = 0L;
        this.unLikeCount = 0L;
    }

    /**
     * Editing form: it has parentId and content but leaves out fullPathName, sortNum and the
     * counters.
     */
    public ContentGroupEditVo toEditVo() {
        ContentGroupEditVo vo = new ContentGroupEditVo();
        vo.setId(getId());
        vo.setCategoryId(categoryId);
        vo.setParentId(parentId);
        vo.setCode(code);
        vo.setTitle(title);
        vo.setContentType(contentType);
        vo.setContent(content);
        return vo;
    }

    /**
     * Reader-facing form with content, path and counters; parentId and sortNum stay unset on the
     * VO.
     */
    public ContentGroupViewVo toViewVo() {
        ContentGroupViewVo vo = new ContentGroupViewVo();
        vo.setId(getId());
        vo.setCategoryId(categoryId);
        vo.setCode(code);
        vo.setTitle(title);
        vo.setContentType(contentType);
        vo.setContent(content);
        vo.setFullPathName(fullPathName);
        vo.setClickCount(clickCount);
        vo.setLikeCount(likeCount);
        vo.setUnLikeCount(unLikeCount);
        return vo;
    }

    /**
     * Same as the view form except that content is left out and parentId is included, so list rows
     * come without the html or file-list body.
     */
    public ContentGroupListVo toListVo() {
        ContentGroupListVo vo = new ContentGroupListVo();
        vo.setId(getId());
        vo.setCategoryId(categoryId);
        vo.setParentId(parentId);
        vo.setCode(code);
        vo.setTitle(title);
        vo.setContentType(contentType);
        vo.setFullPathName(fullPathName);
        vo.setClickCount(clickCount);
        vo.setLikeCount(likeCount);
        vo.setUnLikeCount(unLikeCount);
        return vo;
    }

    /**
     * Minimal node: parentId lets a caller attach it under its parent, and no category, content,
     * path or counters are copied.
     */
    public ContentGroupTreeVo toTreeVo() {
        ContentGroupTreeVo vo = new ContentGroupTreeVo();
        vo.setId(getId());
        vo.setParentId(parentId);
        vo.setCode(code);
        vo.setTitle(title);
        vo.setContentType(contentType);
        return vo;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public Long getClickCount() {
        return clickCount;
    }

    public void setClickCount(Long clickCount) {
        this.clickCount = clickCount;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getUnLikeCount() {
        return unLikeCount;
    }

    public void setUnLikeCount(Long unLikeCount) {
        this.unLikeCount = unLikeCount;
    }
}
