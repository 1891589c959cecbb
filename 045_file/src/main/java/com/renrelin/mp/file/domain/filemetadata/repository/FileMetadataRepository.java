/*
 * MyBatis mapper for file metadata rows, picked up by the package scan in the context
 * configuration. Its search methods take a FileMetadataQueryBean as the filter, and the service
 * pairs the count with the paged search.
 */
package com.renrelin.mp.file.domain.filemetadata.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.file.domain.filemetadata.entity.FileMetadata;
import com.renrelin.mp.file.domain.filemetadata.repository.query.FileMetadataQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface FileMetadataRepository extends GenericMapper<FileMetadata, Long> {

    /**
     * The service calls this before the paged search, so an empty result skips the second query.
     */
    long countByQueryBean(FileMetadataQueryBean queryBean);

    List<FileMetadata> searchPageByQueryBean(FileMetadataQueryBean queryBean, PageParam pageParam);

    List<FileMetadata> searchListByQueryBean(FileMetadataQueryBean queryBean);

    FileMetadata findById(@Param("id") Long id);
}
