/*
 * Implements AreaApi on top of an injected AreaClient, but only listByCodes actually reaches the
 * client. It forwards the code collection and returns the payload taken from the client's result
 * with getData(). delete, enable, disable, getTree and sort throw UnsupportedOperationException,
 * so callers get an exception instead of a result for those operations. The class keeps no state
 * other than the client reference set once in the constructor.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.area.AreaApi;
import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaModifyReqDto;
import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.api.area.enums.ImportType;
import com.renrelin.mp.basic.data.api.area.vo.AreaTreeVo;
import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.basic.data.feign.client.AreaClient;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collection;
import java.util.List;

import org.springframework.core.io.Resource;

/**
 * 国家和行政区域区划与 Feign 客户端适配服务。
 *
 */
public class AreaFeignService implements AreaApi {

    /**
     * Assigned once in the constructor and never replaced; listByCodes is the one method that
     * calls it.
     */
    private final AreaClient areaClient;

    public AreaFeignService(AreaClient areaClient) {
        this.areaClient = areaClient;
    }

    @Override
    public Long create(AreaCreateReqDto createReqDto) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public Long modify(AreaModifyReqDto modifyReqDto) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public void delete(Long id) {
        // Deleting is not offered through this adapter: a caller gets an unchecked exception and
        // nothing is sent to the client.
        throw new UnsupportedOperationException();
    }

    @Override
    public void enable(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disable(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Page<AreaVo> page(AreaQueryReqDto queryDto) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public AreaVo detail(Long id) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public AreaTreeVo getTree(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AreaVo childs(Long id) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public void sort(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Resource getImportTemplate(ImportType importType) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public AreaVo detailByCode(String code) {
        // 需要补充相关的内容
        return null;
    }

    @Override
    public List<AreaVo> listByCodes(Collection<String> codes) {
        // The codes are passed on unchanged, with no null or empty check here, so the client side
        // decides how to handle those cases. The result is unwrapped directly, so a null return
        // from the client call would throw NullPointerException on getData().
        return areaClient.listByCodes(codes).getData();
    }
}
