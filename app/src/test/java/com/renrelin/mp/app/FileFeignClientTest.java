/*
 * Drives the file service through its Feign wrappers: FileManagerFeignService for uploads and file
 * records, WaterMarkFeignService for text watermarks. Each wrapper is built over a client that
 * FeignClients points at the random local port. Before each test the ServiceContext names tenant
 * 7002 and user 8002, which the Feign calls carry; after each test it is cleared. Results are
 * fetched back over plain HTTP with the same tenant and user in headers. That lets the bytes,
 * record fields and image sizes seen through Feign be checked against what the service stored.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.api.watermark.dto.FontWaterMarkParamDto;
import com.renrelin.mp.file.feign.client.FileManagerClient;
import com.renrelin.mp.file.feign.client.WaterMarkClient;
import com.renrelin.mp.file.feign.service.FileManagerFeignService;
import com.renrelin.mp.file.feign.service.WaterMarkFeignService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

/**
 * The file Feign library (049) against this program's file service: uploads, file records and
 * watermarks through its FeignServices, the caller named in the ServiceContext.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileFeignClientTest {

    @Autowired
    private ApplicationContext context;

    @Autowired
    private TestRestTemplate rest;

    @LocalServerPort
    private int port;

    @BeforeEach
    void signIn() {
        // A tenant and user apart from the plain HTTP test's 7001/8001; get repeats these values
        // in its headers.
        FeignClients.signIn("7002", "8002");
    }

    @AfterEach
    void signOut() {
        ServiceContext.removeContext();
    }

    @Test
    void uploadsFilesAndCreatesRecords() {
        FileMangerApi api = new FileManagerFeignService(client(FileManagerClient.class));
        byte[] content = "hello feign".getBytes(StandardCharsets.UTF_8);
        FileMetadataVo uploaded = api.upload(new MockMultipartFile("file", "feign.txt", "text/plain", content), upload("feign"));
        assertThat(uploaded.getDisplayName()).isEqualTo("feign.txt");
        assertThat(uploaded.getBusinessType()).isEqualTo("feign");
        // The access URL may be absolute or a path; get accepts both.
        assertThat(get(uploaded.getAccessUrl(), byte[].class)).isEqualTo(content);

        FileMetadataCreateDto record = new FileMetadataCreateDto();
        record.setBusinessType("record");
        record.setDisplayName("again.txt");
        // the local store keeps a file under the day of its upload
        record.setStoreLocation(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + uploaded.getFileName());
        long id = api.createFileMetadata(record);
        // The record set no size, yet the answer reports "11", the UTF-8 byte length of "hello
        // feign", given as a JSON string.
        assertThat(get("/api/fileManager/metadata/" + id, String.class)).contains("\"displayName\":\"again.txt\"", "\"fileSize\":\"11\"");
    }

    @Test
    void drawsTextWatermarks() throws IOException {
        WaterMarkApi api = new WaterMarkFeignService(client(WaterMarkClient.class));
        FontWaterMarkParamDto text = new FontWaterMarkParamDto();
        // The watermark text travels Base64-encoded.
        text.setText(Base64.getEncoder().encodeToString("MP".getBytes(StandardCharsets.UTF_8)));
        BufferedImage marked = ImageIO.read(api.addFontWaterMark(whitePng(), List.of(text)));
        assertThat(marked.getWidth()).isEqualTo(240);
        // Walks every pixel of the 240×120 image by a flat index: x = i % 240, y = i / 240, so i =
        // 241 is (1,1). A pixel counts as dark when its lowest byte, the blue channel, is under
        // 100. The source is all white (255), so more than 50 dark pixels shows that text was
        // drawn.
        assertThat(IntStream.range(0, 240 * 120).filter(i -> (marked.getRGB(i % 240, i / 240) & 0xFF) < 100).count()).isGreaterThan(50);

        FileMetadataVo stored = api.addFontWaterMarkAndUpload(whitePng(), upload("watermark"), List.of(text));
        assertThat(stored.getBusinessType()).isEqualTo("watermark");
        // The stored copy keeps the source's 120-pixel height.
        assertThat(ImageIO.read(new ByteArrayInputStream(get(stored.getAccessUrl(), byte[].class))).getHeight()).isEqualTo(120);
    }

    /**
     * An upload request that sets only the business type the stored record should carry.
     */
    private static UploadDto upload(String businessType) {
        UploadDto dto = new UploadDto();
        dto.setBusinessType(businessType);
        return dto;
    }

    /**
     * A 240×120 all-white PNG, sent as the multipart part "file"; each call makes a new one.
     */
    private static MockMultipartFile whitePng() throws IOException {
        BufferedImage white = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = white.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(white, "png", png);
        return new MockMultipartFile("file", "white.png", "image/png", png.toByteArray());
    }

    /**
     * GETs with the same tenant and user as the ServiceContext. Paths get the root URI prefixed,
     * while URLs starting with http are used as they are. Passing a URI rather than a String keeps
     * RestTemplate from expanding braces in the URL as a template.
     */
    private <T> T get(String url, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("req.tenantId", "7002");
        headers.set("req.userId", "8002");
        return rest.exchange(URI.create(url.startsWith("http") ? url : rest.getRootUri() + url), HttpMethod.GET,
                new HttpEntity<>(headers), type).getBody();
    }

    /**
     * Builds the part's own client against this program's random port.
     */
    private <T> T client(Class<T> type) {
        return FeignClients.client(context, port, type);
    }
}
