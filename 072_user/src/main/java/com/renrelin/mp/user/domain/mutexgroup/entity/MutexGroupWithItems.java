/*
 * Mutex group joined with its member items, used to show a group together with the entities it
 * holds. fromMutexGroup copies a loaded MutexGroup field by field into this subtype, including id,
 * tenant, zone and audit fields, and attaches an item list. toMutexGroupInfoVo then flattens it
 * into a view object, turning items into id/name pairs and resolving the app instance name from a
 * map the caller supplies.
 */
package com.renrelin.mp.user.domain.mutexgroup.entity;

import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MutexGroupWithItems extends MutexGroup {
    private List<MutexGroupItem> items;

    public List<MutexGroupItem> getItems() {
        return items;
    }

    public void setItems(List<MutexGroupItem> items) {
        this.items = items;
    }

    /**
     * items may be null; the service passes null for groups that have no stored items. Every
     * inherited field is copied by hand, so a field added to the base entity must also be added
     * here or it is lost in the copy.
     */
    public static MutexGroupWithItems fromMutexGroup(MutexGroup mutexGroup, List<MutexGroupItem> items){
        MutexGroupWithItems mutexGroupWithItems = new MutexGroupWithItems();
        mutexGroupWithItems.setItems(items);
        mutexGroupWithItems.setCodeName(mutexGroup.getCodeName());
        mutexGroupWithItems.setName(mutexGroup.getName());
        mutexGroupWithItems.setStatus(mutexGroup.getStatus());
        mutexGroupWithItems.setMutexLevel(mutexGroup.getMutexLevel());
        mutexGroupWithItems.setAppInstanceId(mutexGroup.getAppInstanceId());
        mutexGroupWithItems.setBusinessZoneId(mutexGroup.getBusinessZoneId());
        mutexGroupWithItems.setTenantId(mutexGroup.getTenantId());
        mutexGroupWithItems.setCreatedTime(mutexGroup.getCreatedTime());
        mutexGroupWithItems.setLastModifiedTime(mutexGroup.getLastModifiedTime());
        mutexGroupWithItems.setCreatedUserId(mutexGroup.getCreatedUserId());
        mutexGroupWithItems.setCreatedUserName(mutexGroup.getCreatedUserName());
        mutexGroupWithItems.setLastModifiedUserId(mutexGroup.getLastModifiedUserId());
        mutexGroupWithItems.setLastModifiedUserName(mutexGroup.getLastModifiedUserName());
        mutexGroupWithItems.setId(mutexGroup.getId());

        return mutexGroupWithItems;
    }

    /**
     * appInstanceNameMap is keyed by the raw app instance id and must be non-null whenever the
     * formatted id below is non-null.
     */
    public MutexGroupInfoVo toMutexGroupInfoVo(Map<Long, String> appInstanceNameMap){
        MutexGroupInfoVo mutexGroupInfoVo = new MutexGroupInfoVo();
        mutexGroupInfoVo.setId(this.getId());
        mutexGroupInfoVo.setCodeName(this.getCodeName());
        mutexGroupInfoVo.setName(this.getName());
        mutexGroupInfoVo.setMutexLevel(this.getMutexLevel());
        mutexGroupInfoVo.setStatus(this.getStatus());
        // A null item list stays null in the view rather than becoming an empty list; each item
        // becomes an IdNameVo of its entity id and entity name.
        mutexGroupInfoVo.setItems(this.getItems()==null? null:this.getItems().stream().map(t->new IdNameVo(t.getEntityId(),t.getEntityName())).collect(Collectors.toList()));
        mutexGroupInfoVo.setAppInstanceId(CodeUtils.formatNullableId(this.getAppInstanceId()));
        // The name lookup runs only when the formatted id is non-null; an id missing from the map
        // gives an empty name rather than null.
        if(mutexGroupInfoVo.getAppInstanceId() != null) {
            mutexGroupInfoVo.setAppInstanceName(appInstanceNameMap.getOrDefault(this.getAppInstanceId(), ""));
        }
        return mutexGroupInfoVo;
    }
}
