/*
 * Imports page resources from an Excel sheet in two phases. handleRow is called once per row: it
 * checks the row and stores a DTO keyed by code, and gathers the parent codes that rows name.
 * doAfterHandleRow then runs once. It rejects the batch if any code already exists, loads the
 * named parents from the database, and builds Resource entities with new ids, sort numbers and
 * ancestor paths. It inserts them in one batch. The collected state is shared between the two
 * phases and reset in the finally block, so the next import starts empty.
 */
package com.renrelin.mp.user.domain.resource.service;

import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;
import com.renrelin.mp.user.domain.resource.entity.Resource;
import com.renrelin.mp.user.domain.resource.repository.ResourceRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class PageResourceImportService extends AbstractImportExcelHandler {
    /**
     * Running sort counter shared by every resource in one import, not kept per parent; reset to 1
     * after each import.
     */
    private Integer sortNum = 1;
    private final Set<String> parentCodeList = new HashSet<>();
    /**
     * Insertion-ordered, so resources are built in sheet order. A repeated code keeps its first
     * position but its later row's data.
     */
    private final Map<String, PageResourceImportDto> needCreateResourceMap = new LinkedHashMap<>();
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final ResourceRepository resourceRepository;
    private final IdWorker idWorker;
    private final ResourceService resourceService;

    public PageResourceImportService(ResourceRepository resourceRepository, IdWorker idWorker, ResourceService resourceService) {
        this.resourceRepository = resourceRepository;
        this.idWorker = idWorker;
        this.resourceService = resourceService;
    }

    @Override
    public String handleRow(WrapRow row) {
        // Columns in order: parent code, code, name, type, access path, resource path.
        String parentCode = row.readString(0);
        String code = row.readString(1);
        String name = row.readString(2);
        String type = row.readString(3);
        String accessPath = row.readString(4);
        String resourcePath = row.readString(5);
        // A non-null return is the row's error message; null means the row was accepted.
        if(!StringUtils.hasText(code)) {
            return "编码不能为空";
        }
        if(!StringUtils.hasText(name)) {
            return "名称不能为空";
        }
        if(StringUtils.hasText(parentCode)) {
            parentCodeList.add(parentCode);
        }
        PageResourceImportDto resourceDto = new PageResourceImportDto();
        resourceDto.setName(name);
        resourceDto.setCodeName(code);
        resourceDto.setType(ResourceType.of(type));
        resourceDto.setAccessPath(StringUtils.hasText(accessPath) ? accessPath : "");
        resourceDto.setResourcePath(StringUtils.hasText(resourcePath) ? resourcePath : "");
        resourceDto.setBindEntityId(0L);
        resourceDto.setStatus(ResourceStatus.ENABLED);
        resourceDto.setParentCodeName(parentCode);
        // A later row with the same code overwrites this entry, so only one resource per code is
        // created.
        needCreateResourceMap.put(code, resourceDto);
        return null;
    }

    @Override
    public void doAfterHandleRow(ImportResult importResult) {
        try {
            // 检测是否存在
            long count = resourceRepository.countByCodeNameIn(new ArrayList<>(needCreateResourceMap.keySet()));
            if(count > 0) {
                throw new BaseI18nException(UserErrorCode.RESOURCE_CODE_ALREADY_EXISTED);
            }
            List<Resource> parentResourceList = Collections.emptyList();
            if(!CollectionUtils.isEmpty(parentCodeList)) {
                parentResourceList = resourceRepository.findByCodeNameIn(new ArrayList<>(parentCodeList));
            }
            // Starts as the existing parents by code; each new resource is then added to it so
            // later rows can use it as a parent.
            Map<String, Resource> allResourceMap = parentResourceList.stream().collect(Collectors.toMap(Resource::getCodeName, r -> r));
            List<Resource> needCreateResourceList = new ArrayList<>();
            needCreateResourceMap.forEach((code, dto) -> {
                Resource resource = new Resource();
                BeanUtils.copyProperties(dto, resource);
                // Added before the parent lookup, so a parent named in the sheet must appear on an
                // earlier row. If it appears on a later row, the lookup misses and the import
                // fails with PARENT_RESOURCE_NOT_EXISTED.
                allResourceMap.put(code, resource);
                resource.setId(idWorker.nextId());
                // Pre-increments, so the first built resource gets 2, the second 3, and so on.
                resource.setSortNo(sortNum = sortNum + 1);
                if(StringUtils.hasText(dto.getParentCodeName())) {
                    Resource parentResource = allResourceMap.get(dto.getParentCodeName());
                    if(null == parentResource) {
                        logger.error("找不到父资源：{}", dto.getParentCodeName());
                        throw new BaseI18nException(UserErrorCode.PARENT_RESOURCE_NOT_EXISTED);
                    }
                    resource.setParentId(parentResource.getId());
                    // The path is the parent's path plus the parent id wrapped in bars. A root
                    // with id 5 and path "" gives its child "|5|". A grandchild under child id 9
                    // then gets "|5||9|", which is the prefix listAllChildrenId matches on.
                    resource.setAllParentId(parentResource.getAllParentId() + "|" + parentResource.getId() + "|");
                } else {
                    resource.setParentId(0L);
                    resource.setAllParentId("");
                }
                needCreateResourceList.add(resource);
            });
            if(!CollectionUtils.isEmpty(needCreateResourceList)) {
                resourceRepository.batchInsert(needCreateResourceList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            sortNum = 1;
            parentCodeList.clear();
            needCreateResourceMap.clear();
            resourceService.clearCache();
        }
    }

    /**
     * Row holder whose properties are copied by name onto Resource; it carries the parent code,
     * which is resolved to an id later.
     */
    static class PageResourceImportDto {
        private String codeName, parentCodeName, name, accessPath, resourcePath;
        private Long bindEntityId;
        private ResourceStatus status;
        private ResourceType type;

        public String getParentCodeName() {
            return parentCodeName;
        }

        public void setParentCodeName(String parentCodeName) {
            this.parentCodeName = parentCodeName;
        }

        public ResourceStatus getStatus() {
            return status;
        }

        public void setStatus(ResourceStatus status) {
            this.status = status;
        }

        public ResourceType getType() {
            return type;
        }

        public void setType(ResourceType type) {
            this.type = type;
        }

        public String getCodeName() {
            return codeName;
        }

        public void setCodeName(String codeName) {
            this.codeName = codeName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccessPath() {
            return accessPath;
        }

        public void setAccessPath(String accessPath) {
            this.accessPath = accessPath;
        }

        public String getResourcePath() {
            return resourcePath;
        }

        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }

        public Long getBindEntityId() {
            return bindEntityId;
        }

        public void setBindEntityId(Long bindEntityId) {
            this.bindEntityId = bindEntityId;
        }
    }

    @Override
    public int getMaxHandleRowNum() {
        // Row limit this handler reports to the import base class.
        return 1000;
    }
}
