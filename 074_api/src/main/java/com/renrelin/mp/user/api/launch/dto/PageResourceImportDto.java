/*
 * Import node for one frontend-scanned page, carrying its path, component path, bound page
 * elements and child pages, so a whole page tree can be imported at once. getAllFormerCodes walks
 * the tree and gathers the former codes of pages and elements into a set the caller passes in.
 * getAllCodesAndBuildFrontendCode walks the tree depth-first, fills blank frontend codes from the
 * parent and throws on any code seen twice. Both methods add to the set passed in, so a set reused
 * across calls carries its codes from one call into the next.
 */
package com.renrelin.mp.user.api.launch.dto;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.launch.TreeNode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class PageResourceImportDto extends BaseResourceDto implements TreeNode<PageResourceImportDto> {

    @Schema(title = "访问路径")
    private String path;

    @Schema(title = "资源路径")
    private String componentPath;

    @Schema(title = "绑定的页面元素")
    private List<PageElementImportDto> elements;

    private List<PageResourceImportDto> children;

    /**
     * Visits this page, then its children recursively, then its elements; elements give only their
     * own former codes because they have no children. Null or empty lists are skipped, and
     * repeated former codes merge in the set without error.
     */
    public void getAllFormerCodes(Set<String> codes){
        if(!CollectionUtils.isEmpty(this.getFormerCodes())){
            codes.addAll(this.getFormerCodes());
        }
        if(!CollectionUtils.isEmpty(this.getChildren())){
            this.getChildren().forEach(c -> c.getAllFormerCodes(codes));
        }
        if(!CollectionUtils.isEmpty(this.getElements())){
            this.getElements().forEach(e -> {
                if(!CollectionUtils.isEmpty(e.getFormerCodes())){
                    codes.addAll(e.getFormerCodes());
                }
            });
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getComponentPath() {
        return componentPath;
    }

    public void setComponentPath(String componentPath) {
        this.componentPath = componentPath;
    }

    public List<PageElementImportDto> getElements() {
        return elements;
    }

    public void setElements(List<PageElementImportDto> elements) {
        this.elements = elements;
    }

    @Override
    public List<PageResourceImportDto> getChildren() {
        return children;
    }

    public void setChildren(List<PageResourceImportDto> children) {
        this.children = children;
    }

    /**
     * 补全前端code并检验编码重复，元素必须都有编码
     */
    public void getAllCodesAndBuildFrontendCode(Set<String> codes, String parentFrontendCode){
        // A blank frontend code takes the parent's value; for example, a child with a blank code
        // under a parent with code "crm" becomes "crm", and that child's own children then receive
        // "crm" as their parent value.
        if(StringUtils.isBlank(this.getFrontendCode())){
            this.setFrontendCode(parentFrontendCode);
        }
        // The page code is registered before the children are walked, so a child that repeats its
        // parent's code fails at the child.
        this.buildAndCheck(codes, this.getCode());

        if(!CollectionUtils.isEmpty(this.getChildren())){
            this.getChildren().forEach(c -> c.getAllCodesAndBuildFrontendCode(codes, this.getFrontendCode()));
        }
        if(!CollectionUtils.isEmpty(this.getElements())){
            this.getElements().forEach(e -> {
                if(StringUtils.isBlank(e.getFrontendCode())){
                    e.setFrontendCode(parentFrontendCode);
                }
                // Unlike pages, every element must have a non-blank code; a blank one fails
                // through AssertUtil, with the element's name in the message, before the duplicate
                // check runs.
                AssertUtil.notBlank(e.getCode(), UserErrorCode.EMPTY_VALUE, new Object[]{"元素["+e.getName()+"]对应的编码"});
                this.buildAndCheck(codes, e.getCode());
            });
        }
    }

    private void buildAndCheck(Set<String> codes, String code){
        // Throws on the first repeat; for example, pages "a" and "b" followed by an element "a"
        // fail at the element, and the codes added before that stay in the set.
        if(codes.contains(code)){
            throw new IllegalArgumentException("重复的编码["+code+"]");
        }else {
            codes.add(code);
        }
    }
}
