/*
 * Splits a predicate string into OrPart pieces at each "Or" keyword, scanning one character at a
 * time with a cursor and lookahead. Characters gather in buf until "Or" followed by an uppercase
 * letter closes the current piece, and whatever remains at EOF forms the last piece. For example,
 * "NameOrAge" gives "Name" and "Age", while "NameOrder" stays one piece because 'd' is lowercase.
 */
package com.renrelin.mp.bc.dal.generate.parser;

import com.renrelin.mp.bc.dal.util.SqlEscape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrPartParser {

    /**
     * Sentinel that consume and lookAhead return once the index runs past the end of the string.
     */
    private static final char EOF = (char) 0xFFFF;
    private static final int NEXT_TWO_CHAR = 2;

    private final String partStr;
    private char currentChar;
    private int currentIndex = 0;

    private StringBuilder buf = new StringBuilder();

    private SqlEscape sqlEscape;

    public OrPartParser(String partStr, SqlEscape sqlEscape) {
        this.partStr = partStr;
        // For blank input, currentChar keeps its default value, and parse returns before reading
        // it.
        if (StringUtils.isNotBlank(partStr)) {
            currentChar = partStr.charAt(currentIndex);
        }
        this.sqlEscape = sqlEscape;
    }

    public List<Predicate.OrPart> parse() {

        if (StringUtils.isBlank(partStr)) {
            return Collections.emptyList();
        }

        List<Predicate.OrPart> orParts = new ArrayList<>();

        while (currentChar != EOF) {
            switch (currentChar) {
                case 'O':
                    this.handlerMetO(orParts);
                    // continue skips the shared append below, since handlerMetO has already
                    // consumed the character or appended it itself.
                    continue;
                default:
                    //nothing
            }
            buf.append(currentChar);
            this.consume();
        }

        if (buf.length() > 0) {
            orParts.add(new Predicate.OrPart(buf.toString(), sqlEscape));
        }

        return orParts;
    }

    private void handlerMetO(List<Predicate.OrPart> orParts) {

        char aheadChar = this.lookAhead(1);

        if (aheadChar == 'r') {
            aheadChar = this.lookAhead(NEXT_TWO_CHAR);
            // The non-empty buf check keeps a leading "Or" as plain text. A trailing "Or" is kept
            // too, because the lookahead returns EOF, which is not uppercase.
            if (Character.isUpperCase(aheadChar) && buf.length() > 0) {
                orParts.add(new Predicate.OrPart(buf.toString(), sqlEscape));
                // Two consumes step over 'O' and 'r', leaving the cursor on the uppercase letter
                // that starts the next piece.
                this.consume();
                this.consume();
                buf = new StringBuilder();
                return;
            }
        }
        //need append 'O'
        buf.append(currentChar);
        this.consume();
    }


    private char lookAhead(int aheadPos) {
        int aheadIndex = currentIndex + aheadPos;
        if (aheadIndex >= partStr.length()) {
            return EOF;
        }
        return partStr.charAt(aheadIndex);
    }

    private void consume() {
        currentIndex += 1;
        if (currentIndex >= partStr.length()) {
            currentChar = EOF;
        } else {
            currentChar = partStr.charAt(currentIndex);
        }
    }

}
