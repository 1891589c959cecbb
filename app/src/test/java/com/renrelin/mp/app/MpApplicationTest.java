/*
 * Boots the application on a random port and checks two answers over HTTP. The first is that the
 * OpenAPI document is served. The second is that a POST of an empty JSON object is refused with
 * status 400, in a body carrying success false and naming referenceCodeDto.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Starts the whole program on MariaDB and Redis and calls it over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MpApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void answersOpenApiDocs() {
        ResponseEntity<String> docs = rest.getForEntity("/v3/api-docs", String.class);
        assertThat(docs.getStatusCode().is2xxSuccessful()).isTrue();
        assertThat(docs.getBody()).contains("\"openapi\"");
    }

    @Test
    void answersAFailedValidationWithResponseResult() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The empty object "{}" is the input that fails validation. The check below expects the
        // rejected field, referenceCodeDto, to be named in the answer.
        ResponseEntity<String> answer = rest.postForEntity("/api/referenceCodeGenerate/generate",
                new HttpEntity<>("{}", headers), String.class);
        assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(answer.getBody()).contains("\"success\":false").contains("referenceCodeDto");
    }
}
