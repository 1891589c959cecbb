/*
 * Stores, reads, deletes and links files in an OSS bucket, and hands out upload credentials so
 * clients can upload straight to the bucket. An upload runs buildFileMetadata, validateFile,
 * buildStoreOssInfo and saveFile in that order. buildStoreOssInfo derives a
 * "/bucket/dir/yyyyMMdd/fileName" store location, and the other operations split that location
 * back into bucket and key. Each operation builds a new OSS client through getOssClient, which
 * uses temporary STS credentials when a role ARN is configured and onlyRoleArnOnProxy allows it,
 * and static keys otherwise. The STS credentials are cached in two shared fields and refreshed
 * ahead of their expiry under a lock. Access URLs are plain object URIs for buckets that are not
 * private; for private buckets they are proxy URLs served by proxyDownload, or presigned URLs.
 */
package com.renrelin.mp.file.oss;

import com.aliyun.auth.credentials.Credential;
import com.aliyun.auth.credentials.provider.StaticCredentialProvider;
import com.aliyun.oss.ClientException;
import com.aliyun.oss.HttpMethod;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.OSSException;
import com.aliyun.oss.common.utils.BinaryUtil;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.CreateBucketRequest;
import com.aliyun.oss.model.GeneratePresignedUrlRequest;
import com.aliyun.oss.model.MatchMode;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PolicyConditions;
import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.sdk.service.sts20150401.AsyncClient;
import com.aliyun.sdk.service.sts20150401.models.AssumeRoleRequest;
import com.aliyun.sdk.service.sts20150401.models.AssumeRoleResponse;
import com.aliyun.sdk.service.sts20150401.models.AssumeRoleResponseBody;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.file.constants.UploadMethodEnum;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.common.BaseFileService;
import com.renrelin.mp.file.oss.autoconfigure.OssFileProperties;
import com.renrelin.mp.file.oss.dto.StsSignatureDto;

import darabonba.core.client.ClientOverrideConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.util.UriUtils;

/**
 * oss文件服务实现
 *
 */
public class OssFileService extends BaseFileService implements FileApi {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Path segment placed after accessUrlPrefix when generatePrivateAccessUrl builds PROXY-mode
     * links, which then end in "privateFile?bucket=...&key=...&x-oss-process=...".
     */
    public static final String PREFIX = "/api/oss/file/";
    /**
     * Separator whose last occurrence splits the extension off the original file name in
     * getSignature.
     */
    private static final String DEFAULT_SPLIT = ".";
    /**
     * 通过过网关访问的前缀
     */
    public static final String PREFIX_COMMON = "/api/common/file/";
    /**
     * Kept as the OSS-specific type so OSS-only settings (role ARN, endpoints, access mode) can be
     * read; the same object is also passed to the base class.
     */
    private final OssFileProperties properties;

    /**
     * 用于缓存的sts
     */
    private StsSignatureDto cacheStsSignature = null;
    /**
     * Epoch milliseconds after which cacheStsSignature counts as stale. The initial 0 forces a
     * fetch on first use. It is read without the lock in getOssClient and checked again inside
     * synchronized initStsSignatureCache.
     */
    private long clientExpireTime = 0;

    public OssFileService(OssFileProperties properties) {
        super(properties);
        this.properties = properties;
    }

    @Override
    public StoreType getStoreType() {
        return StoreType.ALI_OSS;
    }

    @Override
    public FileMetadataDto upload(InputStream is, InputStreamUploadDto dto) {
        // The order matters: validation runs before a store location exists, and saveFile needs
        // the location from buildStoreOssInfo. The returned metadata is the same object, with
        // accessUrl and resize URLs filled in by saveFile.
        FileMetadataDto metadata = buildFileMetadata(dto);
        // 校验
        this.validateFile(is, metadata);
        // 构建存储信息
        this.buildStoreOssInfo(metadata);
        // 保存文件
        this.saveFile(is, metadata);

        return metadata;
    }

    @Override
    public InputStream download(FileMetadataDto dto) {
        // The returned stream reads the object body and is left for the caller to close. SDK
        // exceptions for a missing bucket or key propagate unwrapped here, unlike in saveFile.
        OSS ossClient = getOssClient();
        // e.g. /bucketName/xxx
        String[] bucketAndKey = getBucketAndKeyFromStoreLocation(dto.getStoreLocation());
        OSSObject object = ossClient.getObject(bucketAndKey[0], bucketAndKey[1]);
        return object.getObjectContent();
    }

    @Override
    public void delete(FileMetadataDto dto) {
        OSS ossClient = getOssClient();
        // The bucket comes from the stored location, not from the configured bucket name, so
        // objects stored under another bucket are still deleted from the right place.
        String[] bucketAndKey = getBucketAndKeyFromStoreLocation(dto.getStoreLocation());
        ossClient.deleteObject(bucketAndKey[0], bucketAndKey[1]);
    }

    @Override
    public UploadSignatureDto getSignature(SignatureCreateDto signatureCreateDto) {
        String originalFileName = signatureCreateDto.getOriginalFileName();
        // Rejects a blank name or a name with no dot. For example, "report" throws
        // INVALID_FILE_EXTENSION, while "a.tar.gz" yields extension "gz" because the split uses
        // the last dot.
        if (!StringUtils.hasText(originalFileName) || !originalFileName.contains(DEFAULT_SPLIT)) {
            throw new BaseException(FileServiceErrorCode.INVALID_FILE_EXTENSION);
        }
        int extensionIndex = originalFileName.lastIndexOf(DEFAULT_SPLIT);
        String extension = originalFileName.substring(extensionIndex + 1);
        validateExtension(extension);

        String accessId = properties.getAccessKeyId();
        String endpoint = properties.getEndpoint();
        String bucket = properties.getBucketName();
        String roleArn = properties.getRoleArn();

        // With a role ARN configured, the caller gets temporary STS credentials instead of a POST
        // policy. The host, expiry and policy below are built only for the static-key path.
        if (StringUtils.hasText(roleArn)) {
            return getStsSignature(originalFileName);
        }

        // 当使用http时
        StringBuilder host = new StringBuilder();
        if (Boolean.FALSE.equals(properties.getUseHttps())) {
            host.append("http://");
        } else {
            host.append("https://");
        }
        host.append(bucket).append(".").append(endpoint);

        // An empty uploadMethod setting falls back to the BACK code.
        String uploadMethod = StringUtils.hasLength(properties.getUploadMethod()) ?
                properties.getUploadMethod() : UploadMethodEnum.BACK.getCode();
        String baseStoreDir = properties.getBaseStoreDir();
        OSS ossClient = getOssClient();
        try {
            // The policy is valid for 30 seconds, and expire is reported in epoch seconds. For
            // example, a current time of 1,000,000 ms gives expireEndTime 1,030,000 and expire
            // "1030".
            long expireTime = 30;
            long expireEndTime = System.currentTimeMillis() + expireTime * 1000;
            Date expiration = new Date(expireEndTime);
            // 构建存储信息
            InputStreamUploadDto dto = new InputStreamUploadDto();
            dto.setOriginalFileName(originalFileName);
            // Metadata is built as for a real upload, so the key the client must post to matches
            // the store location in the returned fileMetadataDto.
            FileMetadataDto fileMetadataDto = buildFileMetadata(dto);
            buildStoreOssInfo(fileMetadataDto);
            String[] bucketAndKeyFromStoreLocation = getBucketAndKeyFromStoreLocation(fileMetadataDto.getStoreLocation());
            PolicyConditions policyConds = new PolicyConditions();
            // Allows bodies of 0 to 1048576000 bytes (1000 MiB) and requires the key to match
            // exactly, so the signature authorizes an upload to this one key only.
            policyConds.addConditionItem(PolicyConditions.COND_CONTENT_LENGTH_RANGE, 0, 1048576000);
            policyConds.addConditionItem(MatchMode.Exact, PolicyConditions.COND_KEY, bucketAndKeyFromStoreLocation[1]);

            // The policy JSON is Base64-encoded for the form field, while the signature is
            // computed over the raw policy string with the client's credentials.
            String postPolicy = ossClient.generatePostPolicy(expiration, policyConds);
            byte[] binaryData = postPolicy.getBytes(StandardCharsets.UTF_8);
            String encodedPolicy = BinaryUtil.toBase64String(binaryData);
            String postSignature = ossClient.calculatePostSignature(postPolicy);

            UploadSignatureDto uploadSignatureDto = new UploadSignatureDto();
            uploadSignatureDto.setBucket(properties.getBucketName());
            uploadSignatureDto.setRegion(properties.getEndpoint());
            uploadSignatureDto.setStoreType(StoreType.ALI_OSS.name());
            uploadSignatureDto.setUploadMethod(uploadMethod);
            uploadSignatureDto.setAccessid(accessId);
            uploadSignatureDto.setPolicy(encodedPolicy);
            uploadSignatureDto.setSignature(postSignature);
            uploadSignatureDto.setBaseStoreDir(baseStoreDir);
            uploadSignatureDto.setHost(host.toString());
            uploadSignatureDto.setExpire(String.valueOf(expireEndTime / 1000));

            uploadSignatureDto.setKey(bucketAndKeyFromStoreLocation[1]);
            uploadSignatureDto.setFileMetadataDto(fileMetadataDto);

            return uploadSignatureDto;
        } catch (Exception e) {
            logger.error("OSS获取签名异常，e:{}", e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.GET_SIGNATURE_ERROR, e.getMessage());
        }
    }

    public UploadSignatureDto getStsSignature(String originalFileName) {
        // Calls STS afresh on every request rather than using cacheStsSignature. Region here only
        // strips ".aliyuncs.com", so "oss-cn-x.aliyuncs.com" becomes "oss-cn-x" with the "oss-"
        // prefix kept. Expire is STS's expiration string, not the epoch seconds used by the policy
        // path.
        String uploadMethod = StringUtils.hasLength(properties.getUploadMethod()) ?
                properties.getUploadMethod() : UploadMethodEnum.BACK.getCode();

        StsSignatureDto stsSignatureDto = doGetStsSignature();

        UploadSignatureDto uploadSignatureDto = new UploadSignatureDto();
        uploadSignatureDto.setBucket(properties.getBucketName());
        uploadSignatureDto.setRegion(properties.getEndpoint().replace(".aliyuncs.com", ""));
        uploadSignatureDto.setStoreType(StoreType.ALI_OSS.name());
        uploadSignatureDto.setUploadMethod(uploadMethod);
        uploadSignatureDto.setAccessid(stsSignatureDto.getAccessKeyId());
        uploadSignatureDto.setAccessKeySecret(stsSignatureDto.getAccessKeySecret());
        uploadSignatureDto.setExpire(stsSignatureDto.getExpiration());
        uploadSignatureDto.setSecurityToken(stsSignatureDto.getSecurityToken());

        // 构建存储信息
        InputStreamUploadDto dto = new InputStreamUploadDto();
        dto.setOriginalFileName(originalFileName);
        // The key is derived exactly as in the policy path, so the temporary credentials are
        // paired with a precomputed store location.
        FileMetadataDto fileMetadataDto = buildFileMetadata(dto);
        buildStoreOssInfo(fileMetadataDto);
        String[] bucketAndKeyFromStoreLocation = getBucketAndKeyFromStoreLocation(fileMetadataDto.getStoreLocation());
        uploadSignatureDto.setKey(bucketAndKeyFromStoreLocation[1]);
        uploadSignatureDto.setFileMetadataDto(fileMetadataDto);


        return uploadSignatureDto;
    }


    public StsSignatureDto doGetStsSignature() {
        String accessKeyId = properties.getAccessKeyId();
        String accessKeySecret = properties.getAccessKeySecret();
        String endpoint = properties.getEndpoint();
        // Derives the STS region and default endpoint from the OSS endpoint. For example,
        // "oss-cn-x.aliyuncs.com" gives region "cn-x" and endpoint "sts.cn-x.aliyuncs.com"; a
        // non-blank stsEndpoint setting replaces the latter.
        String region = endpoint.replace("oss-", "").replace(".aliyuncs.com", "");
        String endpointOverride;
        if (StringUtils.hasText(properties.getStsEndpoint())) {
            endpointOverride = properties.getStsEndpoint();
        } else {
            endpointOverride = endpoint.replace("oss-", "sts.");
        }

        String roleArn = properties.getRoleArn();
        String roleSessionName = properties.getRoleSessionName();


        /**
         * 初始化Credentials Provider，目前使用的是静态凭据。
         */
        StaticCredentialProvider provider = StaticCredentialProvider.create(Credential.builder()
                .accessKeyId(accessKeyId)
                .accessKeySecret(accessKeySecret)
        .build());

        /**
         * 创建并配置STS的异步客户端。
         */
        try (AsyncClient asyncClient = AsyncClient.builder()
                // 配置STS服务的区域。
                .region(region)
                // 将前面配置的Credentials Provider传递给客户端。
                .credentialsProvider(provider)
                // 配置STS服务的终端节点。
                .overrideConfiguration(
                        ClientOverrideConfiguration.create()
                                .setEndpointOverride(endpointOverride)
                )
                .build()) {

            /**
             * 配置请求参数。
             */
            AssumeRoleRequest assumeRoleRequest = AssumeRoleRequest.builder()
                    // 设置RAM角色的全局资源描述符（ARN）。
                    .roleArn(roleArn)
                    // 设置角色会话名称。该名称用于标识不同的角色会话。
                    .roleSessionName(roleSessionName)
                    .build();

            /**
             * 在STS服务上，通过AssumeRole操作获取针对指定角色的临时访问凭证。
             */
            CompletableFuture<AssumeRoleResponse> response = asyncClient.assumeRole(assumeRoleRequest);
            // Blocks until STS answers, while the async client is still open inside the
            // try-with-resources. Interrupted and execution failures fall to the catch below.
            AssumeRoleResponse resp = response.get();
            AssumeRoleResponseBody.Credentials credentials = resp.getBody().getCredentials();

            String tempAccessKeyId = credentials.getAccessKeyId();
            String tempAccessKeySecret = credentials.getAccessKeySecret();
            String tempExpiration = credentials.getExpiration();
            String tempSecurityToken = credentials.getSecurityToken();

            // Expiration stays in STS's string form; initStsSignatureCache parses it later to set
            // the refresh time.
            StsSignatureDto stsSignatureDto = new StsSignatureDto();
            stsSignatureDto.setAccessKeyId(tempAccessKeyId);
            stsSignatureDto.setAccessKeySecret(tempAccessKeySecret);
            stsSignatureDto.setExpiration(tempExpiration);
            stsSignatureDto.setSecurityToken(tempSecurityToken);


            return stsSignatureDto;
        } catch (Exception e) {
            // Every failure, including an absent body or credentials, becomes
            // CONNECT_FILE_SERVER_FAIL with the original message.
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.CONNECT_FILE_SERVER_FAIL, e.getMessage());
        }
    }

    @Override
    public FileMetadataVo getFileMetadata(FileMetadataCreateDto fileMetadataCreateDto) {
        String[] bucketAndKey = getBucketAndKeyFromStoreLocation(fileMetadataCreateDto.getStoreLocation());
        OSS ossClient = getOssClient();
        // Fetches the whole object rather than only its metadata, because the object also supplies
        // the key, bucket and response URI that generateAccessUrl uses.
        OSSObject object = ossClient.getObject(bucketAndKey[0], bucketAndKey[1]);
        ObjectMetadata objectMetadata = object.getObjectMetadata();

        FileMetadataVo fileMetadataVo = new FileMetadataVo();
        fileMetadataVo.setFileSize(objectMetadata.getContentLength());
        fileMetadataVo.setContentType(objectMetadata.getContentType());
        fileMetadataVo.setStoreType(getStoreType());
        fileMetadataVo.setAccessUrl(generateAccessUrl(object, ossClient, fileMetadataCreateDto.getExpiresSeconds()));
        // displayName and fileName are set on the result only when the request leaves them blank,
        // using the original file name and the last path segment of the key respectively.
        if (!StringUtils.hasText(fileMetadataCreateDto.getDisplayName())) {
            fileMetadataVo.setDisplayName(fileMetadataCreateDto.getOriginalFileName());
        }
        if (!StringUtils.hasText(fileMetadataCreateDto.getFileName())) {
            fileMetadataVo.setFileName(FilenameUtils.getName(object.getKey()));
        }

        Map<String, Object> extendMsg = fileMetadataVo.getExtendMsg();
        // The freshly created result may carry no map, and buildResizeMsg needs a non-null map to
        // write into.
        if (null == extendMsg) {
            extendMsg = new HashMap<>(16);
            fileMetadataVo.setExtendMsg(extendMsg);
        }
        buildResizeMsg(extendMsg, fileMetadataCreateDto.getResizeList(), object, ossClient, fileMetadataCreateDto.getExpiresSeconds());

        return fileMetadataVo;
    }

    private void buildResizeMsg(Map<String, Object> extendMsg, List<Integer> resizeList, OSSObject object, OSS ossClient, Long expiresSeconds) {
        // A null or empty resize list leaves the map untouched. For example, [50, 25] stores two
        // URLs, for p_50 and p_25, under "resizeUrls" in list order.
        if (CollectionUtils.isEmpty(resizeList) || null == extendMsg) {
            return;
        }
        List<String> resizeUrls = resizeList.stream()
                .map(resize -> generateAccessUrl(object, ossClient, expiresSeconds, resize))
                .collect(Collectors.toList());
        extendMsg.put("resizeUrls", resizeUrls);
    }

    /**
     * Splits at the first slash after an optional leading slash. For example, "/media/up/x/a.png"
     * gives ["media", "up/x/a.png"]. A location with no further slash makes indexOf return -1, and
     * substring then throws StringIndexOutOfBoundsException.
     */
    private String[] getBucketAndKeyFromStoreLocation(String storeLocation) {
        // e.g. /bucketName/xxx
        String tempStr = storeLocation.startsWith("/") ? storeLocation.substring(1) : storeLocation;
        int index = tempStr.indexOf("/");
        String bucket = tempStr.substring(0, index);
        String key = tempStr.substring(index + 1);
        return new String[]{bucket, key};
    }


    @Override
    protected FileMetadataDto buildFileMetadata(InputStreamUploadDto dto) {
        // Adds the expiry and resize list that saveFile reads when it builds access URLs.
        FileMetadataDto fileMetadataDto = super.buildFileMetadata(dto);
        fileMetadataDto.setExpiresSeconds(dto.getExpiresSeconds());
        fileMetadataDto.setResizeList(dto.getResizeList());
        return fileMetadataDto;
    }

    public FileMetadataDto saveFile(InputStream is, FileMetadataDto metadata) {
        // 存储空间
        String bucketName = properties.getBucketName();
        // 存储文件到阿里云存储
        String[] bucketAndKey = getBucketAndKeyFromStoreLocation(metadata.getStoreLocation());
        // The bucket used for the put is the configured one, while the key comes from the stored
        // location built by buildStoreOssInfo.
        String key = bucketAndKey[1];
        OSS ossClient = getOssClient();
        try {
            // 不存在则创建存储空间
            if (!Boolean.TRUE.equals(properties.getSkipCheckBucket()) && !ossClient.doesBucketExist(bucketName)) {
                logger.info("OSS桶：{}不存在，创建", bucketName);
                CreateBucketRequest createBucketRequest = new CreateBucketRequest(bucketName);
                createBucketRequest.setCannedACL(CannedAccessControlList.PublicRead);
                ossClient.createBucket(createBucketRequest);
            }
            logger.info("上传文件到Bucket[{}], Key[{}]", bucketName, key);
            ossClient.putObject(new PutObjectRequest(bucketName, key, is));
            // Re-reads the object after the put to obtain the bucket name, key and response URI
            // that the URL builders need.
            OSSObject object = ossClient.getObject(bucketName, key);

            metadata.setAccessUrl(generateAccessUrl(object, ossClient, metadata.getExpiresSeconds()));
            Map<String, Object> extendMsg = metadata.getExtendMsg();
            if (null == extendMsg) {
                extendMsg = new HashMap<>(16);
                metadata.setExtendMsg(extendMsg);
            }
            buildResizeMsg(extendMsg, metadata.getResizeList(), object, ossClient, metadata.getExpiresSeconds());
        } catch (OSSException oe) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Caught an OSSException, which means your request made it to OSS, "
                    + "but was rejected with an error response for some reason.");
            stringBuilder.append("Error Message: " + oe.getErrorMessage());
            stringBuilder.append("Error Code:       " + oe.getErrorCode());
            stringBuilder.append("Request ID:      " + oe.getRequestId());
            stringBuilder.append("Host ID:           " + oe.getHostId());

            throw new BaseException(FileServiceErrorCode.UPLOAD_ERROR, oe, stringBuilder.toString());
        } catch (ClientException ce) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Caught an ClientException, which means the client encountered "
                    + "a serious internal problem while trying to communicate with OSS, "
                    + "such as not being able to access the network.");
            stringBuilder.append("Error Message: " + ce.getMessage());

            throw new BaseException(FileServiceErrorCode.UPLOAD_ERROR, ce, stringBuilder.toString());
        } finally {
            ossClient.shutdown();
        }

        return metadata;
    }

    private void buildStoreOssInfo(FileMetadataDto metadata) {
        // Builds the key as baseStoreDir + "/" + a yyyyMMdd folder in the server's default time
        // zone + "/" + fileName, then strips a single leading slash from the key. For example,
        // bucket "media", dir "up" and file "a.png" give "/media/up/<yyyyMMdd>/a.png".
        String bucket = properties.getBucketName();
        String baseStoreDir = properties.getBaseStoreDir();
        String key = baseStoreDir + "/" + new SimpleDateFormat("yyyyMMdd")
                .format(new Date()) + "/" + metadata.getFileName();
        String storeLocation = "/" + bucket + "/" + (key.startsWith("/") ? key.substring(1) : key);
        metadata.setStoreLocation(storeLocation);
    }

    private OSS getOssClient() {
        // The non-proxy path: when onlyRoleArnOnProxy is TRUE, these callers use the static keys
        // even if a role ARN is set.
        return getOssClient(false);
    }

    private OSS getOssClient(boolean proxy) {
        // STS is used unless onlyRoleArnOnProxy is TRUE and the call is not from a proxy path, and
        // only when a role ARN is set. The unlocked staleness check is repeated inside the
        // synchronized method, so only one thread refreshes. Each call still returns a new client.
        boolean useArn = !Boolean.TRUE.equals(properties.getOnlyRoleArnOnProxy()) || proxy;
        if (useArn && StringUtils.hasText(properties.getRoleArn())) {
            if (cacheStsSignature == null || clientExpireTime < System.currentTimeMillis()) {
                initStsSignatureCache();
            }
            return initArnOssClient();
        }
        return initOssClient();
    }

    private synchronized void initStsSignatureCache() {
        // The refresh time is STS expiration minus 5 minutes. If parsing fails, it falls back to
        // now plus 3,000,000 ms, which is 50 minutes. If doGetStsSignature throws, the fields keep
        // their old values.
        if (cacheStsSignature == null || clientExpireTime < System.currentTimeMillis()) {
            cacheStsSignature = doGetStsSignature();
            try {
                clientExpireTime = DateUtils.addMinutes(
                        DateUtils.parseDate(cacheStsSignature.getExpiration(), "yyyy-MM-dd'T'HH:mm:ssZ"),
                        -5
                ).getTime();
            } catch (ParseException e) {
                // 默认
                clientExpireTime = System.currentTimeMillis() + 3000_000;
            }
        }
    }


    private OSS initArnOssClient() {
        // Reads cacheStsSignature directly, so the cache must already be filled; getOssClient
        // ensures this before calling.
        String endpoint = formatEndpoint();
        // 您从STS服务获取的临时访问密钥（AccessKey ID和AccessKey Secret）。
        String accessKeyId = cacheStsSignature.getAccessKeyId();
        String accessKeySecret = cacheStsSignature.getAccessKeySecret();
        String securityToken = cacheStsSignature.getSecurityToken();
        // 创建OSSClient实例。
        // 当OSSClient实例不再使用时，调用shutdown方法以释放资源。
        return new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret, securityToken);
    }

    private OSS initOssClient() {
        // Uses the long-lived keys from properties, with no security token.
        String endpoint = formatEndpoint();
        // 创建OSSClient实例。
        // 当OSSClient实例不再使用时，调用shutdown方法以释放资源。
        return new OSSClientBuilder().build(endpoint, properties.getAccessKeyId(), properties.getAccessKeySecret());
    }

    /**
     * 通过oss-sdk获取临时签名url
     *
     * @param bucket     桶
     * @param encodeKey  文件key
     * @param ossProcess 图片处理配置
     * @return 签名url
     */
    public String generatePresignedUrl(String bucket, String encodeKey, String ossProcess) {

        // The key arrives percent-encoded, as produced by the PROXY-mode URL builder, and is
        // decoded back to the raw object key.
        String key = URLDecoder.decode(encodeKey, StandardCharsets.UTF_8);

        // 设置过期时间
        Date expiration = getExpiration(properties.getExpiresSeconds());

        // Passes proxy=true, so the role ARN credentials apply here even when onlyRoleArnOnProxy
        // is set. The expiry always comes from the properties, not from the request.
        OSS ossClient = getOssClient(true);
        URL url;
        // PROXY URLs without a resize carry an empty x-oss-process value, which takes the plain
        // branch below.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(ossProcess)) {
            GeneratePresignedUrlRequest req = new GeneratePresignedUrlRequest(
                    bucket,
                    key,
                    HttpMethod.GET);
            req.setExpiration(expiration);
            req.setProcess(ossProcess);

            url = ossClient.generatePresignedUrl(req);
        } else {
            url = ossClient.generatePresignedUrl(bucket, key, expiration);
        }
        String result = url.toString();
        if (StringUtils.hasText(properties.getDownloadEndpoint())) {
            // Swaps every occurrence of the configured endpoint text in the signed URL for
            // downloadEndpoint; other parts of the URL are unchanged.
            return result.replace(properties.getEndpoint(), properties.getDownloadEndpoint());
        } else {
            return result;
        }
    }

    /**
     * Scales the unit up until the amount fits an int for Calendar.add. For example, 3,000,000,000
     * s exceeds 2,147,483,647, so the result is 50,000,000 minutes from now. The argument must be
     * non-null, because the comparison unboxes it; the integer division drops any remainder.
     */
    private Date getExpiration(Long expiresSeconds) {
        Calendar calendar = Calendar.getInstance();
        // 默认秒
        int type = Calendar.SECOND;
        Long expires = expiresSeconds;
        if (expires > Integer.MAX_VALUE) {
            expires /= 60;
            type = Calendar.MINUTE;
        }
        if (expires > Integer.MAX_VALUE) {
            expires /= 60;
            type = Calendar.HOUR_OF_DAY;
        }
        if (expires > Integer.MAX_VALUE) {
            expires /= 24;
            type = Calendar.DATE;
        }
        if (expires > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("expiresSeconds[" + expiresSeconds + "] is too long");
        }
        calendar.add(type, expires.intValue());
        return calendar.getTime();
    }

    /**
     * 生成文件访问地址
     *
     * @param object        aliyun-sdk文件对象
     * @param ossClient     oss客户端
     * @param expiresSeconds 过期时间，秒
     */
    private String generateAccessUrl(OSSObject object, OSS ossClient, Long expiresSeconds, Integer resize) {

        // A null resize means no image processing, 0 is accepted and negatives are rejected. For
        // example, resize 50 gives the process string "image/resize,p_50".
        if (null != resize && resize < 0) {
            throw new IllegalArgumentException("resize number must greater then 0");
        }
        String ossProcess = "";
        if (null != resize) {
            ossProcess = "image/resize,p_" + resize;
        }
        String bucketName = object.getBucketName();
        // Queries the bucket ACL on every call, so there is one extra request per URL, including
        // each resize entry. Any ACL other than Private, including the default value, yields an
        // unsigned URI.
        CannedAccessControlList acl = ossClient.getBucketAcl(bucketName).getCannedACL();
        if (acl != CannedAccessControlList.Private) {
            // 公共读bucket不需要进行签名
            return !StringUtils.hasText(ossProcess) ? object.getResponse().getUri() : object.getResponse()
                    .getUri() + "?x-oss-process=" + ossProcess;
        }
        return generatePrivateAccessUrl(object, ossClient, expiresSeconds, bucketName, ossProcess);
    }


    private String generatePrivateAccessUrl(OSSObject object, OSS ossClient, Long expiresSeconds, String bucketName, String ossProcess) {
        // 根据[privateAccessMode]进行具体处理方式
        switch (properties.getPrivateAccessMode()) {
            case "PROXY": {
                // The key is percent-encoded, including its slashes. For example, bucket "media",
                // key "up/a b.png" and an empty process give prefix +
                // "/api/oss/file/privateFile?bucket=media&key=up%2Fa%20b.png&x-oss-process=".
                // generatePresignedUrl and proxyDownload decode it back.
                String proxyUrl = properties.getAccessUrlPrefix()
                        + PREFIX
                        + "privateFile?"
                        + "bucket=%s" + "&key=%s&x-oss-process=%s";
                return String.format(proxyUrl
                        , bucketName
                        // 这里要urlencode，否则Key特殊字符会有问题
                        , UriUtils.encode(object.getKey(), StandardCharsets.UTF_8)
                        , ossProcess);

            }
            case "TEMP": {
                GeneratePresignedUrlRequest req = new GeneratePresignedUrlRequest(
                        bucketName,
                        object.getKey(),
                        HttpMethod.GET);
                // A per-file expiry wins over the configured default. The process is attached only
                // when a resize was requested.
                req.setExpiration(getExpiration(null == expiresSeconds ? properties.getExpiresSeconds() : expiresSeconds));
                if (StringUtils.hasText(ossProcess)) {
                    req.setProcess(ossProcess);
                }
                URL url = ossClient.generatePresignedUrl(req);
                String result = url.toString();
                // Applies the same endpoint-to-downloadEndpoint text swap as generatePresignedUrl.
                if (StringUtils.hasText(properties.getDownloadEndpoint())) {
                    return result.replace(properties.getEndpoint(), properties.getDownloadEndpoint());
                } else {
                    return result;
                }
            }
            default:
                throw new UnsupportedOperationException("unsupported PrivateAccessMode:" + properties.getPrivateAccessMode());
        }
    }

    private String generateAccessUrl(OSSObject object, OSS ossClient, Long expiresSeconds) {
        // The form without resizing, used for the main access URL.
        return generateAccessUrl(object, ossClient, expiresSeconds, null);

    }

    public void proxyDownload(String bucket, String encodeKey, HttpServletResponse response) {

        // Uses the non-proxy client, so onlyRoleArnOnProxy decides whether STS credentials apply
        // here.
        String key = URLDecoder.decode(encodeKey, StandardCharsets.UTF_8);
        OSS ossClient = getOssClient();

        OSSObject object = ossClient.getObject(bucket, key);
        // The headers are copied before any body bytes are written, because writing the body can
        // commit the response and later headers would be ignored.
        response.setContentType(object.getObjectMetadata().getContentType());
        response.setContentLengthLong(object.getObjectMetadata().getContentLength());
        response.setHeader("ETag", object.getObjectMetadata().getETag());
        response.setHeader("Content-Disposition", object.getObjectMetadata().getContentDisposition());
        response.setHeader("Content-Encoding", object.getObjectMetadata().getContentEncoding());
        response.setHeader("Cache-Control", object.getObjectMetadata().getCacheControl());
        // An IOException during the copy is only logged, so the client may receive a truncated
        // body with no error status.
        try (InputStream is = object.getObjectContent()) {
            IOUtils.copy(is, response.getOutputStream());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    private String formatEndpoint() {
        if (Boolean.FALSE.equals(properties.getUseHttps())) {
            return properties.getEndpoint();
        } else {
            return "https://" + properties.getEndpoint();
        }
    }


}
