/*
 * Holds a center's name, code, status and data source connection settings, mapped to the bd_center
 * table. fromCreateDto and modify copy request fields in and store a non-blank password
 * AES-encrypted as Base64. toCenterSyncDto decrypts it again, so all three must be given the same
 * AES key. The toVo, toDetailVo and toSimpleVo methods copy the fields into view objects and add
 * the id and, when given, the center's domains.
 */
package com.renrelin.mp.basic.data.domain.center.entity;

import cn.hutool.crypto.symmetric.AES;

import com.renrelin.dp.gov.api.datasource.dto.CenterSyncDto;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 中心
 */
@Table(name = "bd_center")
public class Center extends BusinessEntity {

    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 域名前缀
     */
    private String urlPrefix;

    /**
     * 版本号
     */
    private String version;

    /**
     * 注册名
     */
    private String registerName;

    /**
     * 数据源类型
     */
    private DataSourceType dsType;

    /**
     * 数据源主机名
     */
    private String dsHost;

    /**
     * 数据源端口号
     */
    private Integer dsPort;

    /**
     * 数据源数据库名
     */
    private String dsDatabase;

    /**
     * 数据源url参数
     */
    private String dsUrlParams;

    /**
     * 数据源用户名
     */
    private String dsUsername;

    /**
     * 数据源用户密码(加密存储)
     */
    private String dsPassword;

    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private BasicStatus status;

    /**
     * 数据源Id
     */
    private Integer dsDatasourceId;

    /**
     * BeanUtils.copyProperties takes the target first, as the casts in the view methods show.
     * enable runs after the copy, so it replaces any copied status with ENABLED. A non-blank
     * password is then replaced by its encrypted form.
     */
    public static Center fromCreateDto(CenterCreateDto createDto, AES aes) {
        Center center = new Center();
        BeanUtils.copyProperties(center, createDto);
        center.enable();
        if (StringUtils.isNotBlank(createDto.getDsPassword())) {
            center.setDsPassword(aes.encryptBase64(createDto.getDsPassword()));
        }
        return center;
    }

    public CenterVo toVo() {
        // The id is set on its own after the property copy, cast from the entity's id to Long.
        CenterVo centerVo = (CenterVo) BeanUtils.copyProperties(new CenterVo(), this);
        centerVo.setId((Long) this.getId());
        return centerVo;
    }

    public CenterDetailVo toDetailVo(List<CenterDomain> domainList) {
        CenterDetailVo detailVo = (CenterDetailVo) BeanUtils.copyProperties(new CenterDetailVo(), this);
        detailVo.setId((Long) this.getId());
        // A null list leaves the detail's domain list unset; an empty list gives an empty one.
        if (null != domainList) {
            detailVo.setDomainList(domainList.stream().map(CenterDomain::toCenterDomainDto).collect(Collectors.toList()));
        }
        return detailVo;
    }

    /**
     * 生成中心简单视图对象
     */
    public CenterSimpleVo toSimpleVo(final List<CenterDomain> domainList) {
        CenterSimpleVo simpleVo = (CenterSimpleVo) BeanUtils.copyProperties(new CenterSimpleVo(), this);
        simpleVo.setId((Long) this.getId());
        // Joins domain names with commas, so domains A and B give "A,B"; a null or empty list
        // leaves domainNames unset.
        if (CollectionUtils.isNotEmpty(domainList)) {
            String domainNames = domainList.stream().map(CenterDomain::getName).collect(Collectors.joining(","));
            simpleVo.setDomainNames(domainNames);
        }
        return simpleVo;
    }

    public CenterSyncDto toCenterSyncDto(AES aes) {
        CenterSyncDto syncDto = new CenterSyncDto();
        syncDto.setId((Long) this.getId());
        syncDto.setName(this.getName());
        // dsType must be set, because calling name() on a null type throws NullPointerException.
        syncDto.setDsType(this.getDsType().name());
        syncDto.setDsHost(this.getDsHost());
        syncDto.setDsPort(this.getDsPort());
        syncDto.setDsDatabase(this.getDsDatabase());
        syncDto.setDsUsername(this.getDsUsername());
        if (StringUtils.isNotBlank(this.getDsPassword())) {
            // Decrypts the stored Base64 ciphertext back to plaintext for the sync; a blank or
            // null password is passed on unchanged.
            syncDto.setDsPassword(aes.decryptStr(this.getDsPassword()));
        } else {
            syncDto.setDsPassword(this.getDsPassword());
        }
        syncDto.setDsUrlParams(this.getDsUrlParams());
        return syncDto;
    }

    /**
     * 按修改参数更新
     */
    public void modify(final CenterModifyDto modifyDto, final AES aes) {
        // Copies the modify request's properties over this center; a non-blank new password is
        // then encrypted in place of the copied value.
        BeanUtils.copyProperties(this, modifyDto);
        if (StringUtils.isNotBlank(modifyDto.getDsPassword())) {
            this.setDsPassword(aes.encryptBase64(modifyDto.getDsPassword()));
        }
    }

    /**
     * 启用
     */
    public void enable() {
        this.setStatus(BasicStatus.ENABLED);
    }

    /**
     * 停用
     */
    public void disable() {
        this.setStatus(BasicStatus.DISABLED);
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(final BasicStatus status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(final String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(final String registerName) {
        this.registerName = registerName;
    }

    public DataSourceType getDsType() {
        return dsType;
    }

    public void setDsType(final DataSourceType dsType) {
        this.dsType = dsType;
    }

    public String getDsHost() {
        return dsHost;
    }

    public void setDsHost(final String dsHost) {
        this.dsHost = dsHost;
    }

    public Integer getDsPort() {
        return dsPort;
    }

    public void setDsPort(final Integer dsPort) {
        this.dsPort = dsPort;
    }

    public String getDsDatabase() {
        return dsDatabase;
    }

    public void setDsDatabase(final String dsDatabase) {
        this.dsDatabase = dsDatabase;
    }

    public String getDsUrlParams() {
        return dsUrlParams;
    }

    public void setDsUrlParams(final String dsUrlParams) {
        this.dsUrlParams = dsUrlParams;
    }

    public String getDsUsername() {
        return dsUsername;
    }

    public void setDsUsername(final String dsUsername) {
        this.dsUsername = dsUsername;
    }

    public String getDsPassword() {
        return dsPassword;
    }

    /**
     * Stores the value as given; fromCreateDto and modify pass the encrypted form, which
     * toCenterSyncDto expects to decrypt.
     */
    public void setDsPassword(final String dsPassword) {
        this.dsPassword = dsPassword;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Integer getDsDatasourceId() {
        return dsDatasourceId;
    }

    public void setDsDatasourceId(final Integer dsDatasourceId) {
        this.dsDatasourceId = dsDatasourceId;
    }
}
