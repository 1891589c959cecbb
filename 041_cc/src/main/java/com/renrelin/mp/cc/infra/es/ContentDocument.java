/*
 * Flattens a content group into a document for the cc_content index, adding the category code that
 * the entity does not hold, and turns a stored document back into a title search result. Only the
 * searchable and displayable fields are kept: the document has tenant, category, code, title,
 * type, content and path, but no parent, sort order or counters.
 */
package com.renrelin.mp.cc.infra.es;

import com.renrelin.mp.bc.es.dal.annotation.Index;
import com.renrelin.mp.bc.es.dal.model.BaseDocument;
import com.renrelin.mp.cc.api.content.ContentType;
import com.renrelin.mp.cc.api.content.vo.ContentTitleResultVo;
import com.renrelin.mp.cc.domain.content.entity.ContentGroup;

/**
 * 内容搜索文档：内容组在 ElasticSearch 中的副本，id 与内容组 id 相同
 */
@Index(name = "cc_content")
public class ContentDocument extends BaseDocument<Long> {

    private Long tenantId;

    private Long categoryId;

    private String categoryCode;

    private String code;

    private String title;

    private ContentType contentType;

    private String content;

    private String fullPathName;

    public ContentDocument() {
    }

    /**
     * categoryCode must come from the caller because ContentGroup holds only the category id.
     * sortNum, parentId and the three counters are not copied, so documents built here carry no
     * clicks or ordering.
     */
    public ContentDocument(ContentGroup contentGroup, String categoryCode) {
        // Each group maps to exactly one document id, its own.
        setId(contentGroup.getId());
        this.tenantId = contentGroup.getTenantId();
        this.categoryId = contentGroup.getCategoryId();
        this.categoryCode = categoryCode;
        this.code = contentGroup.getCode();
        this.title = contentGroup.getTitle();
        this.contentType = contentGroup.getContentType();
        this.content = contentGroup.getContent();
        this.fullPathName = contentGroup.getFullPathName();
    }

    /**
     * Result form: id, code, title, category code and path only. Content, contentType, tenantId
     * and categoryId stay in the document.
     */
    public ContentTitleResultVo toTitleResultVo() {
        ContentTitleResultVo vo = new ContentTitleResultVo();
        vo.setId(getId());
        vo.setCode(code);
        vo.setTitle(title);
        vo.setCategoryCode(categoryCode);
        vo.setFullPathName(fullPathName);
        return vo;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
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
}
