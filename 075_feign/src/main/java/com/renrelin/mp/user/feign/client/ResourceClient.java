/*
 * Declares the remote HTTP API for permission resources on the user service; Spring Cloud
 * OpenFeign proxies each method as one request under /api/resource and decodes a ResponseResult.
 * It handles two kinds of resource. Pages, under page/, form a tree that is read from the root
 * down by parent id or flattened for a select box. Page elements, under pageElement/, can also be
 * enabled, disabled and searched with paging. A page can be linked to backend API resources, and
 * an element can be linked to view APIs and to action APIs, with bind, unbind and list calls in
 * matching threes for these links.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyBaseDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyBaseDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiBindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiUnbindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceTreeModifyDto;
import com.renrelin.mp.user.api.resource.vo.EnabledResourceTreeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceListVo;
import com.renrelin.mp.user.api.resource.vo.PageResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.ResourceApiVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name resolves from mp.user-feign.server-name with uc-server as the default, and
 * contextId keeps this bean apart from the sibling clients. The two getTreeChildren overloads map
 * to different URLs. With no argument the call reads page/tree/root, and with a parentId it reads
 * page/tree/children/{parentId}, so walking the tree means one root call and then one child call
 * per node. The three bind calls share ResourceApiBindDto and the three unbind calls share
 * ResourceApiUnbindDto. Only the chosen method decides whether a link concerns a page, an
 * element's view APIs or an element's action APIs. In resortPageResource the order of the id list
 * carries the new order.
 */
@FeignClient(
        contextId = "ResourceClient",
        value = "${mp.user-feign.server-name:uc-server}",
        path = "/api/resource"
)
public interface ResourceClient {

    /**
     * 创建页面资源。
     *
     * @param pageResourceCreateDto 创建参数
     * @return 创建成功的页面资源id
     */
    @PostMapping("page")
    ResponseResult<Long> createPageResource(@RequestBody PageResourceCreateDto pageResourceCreateDto);

    /**
     * 修改页面资源。
     *
     * @param pageResourceModifyDto 修改参数
     * @return null
     */
    @PutMapping("page/{id}")
    ResponseResult<Void> modifyPageResource(@PathVariable("id") long id,
                                            @RequestBody PageResourceModifyBaseDto pageResourceModifyDto);

    /**
     * 删除页面资源。
     *
     * @param id 要删除的页面资源id
     * @return null
     */
    @DeleteMapping("page/{id}")
    ResponseResult<Void> deletePageResource(@PathVariable("id") long id);

    /**
     * 获取指定页面资源信息。
     *
     * @param id 要获取的页面资源id
     * @return 页面资源详情
     */
    @GetMapping("page/{id}")
    ResponseResult<PageResourceInfoVo> getPageResource(@PathVariable("id") long id);

    /**
     * 进行页面资源排序。
     *
     * @param ids 排好序的id集合
     * @return null
     */
    @PostMapping("page/resort")
    ResponseResult<Void> resortPageResource(@RequestBody List<Long> ids);

    /**
     * 获取顶级页面资源。
     *
     * @return 页面资源列表
     */
    @GetMapping("page/tree/root")
    ResponseResult<List<IdNameVo>> getTreeChildren();

    /**
     * 获取指定页面的子页面资源。
     *
     * @param parentId 父页面资源id
     * @return 页面资源列表
     */
    @GetMapping("page/tree/children/{parentId}")
    ResponseResult<List<IdNameVo>> getTreeChildren(@PathVariable("parentId") long parentId);

    /**
     * 创建页面元素资源。
     *
     * @param pageElementResourceCreateDto 创建参数
     * @return 新创建页面元素资源的id
     */
    @PostMapping("pageElement")
    ResponseResult<Long> createPageElementResource(@RequestBody PageElementResourceCreateDto pageElementResourceCreateDto);

    /**
     * 修改页面元素资源。
     *
     * @param pageElementResourceModifyDto 修改参数
     * @return null
     */
    @PutMapping("pageElement/{id}")
    ResponseResult<Void> modifyPageElementResource(@PathVariable("id") long id,
                                                   @RequestBody PageElementResourceModifyBaseDto pageElementResourceModifyDto);

    /**
     * 删除页面元素资源。
     *
     * @param id 页面元素资源id
     * @return null
     */
    @DeleteMapping("pageElement/{id}")
    ResponseResult<Void> deletePageElementResource(@PathVariable("id") long id);

    /**
     * 启用页面元素资源。
     *
     * @param id 页面元素资源id
     * @return null
     */
    @PutMapping("pageElement/{id}/enable")
    ResponseResult<Void> enablePageElementResource(@PathVariable("id") long id);

    /**
     * 禁用页面元素资源。
     *
     * @param id 页面元素资源id
     * @return null
     */
    @PutMapping("pageElement/{id}/disable")
    ResponseResult<Void> disablePageElementResource(@PathVariable("id") long id);

    /**
     * 获取指定页面元素资源信息。
     *
     * @param id 页面元素资源id
     * @return 页面元素资源详情
     */
    @GetMapping("pageElement/{id}")
    ResponseResult<PageElementResourceInfoVo> getPageElementResource(@PathVariable("id") long id);

    /**
     * 获取页面元素资源列表。
     *
     * @param pageElementResourcePageDto 查询参数
     * @return 页面元素资源列表
     */
    @PostMapping("pageElement/query")
    ResponseResult<Page<PageElementResourceListVo>> queryPageElementResource(@RequestBody PageElementResourcePageDto pageElementResourcePageDto);

    /**
     * 获取页面资源树，树形下拉框使用。
     *
     * @return 扁平化的树结构
     */
    @GetMapping("page/tree/select")
    ResponseResult<List<SelectTreeNodeVo>> getPageResourceTree();

    /**
     * 获取启用的资源树。
     * @return 树结构
     */
    @GetMapping("enabledResourceTree")
    ResponseResult<List<EnabledResourceTreeVo>> getEnabledResourceTree();

    /**
     * 页面资源绑定后端api资源。
     *
     * @param resourceApiBindDto 绑定参数
     * @return null
     */
    @PostMapping("bindPageApi")
    ResponseResult<Void> bindPageApi(@RequestBody ResourceApiBindDto resourceApiBindDto);

    /**
     * 页面元素资源绑定后端查看相关的api资源。
     *
     * @param resourceApiBindDto 绑定参数
     * @return null
     */
    @PostMapping("bindElementViewApi")
    ResponseResult<Void> bindElementViewApi(@RequestBody ResourceApiBindDto resourceApiBindDto);

    /**
     * 页面元素资源绑定后端操作相关的api资源。
     *
     * @param resourceApiBindDto 绑定参数
     * @return null
     */
    @PostMapping("bindElementActionApi")
    ResponseResult<Void> bindElementActionApi(@RequestBody ResourceApiBindDto resourceApiBindDto);

    /**
     * 页面资源解绑api资源。
     *
     * @param unbindDto 解绑参数
     * @return null
     */
    @PostMapping("unbindPageApi")
    ResponseResult<Void> unbindPageApi(@RequestBody ResourceApiUnbindDto unbindDto);

    /**
     * 页面元素资源解绑查看相关的api资源。
     *
     * @param unbindDto 解绑参数
     * @return null
     */
    @PostMapping("unbindElementViewApi")
    ResponseResult<Void> unbindElementViewApi(@RequestBody ResourceApiUnbindDto unbindDto);

    /**
     * 页面元素资源解绑操作相关的api资源。
     *
     * @param unbindDto 解绑参数
     * @return null
     */
    @PostMapping("unbindElementActionApi")
    ResponseResult<Void> unbindElementActionApi(@RequestBody ResourceApiUnbindDto unbindDto);

    /**
     * 查询页面关联的api。
     *
     * @param pageResourceId 页面id
     * @return api列表
     */
    @GetMapping("listPageApi")
    ResponseResult<List<ResourceApiVo>> listPageApi(@RequestParam("pageResourceId") long pageResourceId);

    /**
     * 查询页面元素关联的查看api。
     *
     * @param elementResourceId 页面元素id
     * @return api列表
     */
    @GetMapping("listPageElementViewApi")
    ResponseResult<List<ResourceApiVo>> listPageElementViewApi(@RequestParam("elementResourceId") long elementResourceId);

    /**
     * 查询页面元素关联的操作api。
     *
     * @param elementResourceId 页面元素id
     * @return api列表
     */
    @GetMapping("listPageElementActionApi")
    ResponseResult<List<ResourceApiVo>> listPageElementActionApi(@RequestParam("elementResourceId") long elementResourceId);

    /**
     * Sends a GET with no parameters and no body, and the reply is only a status wrapper.
     */
    @GetMapping("cleanCache")
    ResponseResult<Void> cleanCache();

    /**
     * Posts a ResourceTreeModifyDto body and receives only a status wrapper. The path begins with
     * a slash, unlike its neighbours, yet still resolves under /api/resource.
     */
    @PostMapping("/modifyResourceTree")
    ResponseResult<Void> modifyResourceTree(@RequestBody ResourceTreeModifyDto resourceTreeModifyDto);

}
