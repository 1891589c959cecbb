package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVoWithPassword;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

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
 * 资源中心的FeignClient
 *
 */
@FeignClient(contextId = "CenterClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/center")
public interface CenterClient {
    /**
     * 查询所有资源中心
     *
     * @param status 状态
     * @return List<CenterVo>
     */
    @GetMapping(value = "/list")
    ResponseResult<List<CenterVo>> list(@RequestParam(name = "status", required = false) BasicStatus status);

    /**
     * 按主键查询
     *
     * @param id 主键
     * @return CenterVo
     */
    @GetMapping("/{id}")
    ResponseResult<CenterVo> queryById(@PathVariable("id") Long id);

    /**
     * 按code查询资源中心，包括密码
     * @param code code
     * @return CenterVoWithPassword
     */
    @GetMapping("/getByCodeWithPassword/{code}")
    ResponseResult<CenterVoWithPassword> getByCodeWithPassword(@PathVariable("code")String code);

    /**
     * 查看详细信息
     *
     * @param id id
     * @return CenterDetailVo
     */
    @GetMapping("/detail/{id}")
    ResponseResult<CenterDetailVo> detail(@PathVariable("id") Long id);

    /**
     * 分页查询
     *
     * @param queryDto 查询条件对象
     * @return Page<CenterSimpleVo>
     */
    @PostMapping("/page")
    ResponseResult<Page<CenterSimpleVo>> pageCenter(@RequestBody CenterQueryDto queryDto);

    /**
     * 新增
     *
     * @param createDto 创建传入体
     */
    @PostMapping("/create")
    ResponseResult<Long> create(@RequestBody CenterCreateDto createDto);

    /**
     * 修该资源中心
     *
     * @param id 主键
     * @param modifyDto 修改体
     */
    @PutMapping("/modify/{id}")
    ResponseResult<Long> modify(@PathVariable("id") Long id, @RequestBody CenterModifyDto modifyDto);

    /**
     * 启用
     *
     * @param id 主键
     */
    @PutMapping("/enable/{id}")
    ResponseResult<Void> enable(@PathVariable("id") Long id);

    /**
     * 停用
     * @param id 主键
     */
    @PutMapping("/disable/{id}")
    ResponseResult<Void> disable(@PathVariable("id") Long id);

    /**
     * 按主键删除
     *
     * @param id 主键
     */
    @DeleteMapping("/{id}")
    ResponseResult<Void> delete(@PathVariable("id") Long id);

    /**
     * 查询所有数据源类型
     * @return List<DataSourceType>
     */
    @GetMapping("/listAllDataSourceType")
    ResponseResult<List<DataSourceType>> listAllDataSourceType();
}
