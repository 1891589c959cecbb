/*
 * Serves the form page API by forwarding calls to FormPageClient. Most methods make exactly one
 * client call. Those with a result unwrap the response through getData(), while lifecycle actions
 * such as modify, delete, enable, disable and entity generation forward their arguments and read
 * nothing back. The injected client is the only state, so calls here do not depend on each other's
 * order.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.dto.FormPageHisQueryDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageExportDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.PublicFormPageDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageHisMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.basic.data.feign.client.FormPageClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class FormPageService implements FormPageApi {
    private final FormPageClient formPageClient;

    public FormPageService(FormPageClient formPageClient) {
        this.formPageClient = formPageClient;
    }

    @Override
    public FormPageRespDto detail(Long id) {
        // Nothing is cached, so each call goes back to the client and returns its payload.
        return formPageClient.detail(id).getData();
    }

    @Override
    public FormPageRespDto hisDetail(Long id) {
        return formPageClient.hisDetail(id).getData();
    }

    @Override
    public FormPageRespDto detailByCode(String code, Integer version) {
        // code and version are passed unchanged; a null version is not replaced with a default
        // here.
        return formPageClient.detailByCode(code, version).getData();
    }

    @Override
    public Long create(FormPageCreateReqDto createReqDto) {
        return formPageClient.create(createReqDto).getData();
    }

    @Override
    public Long copy(Long id) {
        return formPageClient.copy(id).getData();
    }

    @Override
    public void modify(FormPageModifyReqDto modifyReqDto) {
        formPageClient.modify(modifyReqDto);
    }

    @Override
    public void delete(Long id) {
        formPageClient.delete(id);
    }

    @Override
    public void deleteByEntityCode(String entityCode, Long tenantId) {
        // Both the entity code and the tenant id are forwarded as given; no tenant is filled in
        // from context here.
        formPageClient.deleteByEntityCode(entityCode, tenantId);
    }

    @Override
    public Page<FormPageRespDto> page(FormPageQueryReqDto queryDto) {
        // Paging parameters live in queryDto and are not adjusted here; the Page comes back as the
        // client's payload.
        return formPageClient.page(queryDto).getData();
    }

    @Override
    public List<FormPageMinRespDto> queryMinList(FormPageQueryReqDto queryDto) {
        // Maps onto the client's queryBaseInfoList rather than a method of the same name, and
        // reuses the query DTO type that page takes.
        return formPageClient.queryBaseInfoList(queryDto).getData();
    }

    @Override
    public List<FormPageHisMinRespDto> queryHisList(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Page<FormPageHisMinRespDto> queryHisPage(FormPageHisQueryDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enable(Long id) {
        // Forwards only the id; disable below differs solely in which client method it calls.
        formPageClient.enable(id);
    }

    @Override
    public void disable(Long id) {
        formPageClient.disable(id);
    }

    @Override
    public void genForEntity(FormPageGenForEntityDto dto) {
        formPageClient.genForEntity(dto);
    }

    @Override
    public void publicFormPage(PublicFormPageDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long createOrModifyFormCss(FormCssDto dto) {
        // The result is a primitive long unwrapped from the payload, so a null boxed value there
        // would throw NullPointerException on unboxing.
        return formPageClient.createOrModifyFormCss(dto).getData();
    }

    @Override
    public FormCssDto getGlobalFormCss(long appInstanceId) {
        // appInstanceId is a primitive long, so callers cannot pass null here; the same holds for
        // formId in getCurrentFormCss.
        return formPageClient.getGlobalFormCss(appInstanceId).getData();
    }

    @Override
    public FormCssDto getCurrentFormCss(long formId) {
        return formPageClient.getCurrentFormCss(formId).getData();
    }

    @Override
    public FormCssDto getCurrentComponentCss(long componentId) {
        return null;
    }

    @Override
    public void bundleExport(FormPageExportDto dto, HttpServletResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void bundleImport(MultipartFile file, boolean syncGroupMenu) {
        throw new UnsupportedOperationException();
    }
}
