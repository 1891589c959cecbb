/*
 * toString writes the three fields as a JSON object with keys userId, userName and token, and the
 * String constructor parses such an object back. For example, userId 7, userName "a" and token
 * null give {"userId":7,"userName":"a","token":null}, which reads back to the same values.
 */
package com.renrelin.mp.bc.sso.model;

import com.renrelin.mp.bc.sso.exception.SsoAuthorizationException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The user carried by an SSO ticket. {@link #toString()} gives the text that is signed into the
 * ticket, and {@link #SsoUserInfo(String)} reads that text back.
 */
public class SsoUserInfo {

    /**
     * One shared mapper, used here only to read trees and create object nodes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Long userId;

    private String userName;

    private String token;

    public SsoUserInfo(Long userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    /**
     * Reads the text written by {@link #toString()}.
     *
     * @throws SsoAuthorizationException if the text is not such a text
     */
    public SsoUserInfo(String userInfoStr) {
        try {
            JsonNode node = MAPPER.readTree(userInfoStr);
            // readTree can return null, or a non-object node for input such as "42"; both are
            // rejected the same way as malformed JSON.
            if (node == null || !node.isObject()) {
                throw new SsoAuthorizationException("invalid sso user info");
            }
            JsonNode userIdNode = node.get("userId");
            // asLong coerces, so a numeric string "12" gives 12, while a value it cannot convert
            // gives 0 rather than an error.
            this.userId = userIdNode == null || userIdNode.isNull() ? null : userIdNode.asLong();
            this.userName = text(node, "userName");
            this.token = text(node, "token");
        } catch (JsonProcessingException e) {
            throw new SsoAuthorizationException("invalid sso user info", e);
        }
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        // A missing key or a JSON null gives null; any other node is turned into text, so the
        // number 5 becomes "5".
        return value == null || value.isNull() ? null : value.asText();
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        ObjectNode node = MAPPER.createObjectNode();
        // A null field is written as JSON null, which the String constructor reads back as null.
        node.put("userId", userId);
        node.put("userName", userName);
        node.put("token", token);
        return node.toString();
    }
}
