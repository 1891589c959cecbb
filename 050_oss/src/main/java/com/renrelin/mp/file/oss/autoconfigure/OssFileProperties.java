/*
 * Holds the settings bound from mp.file.oss.* for the OSS file service: credentials and endpoints,
 * bucket and base directory, and how private files are exposed. Seven fields have defaults:
 * back-end upload, 300-second expiry, PROXY access mode, a loopback URL prefix, a session name,
 * HTTPS on and proxy download off. The endpoints, credentials, role ARN, bucket, base directory
 * and the two Boolean switches skipCheckBucket and onlyRoleArnOnProxy stay null until they are
 * configured.
 */
package com.renrelin.mp.file.oss.autoconfigure;

import com.renrelin.mp.file.common.config.BaseFileProperties;
import com.renrelin.mp.file.oss.Constants;

/**
 * 阿里云对象存储
 */
public class OssFileProperties extends BaseFileProperties {
    /**
     * 上传方式：前端(FRONT)/后端(BACK)
     */
    private String uploadMethod = "BACK";

    /**
     * 临时AccessToken有效时间（单位为秒），默认300秒
     */
    private long expiresSeconds = 300;

    /**
     * 私有文件访问方式：(TEMP: 返回临时的有效期的URL  PROXY: 代理URL)
     */
    private String privateAccessMode = Constants.PROXY_ACCESS_MODE;


    /**
     * webAccessUrlPrefix
     */
    private String accessUrlPrefix = "http://127.0.0.1:8071";


    /**
     * endpoint，默认https。创建bucket的region
     */
    private String endpoint;

    /**
     * 访问密钥Id
     */
    private String accessKeyId;

    /**
     * 访问密钥ID的密钥
     */
    private String accessKeySecret;

    /**
     * 角色arn
     */
    private String roleArn;

    /**
     * 临时访问Role会话名称
     */
    private String roleSessionName = "RenrelinRole";

    /**
     * bucket名称
     */
    private String bucketName;

    /**
     * 基础存储路径
     */
    private String baseStoreDir;

    /**
     * 特殊指定下载文件的域名，与endpoint可不同，自定义域名、cdn加速域名
     */
    private String downloadEndpoint;

    /**
     * STS服务接入点。格式为https://oss-cn-beijing.aliyuncs.com 华北2（北京）外网Endpoint为：https://sts.cn-beijing.aliyuncs
     * .com
     */
    private String stsEndpoint;


    /**
     * 是否跳过检查bucket定义，若无法连通OSS服务，可配置设为true：skip-check-bucket: true
     */
    private Boolean skipCheckBucket;


    /**
     * 是否只使用roleArn
     */
    private Boolean onlyRoleArnOnProxy;

    /**
     * 是否使用https，默认为true
     */
    private Boolean useHttps = true;

    /**
     * 是否使用代理下载，默认为false<br/>
     * 如果请求的 URL 中包含参数名为 proxyDownload 的参数，则按照该参数的值进行处理。请求参数示例：proxyDownload=true
     */
    private Boolean proxyDownload = false;

    /**
     * Returns null unless it is configured, because no default directory is set on the field.
     */
    public String getBaseStoreDir() {
        return baseStoreDir;
    }

    /**
     * Like every setter here, Spring Boot's binder calls this only when the matching mp.file.oss.*
     * key is present, so an absent key leaves the field's default in place.
     */
    public void setBaseStoreDir(String baseStoreDir) {
        this.baseStoreDir = baseStoreDir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Returns "BACK" unless it is overridden. The setter stores any string as given, without
     * checking it against FRONT or BACK.
     */
    public String getUploadMethod() {
        return uploadMethod;
    }

    public void setUploadMethod(String uploadMethod) {
        this.uploadMethod = uploadMethod;
    }

    public String getRoleArn() {
        return roleArn;
    }

    public void setRoleArn(String roleArn) {
        this.roleArn = roleArn;
    }

    public String getRoleSessionName() {
        return roleSessionName;
    }

    public void setRoleSessionName(String roleSessionName) {
        this.roleSessionName = roleSessionName;
    }

    /**
     * The type is a primitive long, so it is never null; it stays 300 seconds (five minutes) when
     * mp.file.oss.expires-seconds is absent.
     */
    public long getExpiresSeconds() {
        return expiresSeconds;
    }

    public void setExpiresSeconds(long expiresSeconds) {
        this.expiresSeconds = expiresSeconds;
    }

    /**
     * Defaults to Constants.PROXY_ACCESS_MODE, and Constants.TEMP_ACCESS_MODE is the other value
     * defined there. The setter accepts any string.
     */
    public String getPrivateAccessMode() {
        return privateAccessMode;
    }

    public void setPrivateAccessMode(String privateAccessMode) {
        this.privateAccessMode = privateAccessMode;
    }

    /**
     * Defaults to the loopback address on port 8071 when it is not configured.
     */
    public String getAccessUrlPrefix() {
        return accessUrlPrefix;
    }

    public void setAccessUrlPrefix(String accessUrlPrefix) {
        this.accessUrlPrefix = accessUrlPrefix;
    }

    public String getDownloadEndpoint() {
        return downloadEndpoint;
    }

    public void setDownloadEndpoint(String downloadEndpoint) {
        this.downloadEndpoint = downloadEndpoint;
    }

    public String getStsEndpoint() {
        return stsEndpoint;
    }

    public void setStsEndpoint(String stsEndpoint) {
        this.stsEndpoint = stsEndpoint;
    }

    /**
     * The type is boxed and has no default, so callers can receive null as well as true or false.
     */
    public Boolean getSkipCheckBucket() {
        return skipCheckBucket;
    }

    public void setSkipCheckBucket(Boolean skipCheckBucket) {
        this.skipCheckBucket = skipCheckBucket;
    }

    public Boolean getOnlyRoleArnOnProxy() {
        return onlyRoleArnOnProxy;
    }

    public void setOnlyRoleArnOnProxy(Boolean onlyRoleArnOnProxy) {
        this.onlyRoleArnOnProxy = onlyRoleArnOnProxy;
    }

    /**
     * Defaults to true, but because the type is boxed, a binding or setter call can still store
     * null.
     */
    public Boolean getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(Boolean useHttps) {
        this.useHttps = useHttps;
    }

    /**
     * Defaults to false. OssFileController falls back to this value when a request omits
     * proxyDownload, so it chooses between streaming through the service and redirecting to a
     * presigned URL.
     */
    public Boolean getProxyDownload() {
        return proxyDownload;
    }

    public void setProxyDownload(Boolean proxyDownload) {
        this.proxyDownload = proxyDownload;
    }

}
