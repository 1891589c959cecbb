/*
 * Service over FileMetadataRepository that creates, reads and deletes metadata records, runs
 * filtered page and list searches, and copies icon records between tenants. Searches go through
 * buildQueryBean, and results are mapped with FileMetadata::toVo. The page path counts first and
 * fetches rows only when some exist. Its only state is the repository from the constructor.
 */
package com.renrelin.mp.file.domain.filemetadata.service;

import com.renrelin.mp.bbc.remotejob.dto.TenantCopyItemDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.domain.filemetadata.entity.FileMetadata;
import com.renrelin.mp.file.domain.filemetadata.repository.FileMetadataRepository;
import com.renrelin.mp.file.domain.filemetadata.repository.query.FileMetadataQueryBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

public class FileMetadataService {

    private final FileMetadataRepository repository;

    public FileMetadataService(FileMetadataRepository repository) {
        this.repository = repository;
    }

    /**
     * Writes the upload's share flag into the caller's metadataDto before conversion, so the
     * entity built from it carries the flag. systemDefault comes from the upload dto, the id from
     * the caller, and the saved instance is returned.
     */
    public FileMetadata createFileMetadata(Long id, FileMetadataDto metadataDto, InputStreamUploadDto inputStreamUploadDto) {
        metadataDto.setShareFile(inputStreamUploadDto.isShareFile());
        FileMetadata metadata = FileMetadata.fromMetadataDto(metadataDto, inputStreamUploadDto.getSystemDefault());
        metadata.setId(id);
        repository.save(metadata);
        return metadata;
    }

    /**
     * Unlike the other overload, this sets no id, so the entity keeps whatever
     * fromMetadataCreateDto gives it.
     */
    public FileMetadata createFileMetadata(FileMetadataCreateDto dto) {
        FileMetadata metadata = FileMetadata.fromMetadataCreateDto(dto);
        repository.save(metadata);
        return metadata;
    }

    public FileMetadata get(Long id) {
        return repository.findById(id);
    }

    public void delete(Long id) {
        repository.delete(id);
    }

    public Page<FileMetadataVo> pageQuery(Long tenantId, FileMetadataQueryDto dto) {
        FileMetadataQueryBean queryBean = buildQueryBean(tenantId, dto);
        long count = repository.countByQueryBean(queryBean);
        // A zero count skips the page query and returns an empty page with current 0 and total 0,
        // keeping the requested page size.
        if (count < 1L) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        // The query dto doubles as the PageParam, so its current and page size drive both the
        // fetch and the returned Page.
        List<FileMetadata> metadataList = repository.searchPageByQueryBean(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, metadataList.stream().map(FileMetadata::toVo).collect(Collectors.toList()));
    }

    /**
     * Uses the same filters as pageQuery but no count or paging, so every matching row is loaded.
     */
    public List<FileMetadataVo> list(Long tenantId, FileMetadataQueryDto dto) {
        FileMetadataQueryBean queryBean = buildQueryBean(tenantId, dto);
        return repository.searchListByQueryBean(queryBean).stream().map(FileMetadata::toVo).collect(Collectors.toList());
    }

    /**
     * Copies each filter field from the dto; deleted and orderFragment keep the bean's defaults.
     */
    private FileMetadataQueryBean buildQueryBean(Long tenantId, FileMetadataQueryDto dto) {
        FileMetadataQueryBean fileMetadataQueryBean = new FileMetadataQueryBean();
        fileMetadataQueryBean.setTenantId(tenantId);
        fileMetadataQueryBean.setBusinessType(dto.getBusinessType());
        fileMetadataQueryBean.setBusinessTypeLike(dto.getBusinessTypeLike());
        fileMetadataQueryBean.setDisplayNameLike(dto.getDisplayNameLike());
        fileMetadataQueryBean.setFileNameLike(dto.getFileNameLike());
        fileMetadataQueryBean.setFileSizeGreaterThanEqual(dto.getFileSizeGreaterThanEqual());
        fileMetadataQueryBean.setFileSizeLessThanEqual(dto.getFileSizeLessThanEqual());
        fileMetadataQueryBean.setStoreType(dto.getStoreType());
        fileMetadataQueryBean.setExtension(dto.getExtension());
        fileMetadataQueryBean.setOriginalFileName(dto.getOriginalFileName());
        fileMetadataQueryBean.setOriginalFileName(dto.getOriginalFileName());
        fileMetadataQueryBean.setExternalId(dto.getExternalId());
        fileMetadataQueryBean.setExternalType(dto.getExternalType());
        fileMetadataQueryBean.setExternalIdIn(dto.getExternalIdIn());
        return fileMetadataQueryBean;
    }


    /**
     * rollbackFor = Exception.class makes checked exceptions roll back as well as unchecked ones.
     */
    @Transactional(rollbackFor = Exception.class)
    public void copyTenantData(TenantCopyJobDto copyJobDto) {
        FileMetadataQueryBean queryBean = new FileMetadataQueryBean();
        queryBean.setTenantId(copyJobDto.getSourceTenantId());
        // Only icon records of the source tenant are read, with the bean's default deleted and
        // order settings.
        queryBean.setBusinessType("icon");
        Map<Long, TenantCopyItemDto> copyAppInstances = copyJobDto.getCopyAppInstances();
        List<FileMetadata> copyList = repository
                .searchListByQueryBean(queryBean).stream()
                .filter(m-> copyAppInstances.containsKey(m.getAppInstanceId()))
                .map(source -> {
                    FileMetadata copy = new FileMetadata();
                    copy.setAppInstanceId(copyAppInstances.get(source.getAppInstanceId()).getId());
                    copy.setAccessUrl(source.getAccessUrl());
                    copy.setBusinessType(source.getBusinessType());
                    copy.setContentType(source.getContentType());
                    copy.setDisplayName(source.getDisplayName());
                    // The copy starts with a zero download count and no id from the source, and it
                    // belongs to the target tenant.
                    copy.setDownloadCount(0L);
                    copy.setExtension(source.getExtension());
                    copy.setExtendMsg(source.getExtendMsg());
                    copy.setExternalId(source.getExternalId());
                    copy.setExternalSource(source.getExternalSource());
                    copy.setExternalType(source.getExternalType());
                    copy.setFileSize(source.getFileSize());
                    copy.setFileName(source.getFileName());
                    copy.setOriginalFileName(source.getOriginalFileName());
                    copy.setStoreLocation(source.getStoreLocation());
                    copy.setStoreType(source.getStoreType());
                    copy.setSystemDefault(source.getSystemDefault());
                    copy.setTenantId(copyJobDto.getTargetTenantId());
                    return copy;
                }).collect(Collectors.toList());
        // An empty copy list skips batchInsert entirely.
        if (!copyList.isEmpty()) {
            repository.batchInsert(copyList);
        }
    }
}
