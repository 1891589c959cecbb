package com.renrelin.mp.user.api.resource;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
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

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.core.io.Resource;

public interface ResourceApi {

    /**
     * 创建页面类型资源
     *
     * @param createDto
     * @return 返回生成id
     */
    long createPageResource(@Valid PageResourceCreateDto createDto);

    /**
     * 修改页面类型资源
     *
     * @param modifyDto
     */
    void modifyPageResource(@Valid PageResourceModifyDto modifyDto);

    /**
     * 删除页面类型资源
     *
     * @param id
     */
    void deletePageResource(long id);

    /**
     * 获取页面类型资源
     *
     * @param id
     */
    PageResourceInfoVo getPageResource(long id);

    /**
     * 相同目录的层级排序调整
     * @param ids
     */
    void resortResource(List<Long> ids);

    /**
     * 根据父节点ID 获取子节点
     * @param parentId
     * @return
     */
    List<IdNameVo> getPageTreeChildren(Long parentId);

    /**
     * 创建页面内元素
     *
     * @param createDto
     * @return
     */
    long createPageElementResource(@Valid PageElementResourceCreateDto createDto);

    /**
     * 修改页面内元素
     *
     * @param modifyDto
     */
    void modifyPageElementResource(@Valid PageElementResourceModifyDto modifyDto);

    /**
     * 删除页面内元素
     *
     * @param id
     */
    void deletePageElementResource(long id);

    /**
     * 启用页面内元素
     *
     * @param id
     */
    void enablePageElementResource(long id);

    /**
     * 禁用页面内元素
     *
     * @param id
     */
    void disablePageElementResource(long id);

    /**
     * 获取页面内元素
     *
     * @param id
     */
    PageElementResourceInfoVo getPageElementResource(long id);

    /**
     * 分页查询页面内元素
     *
     * @param pageDto
     */
    Page<PageElementResourceListVo> queryPageElementResource(@Valid PageElementResourcePageDto pageDto);

    /**
     * 获取资源树结构
     *
     * @return
     */
    List<SelectTreeNodeVo> getPageResourceTree();

    /**
     * 获取已启用的资源树
     *
     * @return
     */
    List<EnabledResourceTreeVo> getEnabledResourceTree();

    /**
     * 绑定 页面资源和API资源的关系
     *
     * @param bindDto
     */
    void bindPageApi(@Valid ResourceApiBindDto bindDto);

    /**
     * 绑定 页面内元素和API资源的关系（查看类型的元素）
     *
     * @param bindDto
     */
    void bindElementViewApi(@Valid ResourceApiBindDto bindDto);

    /**
     * 绑定 页面内元素和API资源的关系（操作类型的元素）
     *
     * @param bindDto
     */
    void bindElementActionApi(@Valid ResourceApiBindDto bindDto);

    /**
     * 解除绑定 页面资源和API资源的关系
     *
     * @param unbindDto
     */
    void unbindPageApi(@Valid ResourceApiUnbindDto unbindDto);

    /**
     * 解除绑定 页面内元素和API资源的关系（查看类型的元素）
     *
     * @param unbindDto
     */
    void unbindElementViewApi(@Valid ResourceApiUnbindDto unbindDto);

    /**
     * 解除绑定 页面内元素和API资源的关系（操作类型的元素）
     *
     * @param unbindDto
     */
    void unbindElementActionApi(@Valid ResourceApiUnbindDto unbindDto);

    /**
     * 获取页面资源与API资源的关联关系
     *
     * @param pageResourceId
     * @return
     */
    List<ResourceApiVo> listPageApi(long pageResourceId);

    /**
     * 获取页面内查看类型的元素与API资源的关联关系
     *
     * @param pageElementResourceId
     * @return
     */
    List<ResourceApiVo> listPageElementViewApi(long pageElementResourceId);

    /**
     * 获取页面内操作类型的元素与API资源的关联关系
     *
     * @param pageElementResourceId
     * @return
     */
    List<ResourceApiVo> listPageElementActionApi(long pageElementResourceId);

    /**
     * 页面和元素资源导入模板
     */
    Resource getPageResourceImportTemplate();

    /**
     * 清除菜单权限缓存信息
     */
    void cleanCache();

    /**
     * 刷新API资源
     */
    void refreshApiResource();

    /**
     * 修改资源树
     *
     * @param modifyDto
     */
    void modifyResourceTree(@Valid ResourceTreeModifyDto modifyDto);
}
