/*
 * Read-only paging over data-auth functions. It counts the matches, fetches one page only when the
 * count is non-zero, and copies each function into a view. The result is a Page carrying the
 * requested page number and size, the total and the rows.
 */
package com.renrelin.mp.bbc.data.auth.application.service;

import com.renrelin.mp.bbc.data.auth.api.DataAuthFunctionApi;
import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthFunctionPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.vo.DataAuthFunctionVo;
import com.renrelin.mp.bbc.data.auth.domain.function.repository.DataAuthFunctionRepository;
import com.renrelin.mp.bbc.data.auth.domain.function.repository.query.DataAuthFunctionQueryBean;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import java.util.List;

/**
 * <p>
 * 数据权限函数应用服务的实现类。函数是系统内置的条件值（建表脚本写入），模板和角色条件按id引用。
 * </p>
 */
public class DataAuthFunctionApplicationService implements DataAuthFunctionApi {

    private final DataAuthFunctionRepository dataAuthFunctionRepository;

    public DataAuthFunctionApplicationService(DataAuthFunctionRepository dataAuthFunctionRepository) {
        this.dataAuthFunctionRepository = dataAuthFunctionRepository;
    }

    @Override
    public Page<DataAuthFunctionVo> queryByPage(DataAuthFunctionPageDto pageDto) {
        // The query bean is left empty: no filter from the request is applied, and pageDto only
        // supplies paging.
        DataAuthFunctionQueryBean queryBean = new DataAuthFunctionQueryBean();
        PageParam pageParam = new PageParam();
        pageParam.setCurrent(pageDto.getCurrent());
        pageParam.setPageSize(pageDto.getPageSize());
        long total = dataAuthFunctionRepository.countByQueryBean(queryBean);
        // A total of zero skips the page query and returns an empty list.
        List<DataAuthFunctionVo> datas = total == 0 ? List.of()
                : dataAuthFunctionRepository.searchByQueryBean(queryBean, pageParam).stream()
                .map(function -> BeanUtils.copyProperties(new DataAuthFunctionVo(), function)).toList();
        // Page number and size are read back from pageParam, so the response reports the values
        // that were queried.
        return new Page<>(pageParam.getCurrent(), pageParam.getPageSize(), total, datas);
    }
}
