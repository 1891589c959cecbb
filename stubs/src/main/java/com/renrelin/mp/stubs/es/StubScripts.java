/*
 * Stand-in for an Elasticsearch 8.x server (part of the in-memory stand-in in this package, not the
 * real server): runs the small part of Painless that update scripts here use on ctx._source:
 * assignments (ctx._source.a.b = value), if/else with ==, !=, &&, ||, !, and values from literals,
 * params.x / params['x'] and ctx._source paths. Anything else is refused as a script error.
 */
package com.renrelin.mp.stubs.es;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

final class StubScripts {

    private final List<String> tokens;

    private final ObjectNode source;

    private final JsonNode params;

    private int pos;

    private StubScripts(List<String> tokens, ObjectNode source, JsonNode params) {
        this.tokens = tokens;
        this.source = source;
        this.params = params;
    }

    /**
     * Runs the script ({"source": ..., "lang": "painless", "params": {...}} or a plain string) on
     * the source, changing it in place.
     */
    static void run(JsonNode script, ObjectNode source) {
        String code = script.isTextual() ? script.asText() : script.path("source").asText(null);
        String lang = script.path("lang").asText("painless");
        // Only inline Painless is run here; a script given by stored id, which real Elasticsearch
        // looks up, or in another language, is refused with a 400.
        if (code == null || !"painless".equals(lang)) {
            throw new StubException(400, "illegal_argument_exception", "only inline painless scripts are run by the Elasticsearch stand-in");
        }
        StubScripts runner = new StubScripts(tokenize(code), source, script.path("params"));
        while (runner.pos < runner.tokens.size()) {
            runner.statement(true);
        }
    }

    private static List<String> tokenize(String code) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < code.length()) {
            char c = code.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (Character.isJavaIdentifierStart(c) || Character.isDigit(c)) {
                int start = i;
                while (i < code.length() && (Character.isJavaIdentifierPart(code.charAt(i))
                        || (Character.isDigit(code.charAt(start)) && code.charAt(i) == '.'))) {
                    i++;
                }
                tokens.add(code.substring(start, i));
            } else if (c == '\'' || c == '"') {
                // A quoted string ends at the next matching quote and backslash escapes are not
                // read, unlike Painless, which handles escapes inside string literals.
                int end = code.indexOf(c, i + 1);
                if (end < 0) {
                    throw error("unterminated string");
                }
                tokens.add(code.substring(i, end + 1));
                i = end + 1;
            } else {
                String two = i + 1 < code.length() ? code.substring(i, i + 2) : "";
                if ("==".equals(two) || "!=".equals(two) || "&&".equals(two) || "||".equals(two)) {
                    tokens.add(two);
                    i += 2;
                } else if ("=!(){}[];.".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    throw error("unexpected character [" + c + "]");
                }
            }
        }
        return tokens;
    }

    private static StubException error(String reason) {
        return new StubException(400, "script_exception", "compile error: " + reason);
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw error("unexpected end of script");
        }
        return tokens.get(pos++);
    }

    private void expect(String token) {
        if (!token.equals(next())) {
            throw error("expected [" + token + "] at token " + pos);
        }
    }

    private void statement(boolean execute) {
        String token = peek();
        if (";".equals(token)) {
            next();
        } else if ("{".equals(token)) {
            next();
            while (!"}".equals(peek())) {
                statement(execute);
            }
            next();
        } else if ("if".equals(token)) {
            next();
            expect("(");
            JsonNode condition = expression();
            expect(")");
            if (!condition.isBoolean()) {
                throw error("cannot cast [" + condition + "] to boolean");
            }
            statement(execute && condition.booleanValue());
            if ("else".equals(peek())) {
                next();
                statement(execute && !condition.booleanValue());
            }
        } else {
            List<String> target = path();
            expect("=");
            JsonNode value = expression();
            if (execute) {
                assign(target, value);
            }
        }
    }

    private void assign(List<String> target, JsonNode value) {
        // Only ctx._source paths can be assigned here, while real update scripts may also set
        // fields such as ctx.op to turn the update into a noop or delete.
        if (target.size() < 3 || !"ctx".equals(target.get(0)) || !"_source".equals(target.get(1))) {
            throw error("only ctx._source fields can be assigned");
        }
        ObjectNode node = source;
        for (int i = 2; i < target.size() - 1; i++) {
            JsonNode child = node.get(target.get(i));
            // Missing or non-object intermediate fields are replaced with new empty objects here,
            // whereas Painless fails with a null or cast error when writing through such a field.
            node = child instanceof ObjectNode ? (ObjectNode) child : node.putObject(target.get(i));
        }
        node.set(target.get(target.size() - 1), value);
    }

    private JsonNode expression() {
        JsonNode left = and();
        while ("||".equals(peek())) {
            next();
            JsonNode right = and();
            left = BooleanNode.valueOf(truth(left) || truth(right));
        }
        return left;
    }

    private JsonNode and() {
        JsonNode left = equality();
        while ("&&".equals(peek())) {
            next();
            JsonNode right = equality();
            left = BooleanNode.valueOf(truth(left) && truth(right));
        }
        return left;
    }

    private JsonNode equality() {
        JsonNode left = unary();
        if ("==".equals(peek()) || "!=".equals(peek())) {
            boolean equal = "==".equals(next());
            JsonNode right = unary();
            return BooleanNode.valueOf(equal == same(left, right));
        }
        return left;
    }

    private JsonNode unary() {
        if ("!".equals(peek())) {
            next();
            return BooleanNode.valueOf(!truth(unary()));
        }
        String token = peek();
        if ("(".equals(token)) {
            next();
            JsonNode value = expression();
            expect(")");
            return value;
        }
        if ("true".equals(token) || "false".equals(token)) {
            next();
            return BooleanNode.valueOf(Boolean.parseBoolean(token));
        }
        if ("null".equals(token)) {
            next();
            return NullNode.getInstance();
        }
        if (token.startsWith("'") || token.startsWith("\"")) {
            next();
            return TextNode.valueOf(token.substring(1, token.length() - 1));
        }
        if (!token.isEmpty() && Character.isDigit(token.charAt(0))) {
            next();
            // Whole-number literals become longs and dotted ones exact decimals here, while
            // Painless types them as int and double.
            return token.contains(".") ? DecimalNode.valueOf(new BigDecimal(token)) : LongNode.valueOf(Long.parseLong(token));
        }
        return read(path());
    }

    /**
     * ctx._source.a.b, params.x or params['x'], as a list of names.
     */
    private List<String> path() {
        List<String> names = new ArrayList<>();
        String root = next();
        if (!"ctx".equals(root) && !"params".equals(root)) {
            throw error("unknown variable [" + root + "]");
        }
        names.add(root);
        while (".".equals(peek()) || "[".equals(peek())) {
            if (".".equals(next())) {
                names.add(next());
            } else {
                String key = next();
                if (!key.startsWith("'") && !key.startsWith("\"")) {
                    throw error("expected a string key");
                }
                names.add(key.substring(1, key.length() - 1));
                expect("]");
            }
        }
        return names;
    }

    private JsonNode read(List<String> names) {
        JsonNode node;
        int from;
        if ("params".equals(names.get(0))) {
            node = params;
            from = 1;
        } else if (names.size() >= 2 && "_source".equals(names.get(1))) {
            node = source;
            from = 2;
        } else {
            throw error("only ctx._source and params can be read");
        }
        // A missing step yields null for the whole path here, where Painless throws a null pointer
        // error when reading a field of a missing ctx._source object.
        for (int i = from; i < names.size() && node != null; i++) {
            node = node.get(names.get(i));
        }
        return node == null ? NullNode.getInstance() : node;
    }

    private static boolean truth(JsonNode value) {
        if (!value.isBoolean()) {
            throw error("cannot cast [" + value + "] to boolean");
        }
        return value.booleanValue();
    }

    private static boolean same(JsonNode a, JsonNode b) {
        if (a.isNull() || b.isNull()) {
            return a.isNull() && b.isNull();
        }
        if (a.isNumber() && b.isNumber()) {
            return a.decimalValue().compareTo(b.decimalValue()) == 0;
        }
        return a.equals(b);
    }
}
