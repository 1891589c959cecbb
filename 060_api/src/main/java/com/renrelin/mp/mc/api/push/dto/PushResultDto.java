/*
 * Holds the outcome of pushing to one receiver: the success flag and fail reason, the receiver's
 * user id, name and receiver object, the variable-replaced title and content, and the single or
 * batch handle request it relates to. It is a plain mutable bean filled field by field through
 * setters, with no checks between fields.
 */
package com.renrelin.mp.mc.api.push.dto;

import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 推送结果dto
 *
 */
@Schema(title = "推送结果dto")
public class PushResultDto {

    /**
     * As a primitive boolean it starts false, so a new result counts as failed until
     * setSuccess(true) is called.
     */
    @Schema(title = "是否推送成功")
    private boolean success;

    @Schema(title = "失败原因")
    private String failReason;

    @Schema(title = "接收人用户id")
    private Long userId;

    @Schema(title = "接收人用户名")
    private String userName;

    @Schema(title = "接收对象")
    private String receiverObject;

    @Schema(title = "标题（已替换变量）")
    private String title;

    @Schema(title = "内容（已替换变量）")
    private String content;

    /**
     * The wildcard allows a request with any receiver subtype; setting this field does not touch
     * batchHandleReqDto, so both may be filled at once.
     */
    @Schema(title = "单个消息推送请求")
    private MessageSingleHandleReqDto<?> singleHandleReqDto;

    @Schema(title = "批量消息推送请求")
    private MessageBatchHandleReqDto<?> batchHandleReqDto;

    /**
     * 是否推送失败
     *
     * @return 未成功时为true
     */
    public boolean fail() {
        // This depends only on success and never reads failReason, so a failed result may still
        // carry a null reason.
        return !success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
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

    public String getReceiverObject() {
        return receiverObject;
    }

    public void setReceiverObject(String receiverObject) {
        this.receiverObject = receiverObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageSingleHandleReqDto<?> getSingleHandleReqDto() {
        return singleHandleReqDto;
    }

    public void setSingleHandleReqDto(MessageSingleHandleReqDto<?> singleHandleReqDto) {
        this.singleHandleReqDto = singleHandleReqDto;
    }

    public MessageBatchHandleReqDto<?> getBatchHandleReqDto() {
        return batchHandleReqDto;
    }

    public void setBatchHandleReqDto(MessageBatchHandleReqDto<?> batchHandleReqDto) {
        this.batchHandleReqDto = batchHandleReqDto;
    }
}
