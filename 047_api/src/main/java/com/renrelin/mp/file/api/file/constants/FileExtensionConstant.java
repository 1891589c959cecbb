/*
 * Names file extensions as lowercase string constants with no leading dot, grouped as images, then
 * documents and archives, then application packages. Code that compares against them must use the
 * same case and form.
 */
package com.renrelin.mp.file.api.file.constants;

/**
 * Extension 常量
 */
public class FileExtensionConstant {

    /**
     * The empty private constructor keeps this holder from being instantiated from outside the
     * class.
     */
    private FileExtensionConstant() {
    }

    public static final String IMAGE_JPG = "jpg";
    public static final String IMAGE_JPEG = "jpeg";
    public static final String IMAGE_BMP = "bmp";
    public static final String IMAGE_GIF = "gif";
    public static final String IMAGE_PNG = "png";
    public static final String IMAGE_SVG = "svg";

    public static final String FILE_PDF = "pdf";
    public static final String FILE_DOC = "doc";
    public static final String FILE_DOCX = "docx";
    public static final String FILE_XLS = "xls";
    public static final String FILE_XLSX = "xlsx";
    public static final String FILE_PPT = "ppt";
    public static final String FILE_PPTX = "pptx";
    public static final String FILE_ZIP = "zip";
    public static final String FILE_RAR = "rar";
    public static final String FILE_7Z = "7z";
    public static final String FILE_TXT = "txt";

    /**
     * The jar, apk and ipa values are application package formats, kept apart from the document
     * and archive group above.
     */
    public static final String FILE_JAR = "jar";

    public static final String FILE_APK = "apk";

    public static final String FILE_IPA = "ipa";

}
