/*
 * Extends the center view with the data source connection settings: extra URL parameters,
 * username, password and database type. CenterApi.getByCodeWithPassword returns this type, so a
 * lookup by code yields the center and its connection details in one object.
 */
package com.renrelin.mp.basic.data.api.center.vo;

import com.renrelin.mp.basic.data.api.center.DataSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "中心信息(返回密码信息)")
public class CenterVoWithPassword extends CenterVo{

    // 数据源附加连接参数
    @Schema(title = "数据源附加连接参数")
    private String dsUrlParams;

    // 数据源连接用户名
    @Schema(title = "数据源连接用户名")
    private String dsUsername;

    // 数据源连接密码
    @Schema(title = "数据源连接密码")
    private String dsPassword;

    // 数据源类型
    @Schema(title = "数据源类型")
    private DataSourceType dsType;

    //region generate getter and setter

    public DataSourceType getDsType() {
        return dsType;
    }

    /**
     * dsType accepts only the DataSourceType constants MYSQL, PGSQL, MSSQL or ORACLE, or null.
     */
    public void setDsType(DataSourceType dsType) {
        this.dsType = dsType;
    }

    public String getDsUrlParams() {
        return dsUrlParams;
    }

    public void setDsUrlParams(String dsUrlParams) {
        this.dsUrlParams = dsUrlParams;
    }

    public String getDsUsername() {
        return dsUsername;
    }

    public void setDsUsername(String dsUsername) {
        this.dsUsername = dsUsername;
    }

    public String getDsPassword() {
        return dsPassword;
    }

    public void setDsPassword(String dsPassword) {
        this.dsPassword = dsPassword;
    }
    //endregion
}
