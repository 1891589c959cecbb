/*
 * Dictionary record stored in bd_dictionary. One class holds a tenant's categories (type CATEGORY)
 * and their items (type ITEM). Constructors and static import builders create records from DTOs,
 * the to* methods map a record to view objects, and the modify* methods apply edits only after
 * validateModify has rejected system-default records. The initXForTargetTenant methods copy a
 * record into another tenant under a new id with audit fields cleared. An item copy needs the new
 * ids of its category and parent, so those must be copied first. Items carry their category's code
 * in the code field, so the code is shared by a category and its items.
 */
package com.renrelin.mp.basic.data.domain.dict.entity;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictType;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictionaryImportDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemVo;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyDictDto;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.Map;

import org.springframework.beans.BeanUtils;

@Table(name = "bd_dictionary")
@LogicDelete
public class Dictionary extends BusinessEntityWithTenant {
    private String displayName;
    /**
     * For a category this is its own code. Both item creation paths copy the category's code here.
     */
    private String code;
    private String categoryName;
    /**
     * Owning category of an item. The import category builder sets 0L.
     */
    private Long categoryId;
    private String itemValue;
    private Integer orderNum;
    private BasicStatus status;
    private DictType type;
    /**
     * When TRUE, validateModify refuses edits. The constructors and import builders set false,
     * while tenant copies keep the source's value.
     */
    private Boolean systemDefault;
    /**
     * Id of a parent item. toItemVo(Map) looks it up to fill the parent name and value. The import
     * builders set 0L.
     */
    private Long parentId;
    private String description;
    private Long sourceId;

    public Dictionary() {

    }

    /**
     * tenantId is checked before any field is set, so a null tenant throws EMPTY_VALUE. Status,
     * categoryId and parentId stay null on a category built here.
     */
    public Dictionary(Long tenantId, DictCategoryCreateDto dto) {
        validateCreate(tenantId);
        this.setTenantId(tenantId);

        this.displayName = dto.getDisplayName();
        this.code = dto.getCode();
        this.orderNum = dto.getOrderNum();
        this.type = DictType.CATEGORY;
        this.systemDefault = false;
    }

    /**
     * The code field comes from the DTO's category code, not from a code of the item's own.
     */
    public Dictionary(Long tenantId, DictItemCreateDto dto) {
        validateCreate(tenantId);
        this.setTenantId(tenantId);

        this.displayName = dto.getDisplayName();
        this.categoryId = dto.getCategoryId();
        this.categoryName = dto.getCategoryName();
        this.code = dto.getCategoryCode();
        this.itemValue = dto.getItemValue();
        this.status = dto.getStatus();
        this.description = dto.getDescription();
        this.orderNum = dto.getOrderNum();
        this.type = DictType.ITEM;
        this.systemDefault = false;
        this.parentId = dto.getParentId();
    }

    /**
     * The caller supplies the id so that items built afterwards can point to this category.
     * Item-only fields get "" and 0L instead of null. Tenant and orderNum are not set here.
     */
    public static Dictionary buildCategoryFromDictionaryImportDto(DictionaryImportDto dto, Long id) {
        Dictionary dictionary = new Dictionary();
        dictionary.setDisplayName(dto.getCategoryName());
        dictionary.setCode(dto.getCode());
        dictionary.setCategoryName("");
        dictionary.setCategoryId(0L);
        dictionary.setItemValue("");
        dictionary.setStatus(dto.getStatus());
        dictionary.setType(DictType.CATEGORY);
        dictionary.setSystemDefault(false);
        dictionary.setDescription(dto.getDescription());
        dictionary.setId(id);
        dictionary.setParentId(0l);
        return dictionary;
    }

    /**
     * category must already have its id, because categoryId is read from it. The item's own id,
     * tenant and orderNum are left for the caller to set.
     */
    public static Dictionary buildItemFromDictionaryImportDto(DictionaryImportDto dto, Dictionary category) {
        Dictionary dictionary = new Dictionary();
        dictionary.setDisplayName(dto.getDisplayName());
        dictionary.setCode(category.getCode());
        dictionary.setCategoryName(category.getDisplayName());
        dictionary.setCategoryId(category.getId());
        dictionary.setItemValue(dto.getItemValue());
        dictionary.setStatus(dto.getStatus());
        dictionary.setType(DictType.ITEM);
        dictionary.setSystemDefault(false);
        dictionary.setDescription(dto.getDescription());
        dictionary.setParentId(0L);
        return dictionary;
    }

    public DictItemVo toItemVo() {
        DictItemVo dictItemVo = new DictItemVo();
        dictItemVo.setId(this.getId());
        dictItemVo.setCategoryName(this.getCategoryName());
        dictItemVo.setCategoryId(this.getCategoryId());
        dictItemVo.setCategoryCode(this.getCode());
        dictItemVo.setDisplayName(this.getDisplayName());
        dictItemVo.setItemValue(this.getItemValue());
        dictItemVo.setStatus(this.getStatus());
        dictItemVo.setDescription(this.getDescription());
        dictItemVo.setOrderNum(this.getOrderNum());
        dictItemVo.setSystemDefault(this.getSystemDefault());
        dictItemVo.setParentId(this.getParentId());
        return dictItemVo;
    }

    /**
     * parentMap is keyed by record id. When parentId has no entry, for example 0L, the parent name
     * and value stay unset. A null parentMap throws NullPointerException.
     */
    public DictItemVo toItemVo(Map<Long, Dictionary> parentMap) {
        DictItemVo dictItemVo = this.toItemVo();
        Dictionary parent = parentMap.get(dictItemVo.getParentId());
        if (parent != null) {
            dictItemVo.setParentName(parent.getDisplayName());
            dictItemVo.setParentItemValue(parent.getItemValue());
        }
        return dictItemVo;
    }

    /**
     * Lighter view that leaves out the category fields and the description.
     */
    public DictItemMinVo toItemMinVo() {
        DictItemMinVo dictItemMinVo = new DictItemMinVo();
        dictItemMinVo.setId(this.getId());
        dictItemMinVo.setDisplayName(this.getDisplayName());
        dictItemMinVo.setItemValue(this.getItemValue());
        dictItemMinVo.setStatus(this.getStatus());
        dictItemMinVo.setOrderNum(this.getOrderNum());
        dictItemMinVo.setSystemDefault(this.getSystemDefault());
        dictItemMinVo.setParentId(this.getParentId());
        return dictItemMinVo;
    }

    public DictCategoryVo toCategoryVo() {
        DictCategoryVo dictCategoryVo = new DictCategoryVo();
        dictCategoryVo.setId(this.getId());
        dictCategoryVo.setDisplayName(this.getDisplayName());
        dictCategoryVo.setOrderNum(this.getOrderNum());
        dictCategoryVo.setCode(this.getCode());
        dictCategoryVo.setSystemDefault(this.getSystemDefault());
        return dictCategoryVo;
    }

    /**
     * A system-default record throws SYSTEM_DATA_MODIFY_ERROR before any field changes. Category,
     * code and itemValue cannot be edited through this method.
     */
    public void modifyItem(DictItemModifyDto dto) {
        validateModify();
        this.setDisplayName(dto.getDisplayName());
        this.setStatus(dto.getStatus());
        this.setDescription(dto.getDescription());
        this.setOrderNum(dto.getOrderNum());
        this.setParentId(dto.getParentId());
    }

    /**
     * Only the name and order of a category can change.
     */
    public void modifyCategory(DictCategoryModifyDto dto) {
        validateModify();
        this.setDisplayName(dto.getDisplayName());
        this.setOrderNum(dto.getOrderNum());
    }

    /**
     * Only Boolean.TRUE blocks an edit. A null systemDefault counts as editable.
     */
    public void validateModify() {
        if (Boolean.TRUE.equals(this.getSystemDefault())) {
            throw new BaseException(BasicDataApiResultCode.SYSTEM_DATA_MODIFY_ERROR);
        }
    }

    private void validateCreate(Long tenantId) {
        if (null == tenantId) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, new Object[]{"tenantId"});
        }
    }

    /**
     * 功能描述：类别数据，复制到目标租户
     *
     * @param id             复制入库的id
     * @param targetTenantId 目标租户id
     */
    public Dictionary initCategoryForTargetTenant(long id, long targetTenantId) {
        Dictionary dictionary = new Dictionary();
        // Copies every matching property from this record, including code, categoryId and
        // parentId. The tenant and id are then replaced, and all creation and modification audit
        // fields are cleared.
        BeanUtils.copyProperties(this, dictionary);
        dictionary.setTenantId(targetTenantId);
        dictionary.setId(id);
        dictionary.setCreatedTime(null);
        dictionary.setLastModifiedTime(null);
        dictionary.setCreatedUserId(null);
        dictionary.setCreatedUserName(null);
        dictionary.setLastModifiedUserId(null);
        dictionary.setLastModifiedUserName(null);
        return dictionary;
    }

    /**
     * Builds an item copy for another tenant under the given id. categoryId must be the id of the
     * category already copied to that tenant, and parentId the id of the copy of its parent.
     */
    public Dictionary initItemForTargetTenant(long id, long categoryId, long targetTenantId, Long parentId) {
        Dictionary dictionary = new Dictionary();
        // Same copy as the category version, but categoryId and parentId are then set to the
        // values passed in, so the copy does not point at the source tenant's records.
        BeanUtils.copyProperties(this, dictionary);
        dictionary.setTenantId(targetTenantId);
        dictionary.setCategoryId(categoryId);
        // A null parentId is stored as given.
        dictionary.setParentId(parentId);
        dictionary.setId(id);
        dictionary.setCreatedTime(null);
        dictionary.setLastModifiedTime(null);
        dictionary.setCreatedUserId(null);
        dictionary.setCreatedUserName(null);
        dictionary.setLastModifiedUserId(null);
        dictionary.setLastModifiedUserName(null);
        return dictionary;
    }

    /**
     * Carries only id, code and itemValue.
     */
    public TenantCopyDictDto toTenantCopyDictDto() {
        TenantCopyDictDto dto = new TenantCopyDictDto();
        dto.setId(this.getId());
        dto.setCode(this.getCode());
        dto.setItemValue(this.getItemValue());
        return dto;
    }

    /**
     * Copies matching properties, then for a category puts its code into itemValue. A category
     * node therefore shows its code where an item shows its value.
     */
    public DictItemTreeVo toDictItemTreeVo() {
        DictItemTreeVo dictItemTreeVo = new DictItemTreeVo();
        BeanUtils.copyProperties(this, dictItemTreeVo);
        // Calling equals on the constant avoids a NullPointerException when type is null.
        if (DictType.CATEGORY.equals(this.getType())) {
            dictItemTreeVo.setItemValue(this.getCode());
        }
        // categoryCode is the code field for both kinds, which for items is already their
        // category's code.
        dictItemTreeVo.setCategoryCode(this.getCode());
        dictItemTreeVo.setId(this.getId());
        dictItemTreeVo.setDescription(this.getDescription());
        return dictItemTreeVo;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public DictType getType() {
        return type;
    }

    public void setType(DictType type) {
        this.type = type;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }
}
