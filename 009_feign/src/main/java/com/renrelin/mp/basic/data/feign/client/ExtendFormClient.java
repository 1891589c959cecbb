/*
 * Declares a Feign client for extend-form entities under /api/extendForm on the basic-data
 * service. A form is created with a POST that returns a Long, read back by the pair of business
 * object code and entity code, and modified by numeric id. Callers therefore address the same form
 * in two different ways.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Both read calls take businessObjectCode and then entityCode as path segments, in that order.
 */
@FeignClient(contextId = "ExtendFormClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/extendForm")
public interface ExtendFormClient {

    /**
     * 创建拓展表单实体
     */
    @PostMapping(value = "/")
    ResponseResult<Long> createExtendForm(@RequestBody ExtendFormCreateDto extendFormCreateDto);

    /**
     * 获取拓展表单实体编辑视图
     * @param businessObjectCode
     * @param entityCode
     */
    @GetMapping("/editView/{businessObjectCode}/{entityCode}")
    ResponseResult<ExtendFormEditVo> getExtendFormEditView(@PathVariable("businessObjectCode") String businessObjectCode,@PathVariable("entityCode") String entityCode);

    /**
     * 获取拓展表单实体视图
     * @param businessObjectCode
     * @param entityCode
     */
    @GetMapping("/detail/{businessObjectCode}/{entityCode}")
    ResponseResult<FormVo> getExtendFormDetail(@PathVariable("businessObjectCode") String businessObjectCode,@PathVariable("entityCode") String entityCode);


    /**
     * Modification is keyed by the numeric id in the path, not by the code pair the reads use, and
     * the changes travel in a PUT body.
     */
    @PutMapping("/{id}")
    ResponseResult<Void> modifyExtendForm(@PathVariable("id") Long id,@RequestBody ExtendFormModifyDto extendFormModifyDto);
}
