/*
 * Converts a multipart upload and its form DTO into the stream-upload DTO that
 * FileManagerApplicationService hands to its InputStream upload path.
 */
package com.renrelin.mp.file.application.service;

import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;

import org.springframework.beans.BeanUtils;
import org.springframework.web.multipart.MultipartFile;

public class BaseApplicationService {
    protected InputStreamUploadDto buildInputStreamUploadDto(MultipartFile file, UploadDto dto) {
        InputStreamUploadDto inputStreamUploadDto = new InputStreamUploadDto();
        // Matching properties are copied first, so size, content type and original name always
        // come from the file and not from the DTO.
        BeanUtils.copyProperties(dto, inputStreamUploadDto);
        inputStreamUploadDto.setSize(file.getSize());
        inputStreamUploadDto.setContentType(file.getContentType());
        inputStreamUploadDto.setOriginalFileName(file.getOriginalFilename());
        return inputStreamUploadDto;
    }
}
