/*
 * Format of an HTTP request body: form fields, JSON or raw content.
 */
package com.renrelin.mp.flow.api.project.enums;

public enum BodyParamType {
    FORM,
    JSON,
    RAW
    ;
}
