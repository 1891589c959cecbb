/*
 * Describes one audited table: its name, comment, domain name, flags and column metadata.
 * AuditLogContext.putAuditRows reads the merge flag from AUDIT_TABLE_META_MAP to decide whether a
 * second change to the same row within one thread's batch is folded into the earlier row or
 * appended. The two helpers at the end look for columns flagged isDesc.
 */
package com.renrelin.mp.bc.auditlog.dto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class AuditTableMeta {

    private String name;
    private String comment;
    private boolean merge;
    private String domainName;
    private boolean isVirtualEntity;
    private boolean isRelate;
    /**
     * May be null; both helpers below treat null and an empty list the same way.
     */
    private List<AuditColumnMeta> columns;

    public AuditTableMeta() {
    }

    public AuditTableMeta(String name, String comment, boolean merge) {
        this.name = name;
        this.comment = comment;
        this.merge = merge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isVirtualEntity() {
        return isVirtualEntity;
    }

    public void setVirtualEntity(boolean virtualEntity) {
        isVirtualEntity = virtualEntity;
    }

    public boolean isRelate() {
        return isRelate;
    }

    public void setRelate(boolean relate) {
        isRelate = relate;
    }

    public List<AuditColumnMeta> getColumns() {
        return columns;
    }

    public void setColumns(List<AuditColumnMeta> columns) {
        this.columns = columns;
    }

    /**
     * For example, three columns of which only one has isDesc set gives true, while a null or
     * empty list gives false without building a stream.
     */
    public boolean hasDescDetail() {
        if (CollectionUtils.isEmpty(getColumns())) {
            return false;
        }
        return getColumns().stream().anyMatch(AuditColumnMeta::isDesc);
    }

    /**
     * Returns a new list that keeps column order. When there are no columns it returns the
     * immutable Collections.emptyList(), so callers must not add to the result in that case.
     */
    public List<AuditColumnMeta> getDescColumns() {
        if (CollectionUtils.isEmpty(getColumns())) {
            return Collections.emptyList();
        }
        return getColumns().stream().filter(AuditColumnMeta::isDesc).collect(Collectors.toList());
    }
}
