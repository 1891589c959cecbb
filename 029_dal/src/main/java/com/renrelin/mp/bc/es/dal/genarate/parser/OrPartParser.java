/*
 * Splits a method-name fragment into OrParts at each Or that is followed by an uppercase letter,
 * and keeps an Or that sits inside a word. It walks the string with currentChar and currentIndex
 * as a cursor, collecting the current group's text in buf. The cursor is never reset after parse.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrPartParser {

    /**
     * The sentinel returned past the end of the string; lookAhead and consume use the same literal
     * value.
     */
    private static final char EOF = (char) 0xFFFF;
    private static final int NEXT_TWO_CHAR = 2;

    private final String partStr;
    private char currentChar;
    private int currentIndex = 0;

    private StringBuilder buf = new StringBuilder();

    public OrPartParser(String partStr) {
        this.partStr = partStr;
        if (StringUtils.isNotBlank(partStr)) {
            // For a blank string, currentChar keeps its default value, but parse returns before
            // reading it.
            currentChar = partStr.charAt(currentIndex);
        }
    }

    public List<OrPart> parse() {
        if (StringUtils.isBlank(partStr)) {
            return Collections.emptyList();
        }
        List<OrPart> orParts = new ArrayList<>();
        while (currentChar != EOF) {

            switch (currentChar) {
                case 'O':
                    handlerMetO(orParts);
                    // continue skips the append below, because handlerMetO has already consumed
                    // the O or appended it.
                    continue;
                default:
                    break;
            }
            buf.append(currentChar);
            consume();
        }
        // The text after the last Or, or the whole string when it has no Or, becomes the final
        // group.
        if (buf.length() > 0) {
            orParts.add(new OrPart(buf.toString()));
        }
        return orParts;
    }

    /**
     * Consumes the O itself. The loop in parse then examines the following character, which may
     * be another O.
     */
    private void handlerMetO(List<OrPart> orParts) {
        char aheadChar = lookAhead(1);
        if (aheadChar == 'r') {
            aheadChar = lookAhead(NEXT_TWO_CHAR);
            // In NameOrAge the O at index 4 sees r and then A, so Name closes as a group and the
            // Or is skipped. In NameOrder the character after Or is d, so the O is kept as text. A
            // leading Or with an empty buf is also kept as text.
            if (Character.isUpperCase(aheadChar) && buf.length() > 0) {
                orParts.add(new OrPart(buf.toString()));
                consume();
                consume();
                buf = new StringBuilder();
                return;
            }
        }
        buf.append(currentChar);
        consume();
    }

    private char lookAhead(int aheadPos) {
        int aheadIndex = currentIndex + aheadPos;
        if (aheadIndex >= partStr.length()) {
            return (char) 0xFFFF;
        }
        return partStr.charAt(aheadIndex);
    }

    private void consume() {
        currentIndex++;
        if (currentIndex >= partStr.length()) {
            currentChar = (char) 0xFFFF;
        } else {
            currentChar = partStr.charAt(currentIndex);
        }
    }
}
