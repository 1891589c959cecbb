/*
 * Turns a delimited original name into a short index name, rejects index names longer than a
 * limit, and keeps names unique against a caller-owned set. generateIndexNameByFirstLetter builds
 * a candidate, checkIndexNameLength throws AutoCreateTableException when a name is too long, and
 * ensureUniqueIndexName records the final name in the shared set. Because that set is mutated, it
 * carries state across calls.
 */
package com.renrelin.mp.bc.sharding.tablescanner.util;

import com.renrelin.mp.bc.sharding.tablescanner.AutoCreateTableException;

import java.util.Random;
import java.util.Set;

/**
 * 索引名生成工具类
 */
public class IndexNameGenerateUtil {

    // 字符集，包括大写字母、小写字母和数字
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // 创建随机数生成器
    private static final Random RANDOM = new Random();

    private IndexNameGenerateUtil() {}

    /**
     * 生成格式化的新索引名称。
     *
     * @param originalName 原始名称
     * @param delimiter    用于分割字段的分隔符
     * @param suffix       新索引名称的后缀
     * @return 格式化后的新索引名称
     */
    public static String generateIndexNameByFirstLetter(String originalName, String delimiter, String suffix) {
        // 使用指定的分隔符分割原始名称
        String[] parts = originalName.split(delimiter);

        // 用于存储格式化后的新索引名称
        StringBuilder newIndexNameBuilder = new StringBuilder();

        // 用于存储提取的数字部分
        String numericPart = "";

        // 遍历每个部分，分别处理字母和数字的部分
        for (String part : parts) {
            // For example, "user_order_01" with delimiter "_" and suffix "_idx" gives "uo01_idx".
            // Mixed parts such as "v2" are dropped, and only the last all-digit part is kept.
            // split treats the delimiter as a regex, so "." or "|" must be escaped.
            if (part.matches("[A-Za-z]+")) {
                // 对于纯字母部分，提取首字母并添加到新索引名称
                newIndexNameBuilder.append(part.charAt(0));
            } else if (part.matches("[0-9]+")) {
                // 对于纯数字部分，记录最后出现的数字部分
                numericPart = part;
            }
        }

        // 拼接数字部分和后缀到新索引名称末尾
        return newIndexNameBuilder + numericPart + suffix;
    }

    /**
     * 检查索引名长度是否超过了最大限制。
     *
     * @param originalName 原始名称
     * @param indexName    需要检查的索引名
     * @param maxLength    允许的最大长度
     */
    public static void checkIndexNameLength(String originalName, String indexName, int maxLength) {
        // The whole name, suffix included, is measured, and a length equal to maxLength passes.
        if (indexName.length() > maxLength) {
            throw new AutoCreateTableException("Index name is too long. Original name: {" + originalName + "}, " +
                    "resulted in index name: {" + indexName + "}. The length exceeds the maximum allowed limit of " + maxLength + " characters.");
        }
    }

    /**
     * 确保生成的索引名是唯一的，如果重复则尝试添加随机后缀。
     *
     * @param indexNameSet 已存在的索引名集合
     * @param newIndexName 新生成的索引名
     * @param originalName 原始名称
     * @return 最终确定的唯一索引名
     * @throws AutoCreateTableException 如果生成的索引名重复且添加随机后缀后仍然重复
     */
    public static String ensureUniqueIndexName(Set<String> indexNameSet, String newIndexName, String originalName) throws AutoCreateTableException {
        if (!indexNameSet.contains(newIndexName)) {
            indexNameSet.add(newIndexName);
        } else {
            // Only one random retry is made, drawing from 62^4 combinations. The result is five
            // characters longer than newIndexName, and its length is not checked here.
            String tempNewIndexName = newIndexName + "_" + generateRandomLetters(4); // 添加4个随机字符
            if (indexNameSet.contains(tempNewIndexName)) {
                throw new AutoCreateTableException("Generated index name is duplicated. Original name: { " + originalName + "}, " +
                        "resulted in index name: {" + newIndexName + "}. Please try to modify the first letter of each word in the index name.");
            } else {
                // The suffixed name is added to the set so that later calls treat it as taken.
                indexNameSet.add(tempNewIndexName);
                newIndexName = tempNewIndexName;
            }
        }
        return newIndexName;
    }

    /**
     * 生成指定长度的随机字符串（字母和数字）。
     *
     * @param length 要生成的随机字符串的长度
     * @return 随机字符串
     */
    private static String generateRandomLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, so every character of LETTERS can be picked.
            int index = RANDOM.nextInt(LETTERS.length());
            sb.append(LETTERS.charAt(index));
        }
        return sb.toString();
    }
}
