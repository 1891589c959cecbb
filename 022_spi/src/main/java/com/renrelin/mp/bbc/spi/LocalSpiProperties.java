/*
 * Binds local SPI choices from properties under the spi.local.config prefix. It holds one list of
 * global entries and three maps, for the tenant, zone and instance levels, from a numeric id to a
 * list of entries. Each entry names a point by function code and code and carries the chosen
 * value, which the local helper returns unchanged.
 */
package com.renrelin.mp.bbc.spi;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 通过配置文件实现SPI功能配置
 */
@ConfigurationProperties(prefix = "spi.local.config")
public class LocalSpiProperties {

	/**
	 * 本地SPI配置参数
	 */
	public static class LocalSpiConfig {
		private String functionCode;
		private String code;
		private String val;

		public String getFunctionCode() {
			return functionCode;
		}

		public void setFunctionCode(String functionCode) {
			this.functionCode = functionCode;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getVal() {
			return val;
		}

		public void setVal(String val) {
			this.val = val;
		}
	}

	/**
	 * Global entries carry no id; the local helper looks them up as id 0.
	 */
	private List<LocalSpiConfig> global;

	/**
	 * Keyed by tenant id; the id passed to a tenant lookup must equal a key here, or the lookup
	 * falls back to the cache.
	 */
	private Map<Long, List<LocalSpiConfig>> tenant;

	private Map<Long, List<LocalSpiConfig>> zone;

	private Map<Long, List<LocalSpiConfig>> instance;

	public List<LocalSpiConfig> getGlobal() {
		return global;
	}

	public void setGlobal(List<LocalSpiConfig> global) {
		this.global = global;
	}

	public Map<Long, List<LocalSpiConfig>> getTenant() {
		return tenant;
	}

	public void setTenant(Map<Long, List<LocalSpiConfig>> tenant) {
		this.tenant = tenant;
	}

	public Map<Long, List<LocalSpiConfig>> getZone() {
		return zone;
	}

	public void setZone(Map<Long, List<LocalSpiConfig>> zone) {
		this.zone = zone;
	}

	public Map<Long, List<LocalSpiConfig>> getInstance() {
		return instance;
	}

	public void setInstance(Map<Long, List<LocalSpiConfig>> instance) {
		this.instance = instance;
	}
}
