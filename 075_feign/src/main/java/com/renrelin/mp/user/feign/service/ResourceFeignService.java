/*
 * Implements the resource API for pages, page elements and their API bindings by forwarding calls
 * to an injected ResourceClient and returning response payloads from getData(). Both create
 * methods turn a missing id into a BaseI18nException with UserErrorCode.SYSTEM_ERROR.
 * getPageTreeChildren picks between two client overloads depending on whether a parent id is
 * given. The client is the only state and is fixed at construction, so calls carry no ordering
 * requirement.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiBindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiUnbindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceTreeModifyDto;
import com.renrelin.mp.user.api.resource.vo.EnabledResourceTreeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceListVo;
import com.renrelin.mp.user.api.resource.vo.PageResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.ResourceApiVo;
import com.renrelin.mp.user.feign.client.ResourceClient;

import java.util.List;

import org.springframework.core.io.Resource;

public class ResourceFeignService implements ResourceApi {
    /**
     * Client behind the forwarded calls; final and set only by the constructor.
     */
    private final ResourceClient resourceClient;

    public ResourceFeignService(ResourceClient resourceClient) {
        this.resourceClient = resourceClient;
    }

    @Override
    public long createPageResource(PageResourceCreateDto config) {
        Long id = resourceClient.createPageResource(config).getData();
        // Guards the unboxing into the primitive long return, so a response with no id becomes a
        // system error rather than a NullPointerException.
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    /**
     * Both modify methods send the DTO's id as a separate argument together with the full DTO, so
     * the id must be set on the DTO first.
     */
    @Override
    public void modifyPageResource(PageResourceModifyDto config) {
        resourceClient.modifyPageResource(config.getId(), config);
    }

    @Override
    public void deletePageResource(long id) {
        resourceClient.deletePageResource(id);
    }

    @Override
    public PageResourceInfoVo getPageResource(long id) {
        return resourceClient.getPageResource(id).getData();
    }

    /**
     * The interface's resortResource is served by the client's resortPageResource; the id list is
     * passed through untouched.
     */
    @Override
    public void resortResource(List<Long> ids) {
        resourceClient.resortPageResource(ids);
    }

    /**
     * A null parentId calls the no-argument getTreeChildren, and any other value calls the
     * parent-specific overload. For example, null goes to getTreeChildren() and 42 goes to
     * getTreeChildren(42).
     */
    @Override
    public List<IdNameVo> getPageTreeChildren(Long parentId) {
        if (parentId == null) {
            return resourceClient.getTreeChildren().getData();
        }
        return resourceClient.getTreeChildren(parentId).getData();
    }

    @Override
    public long createPageElementResource(PageElementResourceCreateDto config) {
        Long id = resourceClient.createPageElementResource(config).getData();
        // Same null guard as createPageResource, for the same unboxing reason.
        if (id == null) {
            throw new BaseI18nException(UserErrorCode.SYSTEM_ERROR);
        }
        return id;
    }

    @Override
    public void modifyPageElementResource(PageElementResourceModifyDto config) {
        resourceClient.modifyPageElementResource(config.getId(), config);
    }

    @Override
    public void deletePageElementResource(long id) {
        resourceClient.deletePageElementResource(id);
    }

    @Override
    public void enablePageElementResource(long id) {
        resourceClient.enablePageElementResource(id);
    }

    @Override
    public void disablePageElementResource(long id) {
        resourceClient.disablePageElementResource(id);
    }

    @Override
    public PageElementResourceInfoVo getPageElementResource(long id) {
        return resourceClient.getPageElementResource(id).getData();
    }

    @Override
    public Page<PageElementResourceListVo> queryPageElementResource(PageElementResourcePageDto query) {
        return resourceClient.queryPageElementResource(query).getData();
    }

    @Override
    public List<SelectTreeNodeVo> getPageResourceTree() {
        return resourceClient.getPageResourceTree().getData();
    }

    @Override
    public List<EnabledResourceTreeVo> getEnabledResourceTree() {
        return resourceClient.getEnabledResourceTree().getData();
    }

    /**
     * The three bind methods share one DTO type and differ only in which client endpoint they
     * call: page, element view or element action.
     */
    @Override
    public void bindPageApi(ResourceApiBindDto config) {
        this.resourceClient.bindPageApi(config);
    }

    @Override
    public void bindElementViewApi(ResourceApiBindDto config) {
        this.resourceClient.bindElementViewApi(config);
    }

    @Override
    public void bindElementActionApi(ResourceApiBindDto config) {
        this.resourceClient.bindElementActionApi(config);
    }

    /**
     * Unbinding mirrors binding, with the same three-way split by page, element view and element
     * action.
     */
    @Override
    public void unbindPageApi(ResourceApiUnbindDto config) {
        this.resourceClient.unbindPageApi(config);
    }

    @Override
    public void unbindElementViewApi(ResourceApiUnbindDto config) {
        this.resourceClient.unbindElementViewApi(config);
    }

    @Override
    public void unbindElementActionApi(ResourceApiUnbindDto config) {
        this.resourceClient.unbindElementActionApi(config);
    }

    /**
     * Page bindings are listed by resource id and element bindings by element resource id; each
     * returns the payload list from the client.
     */
    @Override
    public List<ResourceApiVo> listPageApi(long resourceId) {
        return this.resourceClient.listPageApi(resourceId).getData();
    }

    @Override
    public List<ResourceApiVo> listPageElementViewApi(long elementResourceId) {
        return this.resourceClient.listPageElementViewApi(elementResourceId).getData();
    }

    @Override
    public List<ResourceApiVo> listPageElementActionApi(long elementResourceId) {
        return this.resourceClient.listPageElementActionApi(elementResourceId).getData();
    }

    @Override
    public Resource getPageResourceImportTemplate() {
        throw new UnsupportedOperationException();
    }

    /**
     * Forwards the cache reset to the client; this class holds no cache of its own.
     */
    @Override
    public void cleanCache() {
        this.resourceClient.cleanCache();
    }

    @Override
    public void refreshApiResource() {
        throw new UnsupportedOperationException();
    }

    /**
     * The tree change DTO is forwarded with no local validation.
     */
    @Override
    public void modifyResourceTree(ResourceTreeModifyDto dto) {
        resourceClient.modifyResourceTree(dto);
    }
}
