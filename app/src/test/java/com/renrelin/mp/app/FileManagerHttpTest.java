/*
 * Exercises the file service over plain HTTP, with files kept on the local disk store. Every
 * request carries tenant 7001 and user 8001 in req.* headers. The first test follows one file
 * through its life: upload, metadata read, page query, download by id, by access URL and by a
 * one-use temporary link, then deletion. The other tests generate white PNGs in memory to check
 * thumbnail sizing and text watermarks. Multipart uploads go through upload and multipart. Every
 * JSON answer passes through data, which fails the test unless both the HTTP status and the
 * success flag are good.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The file service over HTTP, stored on the local disk store: upload, metadata, download (plain and by
 * temporary link), delete, thumbnails and watermarks.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileManagerHttpTest {

    /**
     * Parses every JSON answer in data.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Test
    void uploadedFileIsDescribedDownloadedAndDeleted() throws IOException {
        byte[] content = "hello file service".getBytes(StandardCharsets.UTF_8);
        // The nanoTime suffix makes the name unique, so the displayNameLike page query should
        // match this upload alone.
        String name = "note-" + System.nanoTime() + ".txt";
        JsonNode uploaded = upload(name, content);
        long id = uploaded.get("id").asLong();
        assertThat(uploaded.get("storeType").asText()).isEqualTo("LOCAL");

        JsonNode metadata = data(rest.exchange("/api/fileManager/metadata/" + id, HttpMethod.GET,
                new HttpEntity<>(identity()), String.class));
        assertThat(metadata.get("displayName").asText()).isEqualTo(name);
        // 18 bytes, the UTF-8 length of "hello file service".
        assertThat(metadata.get("fileSize").asLong()).isEqualTo(content.length);
        assertThat(metadata.get("businessType").asText()).isEqualTo("test");
        HttpHeaders json = identity();
        json.setContentType(MediaType.APPLICATION_JSON);
        // The page filter is written as raw JSON with the generated name as displayNameLike.
        JsonNode page = data(rest.postForEntity("/api/fileManager/metadata/page",
                new HttpEntity<>("{\"displayNameLike\":\"" + name + "\"}", json), String.class));
        assertThat(page.get("total").asLong()).isEqualTo(1);
        assertThat(page.get("datas").get(0).get("id").asLong()).isEqualTo(id);

        // Download by id and download by access URL must both return the uploaded bytes.
        assertThat(get("/api/fileManager/downloadByPermission/" + id).getBody()).isEqualTo(content);
        String accessUrl = metadata.get("accessUrl").asText();
        assertThat(get(accessUrl).getBody()).isEqualTo(content);

        // RestTemplate expands {url} from accessUrl and encodes it as a query value. The answer's
        // data is the temporary link token.
        String link = data(rest.exchange("/api/fileManager/generateTempDownloadLink?fileUrl={url}", HttpMethod.POST,
                new HttpEntity<>(identity()), String.class, accessUrl)).asText();
        assertThat(get("/api/fileManager/tempDownload/" + link).getBody()).isEqualTo(content);
        // The same temporary link used a second time must not succeed.
        assertThat(get("/api/fileManager/tempDownload/" + link).getStatusCode().is2xxSuccessful()).isFalse();

        data(rest.exchange("/api/fileManager/" + id, HttpMethod.DELETE, new HttpEntity<>(identity()), String.class));
        JsonNode afterDelete = data(rest.exchange("/api/fileManager/metadata/" + id, HttpMethod.GET,
                new HttpEntity<>(identity()), String.class));
        // A deleted file's metadata read still succeeds, with JSON null as its data.
        assertThat(afterDelete.isNull()).isTrue();
        // The file behind the old access URL is gone as well.
        assertThat(get(accessUrl).getStatusCode().is2xxSuccessful()).isFalse();
    }

    @Test
    void thumbnailOfAStoredImageKeepsItsProportions() throws IOException {
        // A 2:1 image, so the thumbnail's height can be checked against the width asked for.
        long id = upload("wide.png", whitePng(400, 200)).get("id").asLong();

        ResponseEntity<byte[]> thumbnail = get("/api/fileManager/thumbnail?sourceId=" + id + "&w=100");
        // The thumbnail may be answered with a redirect; the test follows it once to reach the
        // image bytes.
        if (thumbnail.getStatusCode().is3xxRedirection()) {
            thumbnail = get(thumbnail.getHeaders().getLocation().toString());
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(thumbnail.getBody()));
        assertThat(image.getWidth()).isEqualTo(100);
        // Only w=100 was asked for. The height follows the 400:200 proportion: 200 × 100 / 400 =
        // 50.
        assertThat(image.getHeight()).isEqualTo(50);
    }

    @Test
    void textWatermarkIsDrawnAndTheResultStored() throws IOException {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", namedFile("white.png", whitePng(240, 120)));
        // The form takes the param key twice, keeping both values in order: the text as "text_"
        // plus its Base64, then g_center.
        form.add("param", "text_" + Base64.getEncoder().encodeToString("MP".getBytes(StandardCharsets.UTF_8)));
        form.add("param", "g_center");
        form.add("businessType", "watermark");
        JsonNode stored = data(rest.postForEntity("/api/waterMark/addFontWaterMarkAndUploadForPostFile",
                multipart(form), String.class));

        BufferedImage marked = ImageIO.read(new ByteArrayInputStream(get(stored.get("accessUrl").asText()).getBody()));
        assertThat(marked.getWidth()).isEqualTo(240);
        assertThat(marked.getHeight()).isEqualTo(120);
        // As in darkPixels: the white source has no dark pixels, so more than 50 means text was
        // drawn.
        assertThat(darkPixels(marked)).isGreaterThan(50);
    }

    /**
     * Uploads under business type "test" and returns the stored record's data node.
     */
    private JsonNode upload(String name, byte[] content) throws IOException {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", namedFile(name, content));
        form.add("businessType", "test");
        return data(rest.postForEntity("/api/fileManager/upload", multipart(form), String.class));
    }

    /**
     * Draws an all-white image of the given size and returns it encoded as PNG.
     */
    private static byte[] whitePng(int width, int height) throws IOException {
        BufferedImage white = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = white.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(white, "png", png);
        return png.toByteArray();
    }

    /**
     * Counts the pixels whose lowest byte, the blue channel, is under 100; white pixels have 255
     * there.
     */
    private static int darkPixels(BufferedImage image) {
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFF) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /**
     * Plain GET with the 7001/8001 identity. URLs starting with http are used as they are, and
     * paths get the root URI prefixed. The URI form keeps RestTemplate from treating the URL as a
     * template.
     */
    private ResponseEntity<byte[]> get(String url) {
        URI uri = URI.create(url.startsWith("http") ? url : rest.getRootUri() + url);
        return rest.exchange(uri, HttpMethod.GET, new HttpEntity<>(identity()), byte[].class);
    }

    /**
     * Checks the HTTP status first and then the body's success flag. Each failure message is the
     * raw body.
     */
    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        assertThat(answer.getStatusCode().is2xxSuccessful()).as(answer.getBody()).isTrue();
        JsonNode body = JSON.readTree(answer.getBody());
        assertThat(body.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return body.get("data");
    }

    /**
     * Adds the multipart content type to the identity headers.
     */
    private static HttpEntity<MultiValueMap<String, Object>> multipart(MultiValueMap<String, Object> form) {
        HttpHeaders headers = identity();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return new HttpEntity<>(form, headers);
    }

    /**
     * ByteArrayResource reports no file name by default, and without one the part is not sent as a
     * file. This override gives the part the wanted name.
     */
    private static ByteArrayResource namedFile(String name, byte[] content) {
        return new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }

    /**
     * New headers on each call, so callers such as multipart can change their own copy.
     */
    private static HttpHeaders identity() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("req.tenantId", "7001");
        headers.add("req.userId", "8001");
        headers.add("req.userName", "tester");
        return headers;
    }
}
