package com.renrelin.mp.mc.api.pull.dto;

/**
 * 待拉取消息单元<br>
 */
public class MessagePullDto {
}
