/*
 * Holds the office conversion settings: which converter type the factory should pick and, for
 * LibreOffice, whether to drive a remote or a local office server. It also keeps the settings for
 * each of those modes and the file suffixes that may be converted to PDF.
 */
package com.renrelin.mp.file.infra.office;

import com.renrelin.mp.file.infra.office.libreoffice.LibreofficeLocalProperties;
import com.renrelin.mp.file.infra.office.libreoffice.LibreofficeRemoteProperties;

import java.util.Set;

public class OfficeConverterProperties {

    /**
     * 转换类型 ConvertType <br>
     * 默认未配置
     */
    private String convertType;

    /**
     * libre office 配置
     */
    private Libreoffice libreoffice = new Libreoffice();

    /**
     * LibreofficeConverter reads only the remote or the local sub-settings, whichever matches
     * type; both objects are created up front, so neither getter returns null unless a setter was
     * given null.
     */
    public static class Libreoffice {
        /**
         * 类型: local/remote 默认 remote
         */
        private String type = "REMOTE";
        /**
         * remote 配置
         */
        private LibreofficeRemoteProperties remote = new LibreofficeRemoteProperties();
        /**
         * local配置
         */
        private LibreofficeLocalProperties local = new LibreofficeLocalProperties();

        /**
         * 可转换为pdf的文件类型, 后缀
         */
        private Set<String> enableFileTypes = Set.of("doc", "docx", "ppt", "pptx", "xls", "xlsx");

        public LibreofficeLocalProperties getLocal() {
            return local;
        }

        public void setLocal(LibreofficeLocalProperties local) {
            this.local = local;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public LibreofficeRemoteProperties getRemote() {
            return remote;
        }

        public void setRemote(LibreofficeRemoteProperties remote) {
            this.remote = remote;
        }

        /**
         * The default set comes from Set.of and is immutable, so callers who want other suffixes
         * must replace it through setEnableFileTypes rather than add to it.
         */
        public Set<String> getEnableFileTypes() {
            return enableFileTypes;
        }

        public void setEnableFileTypes(Set<String> enableFileTypes) {
            this.enableFileTypes = enableFileTypes;
        }
    }

    public String getConvertType() {
        return convertType;
    }

    public void setConvertType(String convertType) {
        this.convertType = convertType;
    }

    public Libreoffice getLibreoffice() {
        return libreoffice;
    }

    public void setLibreoffice(Libreoffice libreoffice) {
        this.libreoffice = libreoffice;
    }
}
