package com.renrelin.mp.bbc.api.infra.http;

/**
 * @desc API调用结果: 成功时 content 为响应内容, 失败时 errorMsg 为原因
 */
public class HttpResponse {

    /**
     * true only for a 2xx answer; a call that could not be made or a non-2xx answer is false.
     */
    private Boolean success;

    /**
     * HTTP status; null when no answer was received.
     */
    private Integer statusCode;

    private String content;

    private String errorMsg;

    public static HttpResponse error(String errorMsg) {
        HttpResponse response = new HttpResponse();
        response.setSuccess(false);
        response.setErrorMsg(errorMsg);
        return response;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
