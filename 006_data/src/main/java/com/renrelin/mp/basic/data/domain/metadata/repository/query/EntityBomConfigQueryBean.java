/*
 * Holds filters for querying bd_entity_bom_config: the BOM source id and type, the BOM and item
 * entity codes, a main-item flag, a current flag, and a deleted flag that starts at 0. The
 * constructor installs a descending last_modified_time order, so every new bean carries a sort
 * unless a caller replaces it with setOrderFragment or clears it by passing null.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

@Predicate(tableName = "bd_entity_bom_config", dynamic = true)
public class EntityBomConfigQueryBean {
    /**
     * One shared instance, handed to every bean by the constructor.
     */
    private final static OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");

    /**
     * BOM来源ID
     */
    private Long bomSourceId;

    /**
     * BOM来源类型
     */
    private String bomSourceType;

    private String bomEntityCode;
    private String itemEntityCode;
    private Boolean itemMainFlag;

    /**
     * Boxed Boolean, so it stays null until set rather than defaulting to false. The same holds
     * for itemMainFlag.
     */
    private Boolean currentFlag;

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    /**
     * Field initializers run before this constructor body. orderFragment has no initializer of its
     * own, so the default set here is not overwritten, even though the field is declared further
     * down. deleted is already 0 by the time this line runs.
     */
    public EntityBomConfigQueryBean(){
        this.setOrderFragment(DEFAULT_ORDER);
    }

    public Long getBomSourceId() {
        return bomSourceId;
    }

    public void setBomSourceId(Long bomSourceId) {
        this.bomSourceId = bomSourceId;
    }

    public String getBomSourceType() {
        return bomSourceType;
    }

    public void setBomSourceType(String bomSourceType) {
        this.bomSourceType = bomSourceType;
    }

    public String getBomEntityCode() {
        return bomEntityCode;
    }

    public void setBomEntityCode(String bomEntityCode) {
        this.bomEntityCode = bomEntityCode;
    }

    public String getItemEntityCode() {
        return itemEntityCode;
    }

    public void setItemEntityCode(String itemEntityCode) {
        this.itemEntityCode = itemEntityCode;
    }

    public Boolean getItemMainFlag() {
        return itemMainFlag;
    }

    public void setItemMainFlag(Boolean itemMainFlag) {
        this.itemMainFlag = itemMainFlag;
    }

    /**
     * 删除标志
     */
    private Integer deleted = 0;

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
    @OrderByField
    private OrderFragment orderFragment;

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
