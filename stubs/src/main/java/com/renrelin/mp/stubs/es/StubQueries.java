/*
 * Stand-in for an Elasticsearch 8.x server (part of the in-memory stand-in in this package, not the
 * real server): evaluates the query DSL on a document's source: match_all, match_none, bool, term,
 * terms, range, exists, wildcard, match, query_string, ids; sorts hits and marks highlights.
 * Without mappings, a string value matches both as a keyword (the whole value) and as text (its
 * tokens: lower-cased runs of letters and digits, each CJK character a token of its own).
 */
package com.renrelin.mp.stubs.es;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

final class StubQueries {

    private StubQueries() {
    }

    /**
     * The document's score for the query, or null when it does not match.
     */
    static Double score(JsonNode query, ObjectNode source, String id) {
        if (!(query instanceof ObjectNode) || query.size() != 1) {
            throw new StubException(400, "parsing_exception", "query malformed, must start with a single query name: " + query);
        }
        String type = query.fieldNames().next();
        JsonNode body = query.get(type);
        switch (type) {
            case "match_all":
                return boost(body, 1.0);
            case "match_none":
                return null;
            case "bool":
                return bool(body, source, id);
            case "term": {
                Map.Entry<String, JsonNode> field = fieldEntry(body, type);
                JsonNode spec = field.getValue();
                JsonNode value = spec.isObject() ? spec.get("value") : spec;
                boolean caseInsensitive = spec.path("case_insensitive").asBoolean(false);
                for (JsonNode docValue : values(source, id, field.getKey())) {
                    if (sameTerm(docValue, value, caseInsensitive)) {
                        return boost(spec, 1.0);
                    }
                }
                return null;
            }
            case "terms": {
                Map.Entry<String, JsonNode> field = fieldEntry(body, type);
                for (JsonNode docValue : values(source, id, field.getKey())) {
                    for (JsonNode value : field.getValue()) {
                        if (sameTerm(docValue, value, false)) {
                            return boost(body, 1.0);
                        }
                    }
                }
                return null;
            }
            case "ids":
                for (JsonNode value : body.path("values")) {
                    if (value.asText().equals(id)) {
                        return boost(body, 1.0);
                    }
                }
                return null;
            case "range":
                return range(body, source, id);
            case "exists":
                return values(source, id, body.path("field").asText()).isEmpty() ? null : boost(body, 1.0);
            case "wildcard": {
                Map.Entry<String, JsonNode> field = fieldEntry(body, type);
                JsonNode spec = field.getValue();
                String pattern = spec.isObject() ? spec.path(spec.has("value") ? "value" : "wildcard").asText() : spec.asText();
                Pattern regex = wildcard(pattern, spec.path("case_insensitive").asBoolean(false));
                for (JsonNode docValue : values(source, id, field.getKey())) {
                    if (regex.matcher(docValue.asText()).matches() || anyToken(regex, docValue.asText())) {
                        return boost(spec, 1.0);
                    }
                }
                return null;
            }
            case "match": {
                Map.Entry<String, JsonNode> field = fieldEntry(body, type);
                JsonNode spec = field.getValue();
                String text = spec.isObject() ? spec.path("query").asText() : spec.asText();
                List<String> queryTokens = analyze(text);
                Set<String> documentTokens = tokens(values(source, id, field.getKey()));
                long matched = queryTokens.stream().filter(documentTokens::contains).count();
                // Only "operator" is read from the options; minimum_should_match, fuzziness and
                // analyzer on a match query are ignored here.
                boolean and = "and".equalsIgnoreCase(spec.path("operator").asText("or"));
                if (queryTokens.isEmpty() || matched == 0 || (and && matched < queryTokens.size())) {
                    return null;
                }
                // The score is the number of query tokens found in the field, a repeated query
                // token counting each time, times boost; for example, "red car" against "a red
                // bike" scores 1. A real server scores with BM25, so the values here differ from
                // real scores.
                return boost(spec, matched);
            }
            case "query_string":
                return queryString(body, source, id);
            default:
                throw new StubException(400, "parsing_exception", "unknown query [" + type + "] in the Elasticsearch stand-in");
        }
    }

    private static Double boost(JsonNode spec, double score) {
        return spec != null && spec.has("boost") ? score * spec.get("boost").asDouble() : score;
    }

    /**
     * The field entry of a field-level query, skipping its own options (boost, _name).
     */
    private static Map.Entry<String, JsonNode> fieldEntry(JsonNode body, String type) {
        Iterator<Map.Entry<String, JsonNode>> fields = body.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (!"boost".equals(field.getKey()) && !"_name".equals(field.getKey())) {
                return field;
            }
        }
        throw new StubException(400, "parsing_exception", "[" + type + "] query doesn't support a query without a field");
    }

    private static List<JsonNode> clauses(JsonNode body, String occur) {
        JsonNode node = body.get(occur);
        List<JsonNode> clauses = new ArrayList<>();
        if (node != null && node.isArray()) {
            node.forEach(clauses::add);
        } else if (node != null && node.isObject()) {
            clauses.add(node);
        }
        return clauses;
    }

    private static Double bool(JsonNode body, ObjectNode source, String id) {
        List<JsonNode> must = clauses(body, "must");
        List<JsonNode> filter = clauses(body, "filter");
        List<JsonNode> mustNot = clauses(body, "must_not");
        List<JsonNode> should = clauses(body, "should");
        double score = 0;
        for (JsonNode clause : must) {
            Double clauseScore = score(clause, source, id);
            if (clauseScore == null) {
                return null;
            }
            score += clauseScore;
        }
        for (JsonNode clause : filter) {
            if (score(clause, source, id) == null) {
                return null;
            }
        }
        for (JsonNode clause : mustNot) {
            if (score(clause, source, id) != null) {
                return null;
            }
        }
        int matched = 0;
        for (JsonNode clause : should) {
            Double clauseScore = score(clause, source, id);
            if (clauseScore != null) {
                matched++;
                score += clauseScore;
            }
        }
        // Without must/filter clauses at least one should clause has to match.
        int minimum = must.isEmpty() && filter.isEmpty() && !should.isEmpty() ? 1 : 0;
        if (body.hasNonNull("minimum_should_match")) {
            String spec = body.get("minimum_should_match").asText().trim();
            // Only a plain integer or a single percentage is read; combined forms such as "2<75%"
            // make parseInt throw, ending in a 500. A negative percentage is truncated before
            // being added: -25% of 3 clauses gives 0 and so a minimum of 0, whereas Elasticsearch
            // reads it as the share allowed to be missing, rounded down, and requires all 3.
            int value = spec.endsWith("%")
                    ? (int) (should.size() * Integer.parseInt(spec.substring(0, spec.length() - 1)) / 100.0)
                    : Integer.parseInt(spec);
            minimum = value < 0 ? should.size() + value : value;
        }
        if (matched < minimum) {
            return null;
        }
        if (must.isEmpty() && should.isEmpty()) {
            score = filter.isEmpty() && mustNot.isEmpty() ? 1.0 : 0.0;
        }
        return boost(body, score);
    }

    private static Double range(JsonNode body, ObjectNode source, String id) {
        Map.Entry<String, JsonNode> field = fieldEntry(body, "range");
        JsonNode spec = field.getValue();
        for (JsonNode docValue : values(source, id, field.getKey())) {
            if (inRange(docValue, spec)) {
                return boost(spec, 1.0);
            }
        }
        return null;
    }

    private static boolean inRange(JsonNode value, JsonNode spec) {
        String[] bounds = { "gt", "gte", "lt", "lte" };
        for (String bound : bounds) {
            JsonNode limit = spec.get(bound);
            if (limit == null || limit.isNull()) {
                continue;
            }
            // Bounds are compared as numbers or as plain text; date math such as "now-1d/d" and
            // the format option are not understood. ISO dates in the same layout still order
            // correctly because they compare as text.
            Integer cmp = compare(value, limit);
            if (cmp == null) {
                return false;
            }
            boolean ok = switch (bound) {
                case "gt" -> cmp > 0;
                case "gte" -> cmp >= 0;
                case "lt" -> cmp < 0;
                default -> cmp <= 0;
            };
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ query_string

    private enum Occur { MUST, SHOULD, MUST_NOT }

    private record Clause(Occur occur, String field, String text, boolean phrase) {
        Clause withOccur(Occur newOccur) {
            return new Clause(newOccur, field, text, phrase);
        }
    }

    private static Double queryString(JsonNode body, ObjectNode source, String id) {
        List<String> fields = new ArrayList<>();
        body.path("fields").forEach(f -> fields.add(f.asText()));
        if (fields.isEmpty()) {
            fields.add(body.path("default_field").asText("*"));
        }
        boolean and = "and".equalsIgnoreCase(body.path("default_operator").asText("or"));
        List<Clause> clauses = parseQueryString(body.path("query").asText(""), and);
        if (clauses.isEmpty()) {
            return null;
        }
        double score = 0;
        boolean hasMust = false;
        int should = 0;
        int shouldMatched = 0;
        for (Clause clause : clauses) {
            List<JsonNode> values = new ArrayList<>();
            for (String field : clause.field() != null ? List.of(clause.field()) : fields) {
                // A field weight such as title^2 is cut off here and not applied to the score.
                values.addAll(values(source, id, field.replaceAll("\\^.*$", "")));
            }
            Double clauseScore = clauseScore(clause, values);
            switch (clause.occur()) {
                case MUST:
                    hasMust = true;
                    if (clauseScore == null) {
                        return null;
                    }
                    score += clauseScore;
                    break;
                case MUST_NOT:
                    if (clauseScore != null) {
                        return null;
                    }
                    break;
                default:
                    should++;
                    if (clauseScore != null) {
                        shouldMatched++;
                        score += clauseScore;
                    }
                    break;
            }
        }
        if (!hasMust && should > 0 && shouldMatched == 0) {
            return null;
        }
        return boost(body, score);
    }

    private static Double clauseScore(Clause clause, List<JsonNode> values) {
        if (clause.phrase()) {
            List<String> phrase = analyze(clause.text());
            for (JsonNode value : values) {
                if (!phrase.isEmpty() && Collections.indexOfSubList(analyze(value.asText()), phrase) >= 0) {
                    return (double) phrase.size();
                }
            }
            return null;
        }
        if (clause.text().contains("*") || clause.text().contains("?")) {
            Pattern regex = wildcard(clause.text().toLowerCase(Locale.ROOT), true);
            for (JsonNode value : values) {
                if (regex.matcher(value.asText()).matches() || anyToken(regex, value.asText())) {
                    return 1.0;
                }
            }
            return null;
        }
        Set<String> documentTokens = tokens(values);
        long matched = analyze(clause.text()).stream().filter(documentTokens::contains).count();
        return matched == 0 ? null : (double) matched;
    }

    /**
     * Terms and "phrases", optionally field:prefixed; +term/-term, AND/OR/NOT and &&/||/! as in
     * the Lucene syntax; parentheses are dropped (no grouping).
     */
    private static List<Clause> parseQueryString(String query, boolean defaultAnd) {
        List<Clause> clauses = new ArrayList<>();
        Occur defaultOccur = defaultAnd ? Occur.MUST : Occur.SHOULD;
        Occur pending = null;
        boolean afterAnd = false;
        int i = 0;
        while (i < query.length()) {
            char c = query.charAt(i);
            if (Character.isWhitespace(c) || c == '(' || c == ')') {
                i++;
                continue;
            }
            Occur occur = null;
            if (c == '+') {
                occur = Occur.MUST;
                i++;
            } else if (c == '-' || c == '!') {
                occur = Occur.MUST_NOT;
                i++;
            }
            StringBuilder word = new StringBuilder();
            // A word runs to the next space, closing parenthesis or quote, so fuzzy (~),
            // proximity, range ([a TO b]), regex (/.../) and term boost (^) syntax are not parsed;
            // for example, "foo~" stays in the word and analyze then reduces it to the token
            // "foo".
            while (i < query.length() && !Character.isWhitespace(query.charAt(i)) && query.charAt(i) != ')'
                    && query.charAt(i) != '"') {
                if (query.charAt(i) == '\\' && i + 1 < query.length()) {
                    i++;
                }
                word.append(query.charAt(i++));
            }
            String field = null;
            String text = word.toString();
            int colon = text.indexOf(':');
            if (colon > 0) {
                field = text.substring(0, colon);
                text = text.substring(colon + 1);
            }
            boolean phrase = false;
            if (text.isEmpty() && i < query.length() && query.charAt(i) == '"') {
                int end = query.indexOf('"', i + 1);
                end = end < 0 ? query.length() : end;
                text = query.substring(i + 1, end);
                i = end + 1;
                phrase = true;
            }
            if (!phrase && occur == null && field == null) {
                if ("AND".equals(text) || "&&".equals(text)) {
                    afterAnd = true;
                    if (!clauses.isEmpty() && clauses.get(clauses.size() - 1).occur() == Occur.SHOULD) {
                        clauses.set(clauses.size() - 1, clauses.get(clauses.size() - 1).withOccur(Occur.MUST));
                    }
                    continue;
                } else if ("OR".equals(text) || "||".equals(text)) {
                    continue;
                } else if ("NOT".equals(text)) {
                    pending = Occur.MUST_NOT;
                    continue;
                }
            }
            if (text.isEmpty()) {
                continue;
            }
            if (occur == null) {
                occur = pending != null ? pending : afterAnd ? Occur.MUST : defaultOccur;
            }
            clauses.add(new Clause(occur, field, text, phrase));
            pending = null;
            afterAnd = false;
        }
        return clauses;
    }

    // ------------------------------------------------------------------ values and text

    /**
     * The leaf values at a dotted path (arrays are flattened; null values are left out); "_id" is
     * the document id and "x.keyword" falls back to "x".
     */
    static List<JsonNode> values(ObjectNode source, String id, String path) {
        List<JsonNode> values = new ArrayList<>();
        if ("_id".equals(path)) {
            values.add(TextNode.valueOf(id));
            return values;
        }
        if ("*".equals(path)) {
            collectAll(source, values);
            return values;
        }
        collect(source, path.split("\\."), 0, values);
        // The fallback serves "x.keyword" from "x" whatever the value's length, while default
        // dynamic mapping leaves values over 256 characters out of the keyword subfield. A term
        // query on "x.keyword" also matches single tokens here, since sameTerm tries tokens of any
        // text value.
        if (values.isEmpty() && path.endsWith(".keyword")) {
            collect(source, path.substring(0, path.length() - ".keyword".length()).split("\\."), 0, values);
        }
        return values;
    }

    private static void collect(JsonNode node, String[] path, int depth, List<JsonNode> values) {
        if (node == null || node.isNull()) {
            return;
        }
        if (node.isArray()) {
            node.forEach(element -> collect(element, path, depth, values));
        } else if (depth == path.length) {
            values.add(node);
        } else if (node.isObject()) {
            collect(node.get(path[depth]), path, depth + 1, values);
        }
    }

    private static void collectAll(JsonNode node, List<JsonNode> values) {
        if (node.isContainerNode()) {
            node.forEach(child -> collectAll(child, values));
        } else if (!node.isNull()) {
            values.add(node);
        }
    }

    private static BigDecimal number(JsonNode node) {
        if (node.isNumber()) {
            return node.decimalValue();
        }
        if (node.isTextual()) {
            try {
                return new BigDecimal(node.asText().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Numbers (or numeric text) compare by value, text by its characters; null when the two can't
     * be compared.
     */
    static Integer compare(JsonNode a, JsonNode b) {
        if (a.isContainerNode() || b.isContainerNode()) {
            return null;
        }
        BigDecimal x = number(a);
        BigDecimal y = number(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if ((a.isTextual() || a.isBoolean()) && (b.isTextual() || b.isBoolean())) {
            return a.asText().compareTo(b.asText());
        }
        return null;
    }

    private static boolean sameTerm(JsonNode value, JsonNode term, boolean caseInsensitive) {
        if (term == null || value.isContainerNode() || term.isContainerNode()) {
            return false;
        }
        BigDecimal x = number(value);
        BigDecimal y = number(term);
        if (x != null && y != null && (value.isNumber() || term.isNumber())) {
            return x.compareTo(y) == 0;
        }
        String text = value.asText();
        String wanted = term.asText();
        if (caseInsensitive ? text.equalsIgnoreCase(wanted) : text.equals(wanted)) {
            return true;
        }
        return value.isTextual() && analyze(text).contains(caseInsensitive ? wanted.toLowerCase(Locale.ROOT) : wanted);
    }

    private static Pattern wildcard(String pattern, boolean caseInsensitive) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL | (caseInsensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
    }

    private static boolean anyToken(Pattern regex, String text) {
        for (String token : analyze(text)) {
            if (regex.matcher(token).matches()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCjk(int codePoint) {
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA;
    }

    static List<String> analyze(String text) {
        List<String> tokens = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        text.codePoints().forEach(cp -> {
            // Every non-letter, non-digit code point splits tokens, so "3.14" gives "3" and "14"
            // and "don't" gives "don" and "t"; the standard analyzer keeps both as one token.
            if (isCjk(cp) || !Character.isLetterOrDigit(cp)) {
                if (current.length() > 0) {
                    tokens.add(current.toString());
                    current.setLength(0);
                }
                if (isCjk(cp)) {
                    tokens.add(new String(Character.toChars(cp)));
                }
            } else {
                current.appendCodePoint(Character.toLowerCase(cp));
            }
        });
        if (current.length() > 0) {
            tokens.add(current.toString());
        }
        return tokens;
    }

    private static Set<String> tokens(List<JsonNode> values) {
        Set<String> tokens = new HashSet<>();
        values.forEach(value -> tokens.addAll(analyze(value.asText())));
        return tokens;
    }

    // ------------------------------------------------------------------ sort

    /**
     * Sort specs as the client sends them: "field", {"field": "desc"} or {"field": {"order": ...}};
     * ascending takes a field's smallest value, descending its largest; missing values go last.
     */
    static Comparator<ElasticsearchStubServer.Match> sortOrder(JsonNode sort) {
        List<JsonNode> specs = new ArrayList<>();
        if (sort.isArray()) {
            sort.forEach(specs::add);
        } else {
            specs.add(sort);
        }
        Comparator<ElasticsearchStubServer.Match> order = (a, b) -> 0;
        for (JsonNode spec : specs) {
            String field;
            String direction;
            if (spec.isTextual()) {
                field = spec.asText();
                direction = "_score".equals(field) ? "desc" : "asc";
            } else {
                field = spec.fieldNames().next();
                JsonNode options = spec.get(field);
                direction = options.isTextual() ? options.asText()
                        : options.path("order").asText("_score".equals(field) ? "desc" : "asc");
            }
            boolean desc = "desc".equalsIgnoreCase(direction);
            order = order.thenComparing((a, b) -> compareForSort(a, b, field, desc));
        }
        return order;
    }

    private static int compareForSort(ElasticsearchStubServer.Match a, ElasticsearchStubServer.Match b, String field, boolean desc) {
        if ("_score".equals(field)) {
            return desc ? Double.compare(b.score(), a.score()) : Double.compare(a.score(), b.score());
        }
        JsonNode x = sortValue(a, field, desc);
        JsonNode y = sortValue(b, field, desc);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        // Text values sort by their characters here; a real server refuses to sort on a text field
        // without fielddata and sorts keywords by their bytes.
        Integer cmp = compare(x, y);
        int result = cmp != null ? cmp : x.asText().compareTo(y.asText());
        return desc ? -result : result;
    }

    private static JsonNode sortValue(ElasticsearchStubServer.Match match, String field, boolean desc) {
        JsonNode best = null;
        for (JsonNode value : values(match.source(), match.id(), field)) {
            Integer cmp = best == null ? null : compare(value, best);
            if (best == null || (cmp != null && (desc ? cmp > 0 : cmp < 0))) {
                best = value;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ highlight

    /**
     * For each requested field, its first value holding a query term, with the terms wrapped in
     * the pre/post tags (default em); fragment_size cuts a window starting near the first term.
     */
    static ObjectNode highlight(ObjectNode spec, JsonNode query, ObjectNode source) {
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        JsonNode fields = spec.path("fields");
        List<Map.Entry<String, JsonNode>> entries = new ArrayList<>();
        if (fields.isArray()) {
            fields.forEach(f -> f.fields().forEachRemaining(entries::add));
        } else {
            fields.fields().forEachRemaining(entries::add);
        }
        for (Map.Entry<String, JsonNode> entry : entries) {
            String field = entry.getKey();
            JsonNode options = entry.getValue();
            Set<String> terms = new HashSet<>();
            queryTerms(query, field, terms);
            String pre = tag(options, spec, "pre_tags", "<em>");
            String post = tag(options, spec, "post_tags", "</em>");
            int fragmentSize = options.path("fragment_size").asInt(spec.path("fragment_size").asInt(100));
            for (JsonNode value : values(source, null, field)) {
                String fragment = mark(value.asText(), terms, pre, post, fragmentSize);
                if (fragment != null) {
                    result.putArray(field).add(fragment);
                    // Only one fragment from the first matching value is returned; a real server
                    // can return several fragments (number_of_fragments) and scores them.
                    break;
                }
            }
        }
        return result;
    }

    private static String tag(JsonNode options, JsonNode spec, String name, String fallback) {
        JsonNode tags = options.has(name) ? options.get(name) : spec.get(name);
        if (tags == null) {
            return fallback;
        }
        return tags.isArray() ? tags.path(0).asText(fallback) : tags.asText(fallback);
    }

    private static void queryTerms(JsonNode query, String field, Set<String> terms) {
        if (!(query instanceof ObjectNode) || query.isEmpty()) {
            return;
        }
        String type = query.fieldNames().next();
        JsonNode body = query.get(type);
        // Only bool, term, match and query_string supply highlight terms; terms, wildcard, range
        // and the other queries mark nothing, unlike a real highlighter, which also marks wildcard
        // and multi-term matches.
        switch (type) {
            case "bool":
                for (String occur : new String[] { "must", "filter", "should" }) {
                    clauses(body, occur).forEach(clause -> queryTerms(clause, field, terms));
                }
                break;
            case "term":
            case "match": {
                JsonNode spec = body.get(field);
                if (spec != null) {
                    terms.addAll(analyze(spec.isObject() ? spec.path("term".equals(type) ? "value" : "query").asText() : spec.asText()));
                }
                break;
            }
            case "query_string": {
                List<String> fields = new ArrayList<>();
                body.path("fields").forEach(f -> fields.add(f.asText().replaceAll("\\^.*$", "")));
                for (Clause clause : parseQueryString(body.path("query").asText(""), false)) {
                    boolean onField = clause.field() != null ? clause.field().equals(field)
                            : fields.isEmpty() || fields.contains(field) || fields.contains("*");
                    if (onField && clause.occur() != Occur.MUST_NOT) {
                        terms.addAll(analyze(clause.text()));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private static String mark(String text, Set<String> terms, String pre, String post, int fragmentSize) {
        StringBuilder out = new StringBuilder();
        int first = -1;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int end = i + Character.charCount(cp);
            if (Character.isLetterOrDigit(cp) && !isCjk(cp)) {
                while (end < text.length() && Character.isLetterOrDigit(text.codePointAt(end)) && !isCjk(text.codePointAt(end))) {
                    end += Character.charCount(text.codePointAt(end));
                }
            }
            String word = text.substring(i, end);
            if (terms.contains(word.toLowerCase(Locale.ROOT))) {
                if (first < 0) {
                    first = out.length();
                }
                out.append(pre).append(word).append(post);
            } else {
                out.append(word);
            }
            i = end;
        }
        if (first < 0) {
            return null;
        }
        if (fragmentSize > 0 && text.length() > fragmentSize) {
            int start = Math.max(0, first - fragmentSize / 4);
            return out.substring(start, Math.min(out.length(), start + fragmentSize + (out.length() - text.length())));
        }
        return out.toString();
    }
}
