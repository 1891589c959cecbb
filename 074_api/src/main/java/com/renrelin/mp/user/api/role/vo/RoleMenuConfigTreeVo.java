/*
 * Holds one node of a role's menu configuration tree and works out which nodes are selected and
 * which are editable. handleMenuSelect runs on a node with two maps keyed by menu id: the selected
 * one, and an editable one that may be null. It marks the node, recurses into MENU children, and
 * passes each PAGE child to handlePageSelect. That method turns the resources of the page's menu
 * into maps keyed by resource id and hands each group under the page to the action or the view
 * helper. The helpers then raise a group's flags from its children.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class RoleMenuConfigTreeVo {

    @Schema(title = "数据唯一标识, 用作树节点id, 无业务意义")
    private String uid;

    @Schema(title = "数据实际业务id")
    private Long id;

    /**
     * For PAGE nodes, menuId is the key used to look up resources in both maps, while id is
     * matched against resource ids. MENU nodes are matched by their own id against the menu-keyed
     * maps.
     */
    @Schema(title = "对应菜单id")
    private Long menuId;

    @Schema(title = "节点类型")
    private RoleMenuConfigTreeNodeType type;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "是否菜单的默认页面")
    private boolean defaultPage;

    @Schema(title = "节点是否已选择")
    private boolean selected;

    /**
     * A primitive that starts false. Group nodes under a page only gain true from their children,
     * starting from whatever value they already hold.
     */
    @Schema(title = "是否可编辑选择状态", description = "开启分权管理后使用, 不开启时全部为true")
    private boolean editable;

    /**
     * Starts as an empty list, so the loops below never see null on a default-built node. After
     * setChildren(null), those loops would throw NullPointerException.
     */
    @Schema(title = "子节点")
    private List<RoleMenuConfigTreeVo> children = new ArrayList<>();


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public RoleMenuConfigTreeNodeType getType() {
        return type;
    }

    public void setType(RoleMenuConfigTreeNodeType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(boolean defaultPage) {
        this.defaultPage = defaultPage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<RoleMenuConfigTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<RoleMenuConfigTreeVo> children) {
        this.children = children;
    }

    /**
     * selectedMenuResourceMap must not be null. A null editableMenuResourceMap makes every node
     * editable. MENU children recurse, and PAGE children with their element groups are resolved
     * from their menu's resources.
     */
    public <T1 extends RoleMenuSelectedResource, T2 extends RoleMenuSelectedResource> void handleMenuSelect(
            Map<Long, List<T1>> selectedMenuResourceMap,
            Map<Long, List<T2>> editableMenuResourceMap
    ) {
        // A menu counts as selected whenever its id is a key of the map, even if the resource list
        // for that key is empty.
        this.setSelected(selectedMenuResourceMap.containsKey(this.getId()));
        this.setEditable(
                editableMenuResourceMap == null || editableMenuResourceMap.containsKey(this.getId())
        );

        // Children of other types, such as VIRTUAL or element nodes placed directly under a menu,
        // are left with their current flags.
        for (RoleMenuConfigTreeVo child : this.getChildren()) {
            if (RoleMenuConfigTreeNodeType.MENU.equals(child.getType())) {
                // Recursion follows the menu nesting, and each level repeats the key tests on the
                // same two maps.
                child.handleMenuSelect(selectedMenuResourceMap, editableMenuResourceMap);
            } else if (RoleMenuConfigTreeNodeType.PAGE.equals(child.getType())) {
                handlePageSelect(child, selectedMenuResourceMap, editableMenuResourceMap);
            }
        }
    }

    /**
     * Pages are matched against the resource list of their menuId, not against menu keys. For
     * example, with a selected map of {7: [resource 21]}, a page with menuId 7 and id 21 is
     * selected, while a page with id 22 under the same menu is not.
     */
    private <T1 extends RoleMenuSelectedResource, T2 extends RoleMenuSelectedResource>
    void handlePageSelect(
            RoleMenuConfigTreeVo node,
            Map<Long, List<T1>> selectedMenuResourceMap,
            Map<Long, List<T2>> editableMenuResourceMap
    ) {
        // If two resources share an id, toMap keeps the first one instead of throwing
        // IllegalStateException. A menuId missing from the map gives an empty map, so nothing
        // under the page is selected.
        Map<Long, RoleMenuSelectedResource> selectedResourceMap = selectedMenuResourceMap
                .getOrDefault(node.getMenuId(), Collections.emptyList())
                .stream()
                .collect(Collectors.toMap(
                        RoleMenuSelectedResource::getResourceId, Function.identity(), (v1, v2) -> v1
                ));
        // Stays null when the editable map is null, which makes the page and every element under
        // it editable. If the map exists but has no entry for this menu, the result is an empty
        // map, so no page or element below becomes editable.
        Map<Long, RoleMenuSelectedResource> editableResourceMap = null;
        if (editableMenuResourceMap != null) {
            editableResourceMap = editableMenuResourceMap
                    .getOrDefault(node.getMenuId(), Collections.emptyList())
                    .stream()
                    .collect(Collectors.toMap(
                            RoleMenuSelectedResource::getResourceId, Function.identity(), (v1, v2) -> v1
                    ));
        }
        node.setSelected(selectedResourceMap.containsKey(node.getId()));
        node.setEditable(editableResourceMap == null || editableResourceMap.containsKey(node.getId()));
        // The page's VIRTUAL groups hold either ELEMENT_ACTION or ELEMENT_VIEW nodes.
        for (RoleMenuConfigTreeVo group : node.getChildren()) {
            // A group is handled as an action group when any child is ELEMENT_ACTION, including
            // mixed groups. Groups with no children go the view way, where the loop does nothing.
            if (group.getChildren().stream().anyMatch(e -> RoleMenuConfigTreeNodeType.ELEMENT_ACTION.equals(e.getType()))) {
                handleElementActionNode(group, selectedResourceMap, editableResourceMap);
            }
            else {
                handleElementViewNode(group, selectedResourceMap, editableResourceMap);
            }
        }
    }

    private static void handleElementActionNode(
            RoleMenuConfigTreeVo node,
            Map<Long, RoleMenuSelectedResource> selectedResourceMap,
            Map<Long, RoleMenuSelectedResource> editableResourceMap
    ) {
        // An action element is selected only when its resource exists and its actionable flag is
        // TRUE. For example, resource 31 with actionable null is selected by the view helper but
        // not by this one. Editability follows the same rule against the editable map.
        for (RoleMenuConfigTreeVo actionNodeChild : node.getChildren()) {
            actionNodeChild.setSelected(
                    selectedResourceMap.containsKey(actionNodeChild.getId()) &&
                            Boolean.TRUE.equals(selectedResourceMap.get(actionNodeChild.getId()).getActionable())
            );
            if (editableResourceMap == null) {
                actionNodeChild.setEditable(true);
            } else {
                actionNodeChild.setEditable(
                        editableResourceMap.containsKey(actionNodeChild.getId()) &&
                                Boolean.TRUE.equals(editableResourceMap.get(actionNodeChild.getId()).getActionable())
                );
            }
            // Each child's flags are OR'ed into the group, so one selected child is enough to
            // select the group. The group's own id is never looked up.
            node.setSelected(node.isSelected() || actionNodeChild.isSelected());
            node.setEditable(node.isEditable() || actionNodeChild.isEditable());
        }
    }

    private static void handleElementViewNode(
            RoleMenuConfigTreeVo node,
            Map<Long, RoleMenuSelectedResource> selectedResourceMap,
            Map<Long, RoleMenuSelectedResource> editableResourceMap
    ) {
        // View elements only need their resource id to be present; the actionable flag is not read
        // here.
        for (RoleMenuConfigTreeVo viewNodeChild : node.getChildren()) {
            viewNodeChild.setSelected(
                    selectedResourceMap.containsKey(viewNodeChild.getId())
            );
            viewNodeChild.setEditable(
                    editableResourceMap == null ||
                            editableResourceMap.containsKey(viewNodeChild.getId())
            );
            node.setSelected(node.isSelected() || viewNodeChild.isSelected());
            node.setEditable(node.isEditable() || viewNodeChild.isEditable());
        }
    }

    /**
     * Resources in the two maps must supply a resource id for lookup and an actionable flag for
     * action nodes. This class does not read getMenuItemId.
     */
    public interface RoleMenuSelectedResource {
        Long getMenuItemId();
        Long getResourceId();
        Boolean getActionable();
    }

}
