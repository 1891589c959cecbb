/*
 * Exercises BaseFileService through a minimal anonymous subclass built from BaseFileProperties. It
 * covers the two steps a store runs on an upload: buildFileMetadata turns an upload description
 * into FileMetadataDto, and validateFile enforces the size and extension limits. Each test builds
 * its own store, so no state is shared between tests.
 */
package com.renrelin.mp.file.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.common.config.BaseFileProperties;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * What every store checks and records before it saves a file: size and extension limits from its
 * properties, and the stored file name.
 */
class BaseFileServiceTest {

    private static BaseFileService store(long maxFileSize, List<String> allowExtensions) {
        BaseFileProperties properties = new BaseFileProperties();
        properties.setMaxFileSize(maxFileSize);
        properties.setAllowExtensions(allowExtensions);
        // Only getStoreType has to be supplied, which shows it is the one abstract hook. LOCAL is
        // chosen so the metadata's store type can be checked.
        return new BaseFileService(properties) {
            @Override
            protected StoreType getStoreType() {
                return StoreType.LOCAL;
            }
        };
    }

    /**
     * The declared size is the value checked against maxFileSize; the stream passed to
     * validateFile is built to the same length.
     */
    private static InputStreamUploadDto upload(String fileName, long size) {
        InputStreamUploadDto dto = new InputStreamUploadDto();
        dto.setBusinessType("export");
        dto.setOriginalFileName(fileName);
        dto.setSize(size);
        dto.setContentType("application/octet-stream");
        return dto;
    }

    @Test
    void metadataNamesTheStoredFileAfterAUuidKeepingTheExtension() {
        // Size 0 and a null list turn both limits off, so this only checks how names are derived.
        // report.XLSX keeps its upper-case extension, and the stored name becomes 32 hex digits
        // plus .XLSX.
        FileMetadataDto metadata = store(0, null).buildFileMetadata(upload("report.XLSX", 10));

        assertThat(metadata.getStoreType()).isEqualTo(StoreType.LOCAL);
        assertThat(metadata.getDisplayName()).isEqualTo("report.XLSX");
        assertThat(metadata.getExtension()).isEqualTo("XLSX");
        assertThat(metadata.getFileName()).matches("[0-9a-f]{32}\\.XLSX");
        assertThat(metadata.getFileSize()).isEqualTo(10L);
    }

    @Test
    void filesOverTheSizeLimitOrOfAnotherExtensionAreRefused() {
        // A cap of 5 bytes plus an allow list in mixed case, to show that matching ignores case in
        // both directions.
        BaseFileService store = store(5, List.of("PNG", "xlsx"));

        // Size 6 is one over the cap of 5, so validateFile throws INVALID_FILE_SIZE.
        FileMetadataDto big = store.buildFileMetadata(upload("a.png", 6));
        assertThatThrownBy(() -> store.validateFile(new ByteArrayInputStream(new byte[6]), big))
                .isInstanceOf(BaseException.class).hasMessage(FileServiceErrorCode.INVALID_FILE_SIZE.getMessage());

        // exe is not in the list, so it fails on extension even though its 1 byte is within the
        // cap.
        FileMetadataDto exe = store.buildFileMetadata(upload("a.exe", 1));
        assertThatThrownBy(() -> store.validateFile(new ByteArrayInputStream(new byte[1]), exe))
                .isInstanceOf(BaseException.class).hasMessage(FileServiceErrorCode.INVALID_FILE_EXTENSION.getMessage());

        // Passes on both counts: 5 equals the cap and is not over it, and Xlsx matches xlsx. No
        // exception means success.
        store.validateFile(new ByteArrayInputStream(new byte[5]), store.buildFileMetadata(upload("a.Xlsx", 5)));
    }
}
