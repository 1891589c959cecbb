package com.renrelin.mp.bbc.i18n.infra.config;

import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;

import org.springframework.context.annotation.Configuration;

/**
 * 系统信息国际化服务上下文配置。
 * 翻译的存取（{@link com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi}：库表 bbc_system_info_i18n + Redis）
 * 由 I18nClientAutoConfiguration 提供，控制器直接使用该实现；翻译保存后经事件框架发出刷新事件，
 * 各服务据此把翻译重新载入 Redis，故此处开启事件框架
 */
@Configuration
@EnableFrameworkEvent
public class SystemInfoI18nContextConfiguration {
}
