/*
 * Stamps text or image watermarks onto a raster image and returns the re-encoded result as a new
 * in-memory stream, optionally passing it on to fileMangerApi for upload. Every watermark entry is
 * drawn in list order onto one RGB canvas, and getWaterMarkPosition places it either by tiling the
 * whole image or at one anchor point picked by a gravity value. Overloads taking a multipart file
 * or a URL only open a stream and delegate to the stream versions; a URL is first downloaded to a
 * temporary file that is deleted afterwards. Image watermarks are fetched by file id, scaled
 * relative to the target image and cached in the JVM temp directory. Failures are logged and
 * rethrown as BaseException with the BASE_EXCEPTION code.
 */
package com.renrelin.mp.file.application.service;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.api.watermark.dto.FontWaterMarkParamDto;
import com.renrelin.mp.file.api.watermark.dto.PicWaterMarkParamDto;
import com.renrelin.mp.file.api.watermark.dto.WaterMarkParamDto;
import com.renrelin.mp.file.infra.utils.FileUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

@Validated
public class WaterMarkApplicationService extends BaseApplicationService implements WaterMarkApi {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Encoding name passed to ImageIO.write for every watermarked output, from configuration with
     * jpg as the default.
     */
    @Value("${mp.file.water-mark-output-format:jpg}")
    private String imageOutputFormat;

    /**
     * Extension whitelist handed to the URL download in both URL overloads.
     */
    private static final Set<String> ENABLE_FILE_TYPE = Set.of("png", "jpg", "jpeg", "bmp");
    /**
     * getFill value that selects tiling; any other value gives a single anchored placement.
     */
    private static final int TRUE_VAL = 1;

    private final FileMangerApi fileMangerApi;

    public WaterMarkApplicationService(FileMangerApi fileMangerApi) {
        this.fileMangerApi = fileMangerApi;
    }

    @Override
    public InputStream addFontWaterMark(InputStream inputStream, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        try {
            // ImageIO.read yields null for unreadable data, so the next line then throws and the
            // catch below turns it into BaseException.
            Image src = ImageIO.read(inputStream);
            int width = src.getWidth(null);
            int height = src.getHeight(null);
            // TYPE_INT_RGB has no alpha channel and a new canvas starts black, so transparent
            // source pixels come out black.
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // 使用基本画布
            g.drawImage(src, 0, 0, width, height, null);
            for (FontWaterMarkParamDto fontWaterMarkParamDto : fontWaterMarkParamDtoList) {
                // 多个水印时不重复平铺
                if(fontWaterMarkParamDtoList.size() > 1){
                    // Mutates the caller's DTO: with more than one entry, every entry is forced to
                    // a single anchored placement.
                    fontWaterMarkParamDto.setFill(0);
                }
                // Both the text and the font family name arrive Base64-encoded and are decoded as
                // UTF-8.
                String text = decodeBase64(fontWaterMarkParamDto.getText());
                Font font = new Font(decodeBase64(fontWaterMarkParamDto.getType()), Font.BOLD,
                        fontWaterMarkParamDto.getMarkSize());
                // The colour is plain hex digits parsed in base 16, e.g. "FF0000" gives 0xFF0000,
                // red; a "#" prefix makes parseInt throw, which ends as BaseException.
                Color fontColor = new Color(hex2Integer(fontWaterMarkParamDto.getColor()));
                Color showColor = null;
                if (0 != fontWaterMarkParamDto.getShadow()) {
                    // Shadow is a darkness percentage mapped to a grey level, e.g. shadow 30 gives
                    // (70 / 100.0) * 255 = 178.5, truncated to grey (178,178,178); 0 means no
                    // shadow.
                    double rgb = ((100 - fontWaterMarkParamDto.getShadow()) / 100.0) * 255;
                    showColor = new Color((int) rgb, (int) rgb, (int) rgb);
                }
                // 获取水印的宽度、高度信息
                JLabel label = new JLabel(text);
                // The JLabel only serves as a source of FontMetrics for the chosen font; it is
                // never shown.
                FontMetrics metrics = label.getFontMetrics(font);
                int contentWidth = metrics.stringWidth(label.getText());
                int contentHeight = metrics.getHeight();
                // 加上旋转角度
                AffineTransform affineTransform = new AffineTransform();
                // Rotates about the centre of the unrotated text box, so the glyphs turn in place
                // rather than around the baseline origin.
                affineTransform.rotate(Math.toRadians(fontWaterMarkParamDto.getRotate()), (double) contentWidth / 2,
                        (double) contentHeight / 2);
                //应用到字体
                font = font.deriveFont(affineTransform);
                //重新获取宽高
                metrics = label.getFontMetrics(font);
                // Width and height are measured again after rotation because these are the values
                // used for layout below.
                contentWidth = metrics.stringWidth(label.getText());
                contentHeight = metrics.getHeight();
                // 设置透明度
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
                        fontWaterMarkParamDto.getT() / 100.0f));
                // 返回几个位置
                List<Integer[]> positionList = getWaterMarkPosition(fontWaterMarkParamDto,
                        width, height, contentWidth, contentHeight, 0);
                g.setFont(font);
                for (Integer[] position : positionList) {
                    int x = position[0], y = position[1];
                    // 设置阴影 会导致需要更多的x y 空余...
                    if (null != showColor) {
                        g.setPaint(showColor);
                        // The shadow is drawn first, 3 pixels right and down, so the main text is
                        // painted over it.
                        g.drawString(text, x + 3, y + 3);
                    }
                    g.setPaint(fontColor);
                    g.drawString(text, x, y);
                }
            }
            g.dispose();
            // 输出到流
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ImageIO.write(image, imageOutputFormat, outputStream);
            // The whole encoded image is buffered in memory, so the returned stream does not
            // depend on the input stream staying open.
            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
    }

    /**
     * Returns the points at which one watermark is drawn. The last argument shifts every anchored
     * y, so a caller can pick baseline coordinates (0, for text) or top-left coordinates
     * (-contentHeight, for images).
     */
    private List<Integer[]> getWaterMarkPosition(WaterMarkParamDto waterMarkParamDto,
                                                 int srcWidth, int srcHeight,
                                                 int contentWidth, int contentHeight,
                                                 int offsetContentHeight) {
        List<Integer[]> positionList = new ArrayList<>();

        if (TRUE_VAL == waterMarkParamDto.getFill()) {
            int startX = 0, x = startX;
            // The steps are at least 1, so zero or negative padding cannot make the loops stand
            // still. Example: a 200x100 image, 60x20 content, padx 10, pady 5 give stepX 70 and
            // stepY 25, so x is 0, 70, 140 and y is 0, 25, 50, 75, which makes 12 positions.
            int stepX = Math.max(contentWidth + waterMarkParamDto.getPadx(), 1);
            int stepY = Math.max(contentHeight + waterMarkParamDto.getPady(), 1);
            for (int y = 0; y < srcHeight; y = y + stepY) {
                while (x < srcWidth) {
                    positionList.add(new Integer[]{x, y});
                    x = x + stepX;
                }
                // x is reset so that each row starts again at the left edge.
                x = startX;
            }
        } else {
            int x = 0, y = 0;
            // Gravity picks an edge or centre; x moves inward from the left or right edge and y
            // from the top or bottom edge, while the middle row uses voffset instead of y. A null
            // gravity makes the enum switch throw NullPointerException.
            switch (waterMarkParamDto.getG()) {
                case nw:
                    y = contentHeight + offsetContentHeight;
                    x += waterMarkParamDto.getX();
                    y += waterMarkParamDto.getY();
                    break;
                case north:
                    x = srcWidth / 2 - contentWidth / 2;
                    y = contentHeight + offsetContentHeight;
                    y += waterMarkParamDto.getY();
                    break;
                case ne:
                    x = srcWidth - contentWidth;
                    y = contentHeight + offsetContentHeight;
                    x -= waterMarkParamDto.getX();
                    y += waterMarkParamDto.getY();
                    break;
                case west:
                    y = (srcHeight / 2) + (contentHeight / 2) + offsetContentHeight;
                    x += waterMarkParamDto.getX();
                    y += waterMarkParamDto.getVoffset();
                    break;
                case center:
                    x = srcWidth / 2 - contentWidth / 2;
                    y = (srcHeight / 2) + (contentHeight / 2) + offsetContentHeight;
                    y += waterMarkParamDto.getVoffset();
                    break;
                case east:
                    x = srcWidth - contentWidth;
                    y = (srcHeight / 2) + (contentHeight / 2) + offsetContentHeight;
                    x -= waterMarkParamDto.getX();
                    y += waterMarkParamDto.getVoffset();
                    break;
                case sw:
                    // Example with an image: srcHeight 600 and a 50-pixel-high mark give y = 600 -
                    // 50 - getY(), so the mark's bottom sits getY() pixels above the bottom edge.
                    y = srcHeight + offsetContentHeight;
                    x += waterMarkParamDto.getX();
                    y -= waterMarkParamDto.getY();
                    break;
                case south:
                    x = srcWidth / 2 - contentWidth / 2;
                    y = srcHeight + offsetContentHeight;
                    y -= waterMarkParamDto.getY();
                    break;
                case se:
                    x = srcWidth - contentWidth;
                    y = srcHeight + offsetContentHeight;
                    x -= waterMarkParamDto.getX();
                    y -= waterMarkParamDto.getY();
                    break;
                // Any other gravity leaves the single position at (0, 0).
                default:
                    break;
            }
            positionList.add(new Integer[]{x, y});
        }
        return positionList;
    }

    @Override
    public InputStream addFontWaterMark(MultipartFile file, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        // Closing the multipart stream here does not affect the result, which is a separate
        // byte-array stream.
        try (InputStream is = file.getInputStream()) {
            return addFontWaterMark(is, fontWaterMarkParamDtoList);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
    }

    @Override
    public InputStream addFontWaterMark(String fileUrl, List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        // Downloads the URL to a local file, with the extension whitelist passed along.
        File tempFile = FileUtil.downloadNotNullFile(fileUrl, "", ENABLE_FILE_TYPE);
        try (FileInputStream fis = new FileInputStream(tempFile)) {
            return addFontWaterMark(fis, fontWaterMarkParamDtoList);

        } catch (Exception e) {
            // The error is only logged here; the throw after the finally block reports it once the
            // temporary file has been removed.
            logger.error(e.getMessage(), e);
        } finally {
            // The finally block also runs after a successful return, which is harmless because the
            // result is already buffered in memory.
            if (null != tempFile) {
                tempFile.delete();
                // Also removes the containing directory; File.delete only succeeds on an empty
                // directory.
                tempFile.getParentFile().delete();
            }
        }
        throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
    }

    @Override
    public InputStream addPicWaterMark(InputStream inputStream, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        try {
            Image src = ImageIO.read(inputStream);
            int width = src.getWidth(null);
            int height = src.getHeight(null);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // 使用基本画布
            g.drawImage(src, 0, 0, width, height, null);
            for (PicWaterMarkParamDto picWaterMarkParamDto : picWaterMarkParamDtoList) {
                // 多个水印时不重复平铺
                if(picWaterMarkParamDtoList.size() > 1){
                    picWaterMarkParamDto.setFill(0);
                }
                Image waterMark;
                // Receives the watermark already scaled for this target size, from the cache or
                // freshly generated.
                try (InputStream waterMarkInputStream = downloadPicWaterMark(picWaterMarkParamDto.getWatermarkFileId(),
                width, height, picWaterMarkParamDto.getP())) {
                    // ImageIO.read yields null for an unreadable watermark, and the next line then
                    // throws into the outer catch.
                    waterMark = ImageIO.read(waterMarkInputStream);
                }
                int contentWidth = waterMark.getWidth(null);
                int contentHeight = waterMark.getHeight(null);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
                        picWaterMarkParamDto.getT() / 100.0f));
                // 返回几个位置
                List<Integer[]> positionList = getWaterMarkPosition(picWaterMarkParamDto,
                        width, height, contentWidth, contentHeight, -contentHeight);
                for (Integer[] position : positionList) {
                    int x = position[0], y = position[1];
                    g.drawImage(waterMark, x, y, null);
                }
            }
            g.dispose();
            // 输出到流
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ImageIO.write(image, imageOutputFormat, outputStream);
            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
    }

    @Override
    public InputStream addPicWaterMark(MultipartFile file, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        try (InputStream is = file.getInputStream()) {
            return addPicWaterMark(is, picWaterMarkParamDtoList);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
        }
    }

    @Override
    public InputStream addPicWaterMark(String fileUrl, List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        File tempFile = FileUtil.downloadNotNullFile(fileUrl, "", ENABLE_FILE_TYPE);
        try (FileInputStream fis = new FileInputStream(tempFile)) {
            return addPicWaterMark(fis, picWaterMarkParamDtoList);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (null != tempFile) {
                tempFile.delete();
                tempFile.getParentFile().delete();
            }
        }
        throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(InputStream inputStream,
                                                    InputStreamUploadDto inputStreamUploadDto,
                                                    List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        // The watermark step fully buffers its result before the upload reads it; a watermark
        // failure throws before anything is uploaded.
        InputStream is = this.addFontWaterMark(inputStream, fontWaterMarkParamDtoList);
        return fileMangerApi.upload(is, inputStreamUploadDto);
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(MultipartFile file,
                                                    UploadDto uploadDto,
                                                    List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        InputStream is = this.addFontWaterMark(file, fontWaterMarkParamDtoList);
        // Upload details are built from the multipart file and uploadDto by the inherited helper,
        // since the stream variant of upload needs an InputStreamUploadDto.
        InputStreamUploadDto inputStreamUploadDto = buildInputStreamUploadDto(file, uploadDto);
        return fileMangerApi.upload(is, inputStreamUploadDto);
    }

    @Override
    public FileMetadataVo addFontWaterMarkAndUpload(String fileUrl,
                                                    InputStreamUploadDto inputStreamUploadDto,
                                                    List<FontWaterMarkParamDto> fontWaterMarkParamDtoList) {
        InputStream is = this.addFontWaterMark(fileUrl, fontWaterMarkParamDtoList);
        return fileMangerApi.upload(is, inputStreamUploadDto);

    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(InputStream inputStream,
                                                   InputStreamUploadDto inputStreamUploadDto,
                                                   List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        InputStream is = this.addPicWaterMark(inputStream, picWaterMarkParamDtoList);
        return fileMangerApi.upload(is, inputStreamUploadDto);
    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(MultipartFile file,
                                                   UploadDto uploadDto,
                                                   List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        InputStream is = this.addPicWaterMark(file, picWaterMarkParamDtoList);
        InputStreamUploadDto inputStreamUploadDto = buildInputStreamUploadDto(file, uploadDto);
        return fileMangerApi.upload(is, inputStreamUploadDto);
    }

    @Override
    public FileMetadataVo addPicWaterMarkAndUpload(String fileUrl,
                                                   InputStreamUploadDto inputStreamUploadDto,
                                                   List<PicWaterMarkParamDto> picWaterMarkParamDtoList) {
        InputStream is = this.addPicWaterMark(fileUrl, picWaterMarkParamDtoList);
        return fileMangerApi.upload(is, inputStreamUploadDto);
    }

    /**
     * Decodes a Base64 string to bytes and reads them as UTF-8.
     */
    private String decodeBase64(String base64Str) {
        return new String(Base64.decodeBase64(base64Str), StandardCharsets.UTF_8);
    }

    private int hex2Integer(String hexNum) {
        return Integer.parseInt(hexNum, 16);
    }

    /**
     * The cache key combines file id, target width, target height and percentage, so each
     * combination gets its own scaled copy under java.io.tmpdir.
     */
    private InputStream downloadPicWaterMark(Long watermarkFileId, int srcWidth, int srcHeight ,int p) throws Exception {
        // Metadata is fetched on every call, even on a cache hit, because its extension is part of
        // the cache file name.
        FileMetadataVo fileMetadataVo = fileMangerApi.getFileMetadata(watermarkFileId);
        String key = "@"+ watermarkFileId + "@"+ srcWidth + "@" + srcHeight + "@" + p;
        // 临时目录
        File parent = new File(System.getProperty("java.io.tmpdir"));
        File file = new File(parent, key + "." + fileMetadataVo.getExtension());
        if(!file.exists()) {
            // A uniquely named temp file is written first and then moved atomically to the cache
            // name, so a reader never sees a half-written cache file; REPLACE_EXISTING covers a
            // concurrent writer finishing first.
            File tmp = File.createTempFile(key, "." + fileMetadataVo.getExtension(), parent);
            try (InputStream inputStream = fileMangerApi.download(watermarkFileId)) {
                // p is a percentage of the target image, e.g. a 1000x800 image with p 20 gives a
                // 200x160 box; Thumbnailator keeps the aspect ratio by default and fits the
                // watermark inside that box.
                double scale = p / 100.0;
                double targetWidth = srcWidth * scale;
                double targetHeight = srcHeight * scale;
                Thumbnails.of(inputStream).
                        size((int)targetWidth, (int)targetHeight).
                        toFile(tmp);
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } finally {
                // After a successful move the temp file no longer exists, so this only cleans up
                // when scaling or the move failed.
                Files.deleteIfExists(tmp.toPath());
            }
        }
        // The caller owns and must close this stream; addPicWaterMark does so through
        // try-with-resources.
        return new FileInputStream(file);
    }

}
