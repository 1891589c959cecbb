package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelCreateReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelModifyReqDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelQueryReqDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonStatusApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import java.util.List;

/**
 * <p>
 * 实体excel模板 接口
 * </p>
 *
 */
public interface EntityExcelApi extends
        CommonCreateApi<EntityExcelCreateReqDto>,
        CommonUpdateApi<EntityExcelModifyReqDto>,
        CommonQueryApi<EntityExcelDetailRespDto, EntityExcelQueryReqDto, EntityExcelListRespDto>,
        CommonDeleteApi,
    CommonStatusApi {

    /**
     * 生成excel模板文件的访问地址
     *
     * @param downloadCode 下载编码
     * @return url 可访问的url
     */
    String generateUrl(Long downloadCode);

    /**
     * 下载excel模板文件
     *
     * @param templateCode 模版编码
     * @return url 可访问的url
     */
    String download(Long templateCode);

    /**
     * 根据实体编码查询excel信息
     *
     * @param entityCode 实体编码
     */
    List<EntityExcelDetailRespDto> getByEntityCode(String entityCode);

    /**
     * 根据实体编码,分类类型查询excel列表
     * @param entityCode 实体编码
     * @param type 分类类型
     * @return excel列表
     */
    List<EntityExcelListRespDto> getListByEntityCodeAndType(String entityCode,EntityExcelTemplateTypeEnum type);

}
