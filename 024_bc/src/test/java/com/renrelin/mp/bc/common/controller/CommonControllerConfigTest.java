/*
 * Exercises EnableCommonControllerConfig through MockMvc against a small echo controller. One
 * request breaks validation and expects a failed ResponseResult with error code and message; one
 * sends a long above JSON's exact-integer range plus an unknown field; one returns NaN. Each
 * expects the shared configuration to shape the JSON body.
 */
package com.renrelin.mp.bc.common.controller;

import com.renrelin.mp.bc.common.annotation.EnableCommonControllerConfig;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * {@link EnableCommonControllerConfig}: failures answer with a ResponseResult body, longs go out as
 * strings and unknown request properties are ignored.
 */
@WebMvcTest(controllers = CommonControllerConfigTest.EchoController.class)
@ContextConfiguration(classes = CommonControllerConfigTest.TestConfig.class)
class CommonControllerConfigTest {

    /**
     * MockMvc sends requests through the MVC setup without starting a server.
     */
    @Autowired
    private MockMvc mockMvc;

    @Test
    void validationFailureAnswersWithResponseResult() throws Exception {
        // The body has an id but no name, so @NotBlank on name fails and the request must end in
        // 400.
        mockMvc.perform(post("/echo").contentType(MediaType.APPLICATION_JSON).content("{\"id\":1}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.errorCode").value("00000002"))
                .andExpect(jsonPath("$.msg").value(startsWith("请求参数校验失败, 校验失败信息: name")));
    }

    @Test
    void longIsWrittenAsStringAndUnknownPropertyIgnored() throws Exception {
        // 12345678901234567 is above 2^53, beyond which a JSON number read as a double loses
        // digits; the test expects the exact digits back as a string. The unknown field must be
        // ignored for the request to reach the controller.
        mockMvc.perform(post("/echo").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":12345678901234567,\"name\":\"a\",\"unknown\":true}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.id").value("12345678901234567"));
    }

    @Test
    void notANumberIsWrittenAsString() throws Exception {
        // 0.0 / 0.0 is NaN, which JSON has no number literal for, so the configuration must write
        // it as the string NaN.
        mockMvc.perform(post("/ratio"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("NaN"));
    }

    /**
     * WebMvcTest loads only MVC parts, so the annotation under test and the controller come in
     * through this configuration.
     */
    @Configuration
    @EnableCommonControllerConfig
    @Import(EchoController.class)
    static class TestConfig {
    }

    /**
     * Both endpoints wrap their result with ResponseResult.successResult, so success and data
     * appear in every answer.
     */
    @RestController
    static class EchoController {
        @PostMapping("/echo")
        public ResponseResult<Body> echo(@Valid @RequestBody Body body) {
            return ResponseResult.successResult(body);
        }

        @PostMapping("/ratio")
        public ResponseResult<Double> ratio() {
            // Dividing zero by zero in double arithmetic gives NaN, not an exception.
            return ResponseResult.successResult(0.0 / 0.0);
        }
    }

    /**
     * Jackson binds the request into Body and writes it back through these getters and setters.
     */
    static class Body {
        private Long id;
        /**
         * The only validated field; a missing or blank name triggers the failure case.
         */
        @NotBlank
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
