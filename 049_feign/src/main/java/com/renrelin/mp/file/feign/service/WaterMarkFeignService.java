/*
 * Implements WaterMarkApi over the WaterMarkClient Feign proxy for the MultipartFile and file-URL
 * variants, while the InputStream variants throw UnsupportedOperationException. Each DTO type's
 * toParamArr turns the watermark DTO list into a string array; Arrays.asList wraps that array
 * where the endpoint takes a list parameter. The add methods read the whole response body into
 * memory and return a new in-memory stream. The AndUpload methods flatten the upload DTO into a
 * map through a JSON round trip and return the server's file metadata.
 */
package com.renrelin.mp.file.feign.service;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.api.watermark.dto.FontWaterMarkParamDto;
import com.renrelin.mp.file.api.watermark.dto.PicWaterMarkParamDto;
import com.renrelin.mp.file.feign.client.WaterMarkClient;

import feign.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *     水印服务
 * </p>
 *
 */
public class WaterMarkFeignService implements WaterMarkApi {

    private final WaterMarkClient client;

    public WaterMarkFeignService(WaterMarkClient client) {
        this.client = client;
    }

    @Override
    public InputStream addFontWaterMark(InputStream inputStream, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream addFontWaterMark(MultipartFile file, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        // This stays null only until the copy succeeds. An IOException throws instead of
        // returning, so a normal return always carries the buffered body.
        InputStream inputStream = null;
        // Try-with-resources closes the buffer, the body stream and the Response, in reverse
        // order, when the block exits. That is why the bytes are copied out first instead of the
        // body stream being returned directly.
        try(Response response = client.addFontWaterMarkForPostFile(file, FontWaterMarkParamDto.toParamArr(fontWaterMarkParamDtoList));
            InputStream is = response.body().asInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ){
            // Reads the whole watermarked file into memory. For example, a 5 MB result takes about
            // 5 MB of heap in the buffer, plus a second 5 MB copy made by toByteArray.
            IOUtils.copy(is, bos);
            // A ByteArrayInputStream needs no closing and stays readable after the Response has
            // been closed.
            inputStream = new ByteArrayInputStream(bos.toByteArray());
        } catch (IOException e) {
            // The failure is printed to standard error. The thrown BaseException carries only the
            // error code, not the IOException.
            e.printStackTrace();
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
        return inputStream;
    }

    @Override
    public InputStream addFontWaterMark(String fileUrl, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        InputStream inputStream = null;
        // The URL variant sends the converted strings as a List request parameter. Otherwise it
        // buffers the body the same way as the multipart variant above.
        try(Response response = client.addFontWaterMarkForFileUrl(fileUrl, Arrays.asList(FontWaterMarkParamDto.toParamArr(fontWaterMarkParamDtoList)));
            InputStream is = response.body().asInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ){
            IOUtils.copy(is, bos);
            inputStream = new ByteArrayInputStream(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
        return inputStream;
    }

    @Override
    public InputStream addPicWaterMark(InputStream inputStream, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream addPicWaterMark(MultipartFile file, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        InputStream inputStream = null;
        // Follows the same pattern as the font watermark for a posted file; only the endpoint and
        // the DTO conversion differ.
        try(Response response = client.addPicWaterMarkForPostFile(file, PicWaterMarkParamDto.toParamArr(picWaterMarkParamDtoList));
            InputStream is = response.body().asInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ){
            IOUtils.copy(is, bos);
            inputStream = new ByteArrayInputStream(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
        return inputStream;
    }

    @Override
    public InputStream addPicWaterMark(String fileUrl, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        InputStream inputStream = null;
        try(Response response = client.addPicWaterMarkForFileUrl(fileUrl, Arrays.asList(PicWaterMarkParamDto.toParamArr(picWaterMarkParamDtoList)));
            InputStream is = response.body().asInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ){
            IOUtils.copy(is, bos);
            inputStream = new ByteArrayInputStream(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
        return inputStream;
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(InputStream inputStream, InputStreamUploadDto inputStreamUploadDto, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(MultipartFile file, UploadDto uploadDto, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        // Starts from an empty map, so a null DTO adds no query parameters. Otherwise the DTO's
        // JSON properties become the query string of the upload call.
        Map<String,Object> paramMap = new HashMap<>(16);
        paramMap.putAll(object2Map(uploadDto));
        // getData() unwraps the server's ResponseResult to give the metadata of the watermarked
        // file the server stored.
        return client.addFontWaterMarkAndUploadForPostFile(file,
                FontWaterMarkParamDto.toParamArr(fontWaterMarkParamDtoList), paramMap)
                .getData();
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(String fileUrl, InputStreamUploadDto inputStreamUploadDto, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        Map<String,Object> paramMap = new HashMap<>(16);
        // The URL variant takes an InputStreamUploadDto instead of an UploadDto, but flattens it
        // the same way.
        paramMap.putAll(object2Map(inputStreamUploadDto));
        return client.addFontWaterMarkAndUploadForFileUrl(fileUrl,
                Arrays.asList(FontWaterMarkParamDto.toParamArr(fontWaterMarkParamDtoList)), paramMap)
                .getData();
    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(InputStream inputStream, InputStreamUploadDto inputStreamUploadDto, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(MultipartFile file, UploadDto uploadDto, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        Map<String,Object> paramMap = new HashMap<>(16);
        paramMap.putAll(object2Map(uploadDto));
        return client.addPicWaterMarkAndUploadForPostFile(file,
                PicWaterMarkParamDto.toParamArr(picWaterMarkParamDtoList), paramMap)
                .getData();
    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(String fileUrl, InputStreamUploadDto inputStreamUploadDto, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        Map<String,Object> paramMap = new HashMap<>(16);
        paramMap.putAll(object2Map(inputStreamUploadDto));
        return client.addPicWaterMarkAndUploadForFileUrl(fileUrl,
                Arrays.asList(PicWaterMarkParamDto.toParamArr(picWaterMarkParamDtoList)), paramMap)
                .getData();
    }

    /**
     * Flattens a DTO into a map of its JSON properties by serializing it with JsonUtils and
     * parsing the result back as a Map. For example, a DTO whose JSON is {"a":1} becomes a map
     * with the single key a.
     */
    private Map<String,Object> object2Map(Object obj){
        // A null input returns an empty map without calling JsonUtils.
        if(null == obj){
            return new HashMap<>();
        }
        return (Map) JsonUtils.toObject(JsonUtils.toJson(obj), Map.class);
    }
}
