/*
 * Carries the filter and sort settings that the repository's count, page and list queries receive.
 * FileMetadataService fills one per search from a query dto plus a tenant id; for tenant copying
 * it fills only a tenant id and a business type. Filters left null carry no value. deleted and
 * orderFragment start with defaults that neither service path changes, so all those queries pass
 * deleted=false and sort by last_modified_time descending.
 */
package com.renrelin.mp.file.domain.filemetadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;

import java.util.List;

@Predicate(dynamic = true)
public class FileMetadataQueryBean {

    /**
     * Filled from the service's separate tenantId argument, not from the query dto. The tenant
     * copy job puts the source tenant here.
     */
    private Long tenantId;

    private String businessType;
    @Alias(name = "business_type")
    @Contains
    private String businessTypeLike;
    @Alias(name = "display_name")
    @Contains
    private String displayNameLike;
    @Alias(name = "file_name")
    @Contains
    private String fileNameLike;
    /**
     * Together with the next field this puts a lower and an upper bound on file_size. For example,
     * 1024 here and 4096 below bound it from both sides, and either may be left null.
     */
    @Alias(name = "file_size")
    @GreaterThanEqual
    private Long fileSizeGreaterThanEqual;
    @Alias(name = "file_size")
    @LessThanEqual
    private Long fileSizeLessThanEqual;
    private StoreType storeType;
    private String extension;
    private String originalFileName;
    /**
     * Starts as false and no service path that builds this bean sets it.
     */
    private Boolean deleted = false;
    private String externalId;

    public List<String> getExternalIdIn() {
        return externalIdIn;
    }

    public void setExternalIdIn(List<String> externalIdIn) {
        this.externalIdIn = externalIdIn;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public ExternalType getExternalType() {
        return externalType;
    }

    public void setExternalType(ExternalType externalType) {
        this.externalType = externalType;
    }

    /**
     * Applies a list of ids to the external_id column, alongside the single-value externalId. The
     * dto's list is passed through as is.
     */
    @Alias(name = "external_id")
    @In
    private List<String> externalIdIn;
    private ExternalType externalType;

    /**
     * Each instance builds its own default fragment. buildQueryBean keeps it, so service searches
     * come out ordered by last_modified_time descending.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeLike() {
        return businessTypeLike;
    }

    public void setBusinessTypeLike(String businessTypeLike) {
        this.businessTypeLike = businessTypeLike;
    }

    public String getDisplayNameLike() {
        return displayNameLike;
    }

    public void setDisplayNameLike(String displayNameLike) {
        this.displayNameLike = displayNameLike;
    }

    public String getFileNameLike() {
        return fileNameLike;
    }

    public void setFileNameLike(String fileNameLike) {
        this.fileNameLike = fileNameLike;
    }

    public Long getFileSizeGreaterThanEqual() {
        return fileSizeGreaterThanEqual;
    }

    public void setFileSizeGreaterThanEqual(Long fileSizeGreaterThanEqual) {
        this.fileSizeGreaterThanEqual = fileSizeGreaterThanEqual;
    }

    public Long getFileSizeLessThanEqual() {
        return fileSizeLessThanEqual;
    }

    public void setFileSizeLessThanEqual(Long fileSizeLessThanEqual) {
        this.fileSizeLessThanEqual = fileSizeLessThanEqual;
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
