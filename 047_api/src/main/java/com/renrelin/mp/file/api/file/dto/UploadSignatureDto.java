/*
 * Bundles what a client needs to upload a file itself: the target host, bucket and region,
 * temporary credentials, a policy with its signature and expiry, and the storage key. It also
 * carries the FileMetadataDto prepared for that file. Every field is a plain string except the
 * nested metadata, and nothing here validates or links them. Whoever builds it must keep the
 * pieces consistent with one another.
 */
package com.renrelin.mp.file.api.file.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 上传签名，供前端直接上传到云存储
 */
@Schema(title = "上传签名")
public class UploadSignatureDto {

    /**
     * A string here, while FileMetadataDto and FileMetadataCreateDto use the StoreType enum, so
     * callers convert between the two forms.
     */
    @Schema(title = "存储类型")
    private String storeType;

    /**
     * Meant to hold one of UploadMethodEnum's codes, FRONT or BACK, but as a free string; nothing
     * rejects other values.
     */
    @Schema(title = "上传方式：前端(FRONT)/后端(BACK)")
    private String uploadMethod;

    @Schema(title = "上传地址")
    private String host;

    @Schema(title = "存储桶")
    private String bucket;

    @Schema(title = "区域")
    private String region;

    /**
     * Credential triple with the same shape as StsSignatureDto's accessKeyId, accessKeySecret and
     * securityToken. Note that the ID field here is spelled accessid.
     */
    @Schema(title = "访问密钥ID")
    private String accessid;

    @Schema(title = "临时访问密钥")
    private String accessKeySecret;

    @Schema(title = "临时安全令牌")
    private String securityToken;

    /**
     * Policy and signature go together: a signature is only good for the exact policy string it
     * was made over, so change neither alone.
     */
    @Schema(title = "上传策略")
    private String policy;

    @Schema(title = "签名")
    private String signature;

    /**
     * Kept as text, so its format is whatever the producer writes; StsSignatureDto documents its
     * expiration as a UTC timestamp string.
     */
    @Schema(title = "过期时间")
    private String expire;

    @Schema(title = "基础存储路径")
    private String baseStoreDir;

    /**
     * Storage key for the upload; baseStoreDir holds the directory part separately.
     */
    @Schema(title = "文件存储key")
    private String key;

    /**
     * Metadata prepared alongside the signature; its storeLocation and fileName should describe
     * the same object as key.
     */
    @Schema(title = "文件元数据")
    private FileMetadataDto fileMetadataDto;

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getUploadMethod() {
        return uploadMethod;
    }

    public void setUploadMethod(String uploadMethod) {
        this.uploadMethod = uploadMethod;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getBaseStoreDir() {
        return baseStoreDir;
    }

    public void setBaseStoreDir(String baseStoreDir) {
        this.baseStoreDir = baseStoreDir;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public FileMetadataDto getFileMetadataDto() {
        return fileMetadataDto;
    }

    public void setFileMetadataDto(FileMetadataDto fileMetadataDto) {
        this.fileMetadataDto = fileMetadataDto;
    }
}
