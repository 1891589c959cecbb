package com.renrelin.mp.bbc.i18n.infra.config;

import com.renrelin.mp.bbc.i18n.autoconfigure.I18nClientAutoConfiguration;

import org.springframework.context.annotation.Configuration;

/**
 * 系统信息国际化服务上下文配置。
 * 翻译的存取（{@link com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi}：库表 bbc_system_info_i18n + Redis + 刷新事件）
 * 由 {@link I18nClientAutoConfiguration} 提供，控制器直接使用该实现，此处不另行声明
 */
@Configuration
public class SystemInfoI18nContextConfiguration {
}
