/*
 * Stand-in for an Elasticsearch 8.x server: a plain in-memory stand-in, not the real one.
 * No Elasticsearch server can be had on these machines, so this answers the REST calls the
 * elasticsearch-java client sends for 029_dal's repositories: index, get, update, delete, bulk,
 * search (query, from/size, sort), count, delete_by_query and update_by_query. Documents live in
 * memory; queries (see StubQueries) and update scripts (see StubScripts) are really evaluated.
 * There are no mappings: a string field behaves as text and keyword at once.
 */
package com.renrelin.mp.stubs.es;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Start with {@link #start()} (a free port on localhost) and point the client at {@link #getUri()},
 * e.g. {@code spring.elasticsearch.uris}; {@link #main} serves on the given port (default 9200).
 */
public class ElasticsearchStubServer implements AutoCloseable {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final HttpServer server;

    private final ExecutorService executor;

    private final Map<String, StubIndex> indices = new LinkedHashMap<>();

    private ElasticsearchStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "es-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ElasticsearchStubServer start() throws IOException {
        return new ElasticsearchStubServer(0);
    }

    public static ElasticsearchStubServer start(int port) throws IOException {
        return new ElasticsearchStubServer(port);
    }

    public static void main(String[] args) throws IOException {
        ElasticsearchStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 9200);
        System.out.println("Elasticsearch stand-in listening on " + stub.getUri());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUri() {
        return "http://localhost:" + getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ------------------------------------------------------------------ HTTP

    private record Response(int status, JsonNode body) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            URI uri = exchange.getRequestURI();
            List<String> path = new ArrayList<>();
            for (String segment : uri.getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            response = route(exchange.getRequestMethod(), path, parseParams(uri.getRawQuery()), body);
        } catch (StubException e) {
            response = error(e.getStatus(), e.getType(), e.getMessage());
        } catch (IOException e) {
            response = error(400, "parse_exception", e.getMessage());
        } catch (RuntimeException e) {
            response = error(500, "exception", e.toString());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(response.body());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Elastic-Product", "Elasticsearch");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(response.status(), -1);
        } else {
            exchange.sendResponseHeaders(response.status(), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseParams(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private Response route(String method, List<String> path, Map<String, String> params, byte[] body) throws IOException {
        if (path.isEmpty()) {
            ObjectNode info = NODES.objectNode();
            // The root answer is fixed: name, cluster name, cluster uuid and every version field
            // are constants, not values read from a running cluster as a real server reports them.
            info.put("name", "es-stub").put("cluster_name", "es-stub").put("cluster_uuid", "es-stub")
                    .put("tagline", "You Know, for Search");
            info.putObject("version").put("number", "8.13.4").put("build_flavor", "default")
                    .put("build_type", "stub").put("build_hash", "stub").put("build_date", "2024-01-01T00:00:00Z")
                    .put("build_snapshot", false).put("lucene_version", "9.10.0")
                    .put("minimum_wire_compatibility_version", "7.17.0")
                    .put("minimum_index_compatibility_version", "7.0.0");
            return new Response(200, info);
        }
        String first = path.get(0);
        String index = first.startsWith("_") ? null : first;
        List<String> rest = index == null ? path : path.subList(1, path.size());
        String op = rest.isEmpty() ? "" : rest.get(0);
        String id = rest.size() == 2 ? rest.get(1) : null;
        // One lock guards all indices, so requests run strictly one after another, and each write
        // is visible to the very next search, with none of the refresh delay a real server has.
        synchronized (indices) {
            // Index-level calls such as creating or deleting an index, putting a mapping, _refresh
            // or _create/{id} have no case here and end in the 400 below; an index comes into
            // being only on its first write.
            switch (op) {
                case "_doc":
                    if (index != null && id == null && rest.size() == 1 && "POST".equals(method)) {
                        // Writes never see the query parameters, so refresh, routing, op_type and
                        // if_seq_no/if_primary_term are ignored and no version conflict can arise,
                        // unlike a real server.
                        return indexDocument(index, null, readObject(body));
                    }
                    if (index != null && id != null) {
                        switch (method) {
                            case "PUT":
                            case "POST":
                                return indexDocument(index, id, readObject(body));
                            case "GET":
                            case "HEAD":
                                return get(index, id);
                            case "DELETE":
                                return delete(index, id);
                            default:
                                break;
                        }
                    }
                    break;
                case "_update":
                    if (index != null && id != null && "POST".equals(method)) {
                        return update(index, id, readObject(body));
                    }
                    break;
                case "_search":
                    if (rest.size() == 1) {
                        return search(index, readOptionalObject(body), params);
                    }
                    break;
                case "_count":
                    if (rest.size() == 1) {
                        return count(index, readOptionalObject(body));
                    }
                    break;
                case "_bulk":
                    if (rest.size() == 1 && ("POST".equals(method) || "PUT".equals(method))) {
                        return bulk(index, body);
                    }
                    break;
                case "_delete_by_query":
                    if (index != null && rest.size() == 1 && "POST".equals(method)) {
                        return deleteByQuery(index, readObject(body));
                    }
                    break;
                case "_update_by_query":
                    if (index != null && rest.size() == 1 && "POST".equals(method)) {
                        return updateByQuery(index, readOptionalObject(body));
                    }
                    break;
                default:
                    break;
            }
        }
        throw new StubException(400, "illegal_argument_exception",
                "no handler found for uri [/" + String.join("/", path) + "] and method [" + method + "] in the Elasticsearch stand-in");
    }

    private static ObjectNode readObject(byte[] body) throws IOException {
        JsonNode node = body.length == 0 ? null : MAPPER.readTree(body);
        if (!(node instanceof ObjectNode)) {
            throw new StubException(400, "parse_exception", "request body must be a JSON object");
        }
        return (ObjectNode) node;
    }

    private static ObjectNode readOptionalObject(byte[] body) throws IOException {
        return body.length == 0 ? NODES.objectNode() : readObject(body);
    }

    // ------------------------------------------------------------------ store

    private static final class StubIndex {
        private final String name;
        private final Map<String, StubDocument> documents = new LinkedHashMap<>();
        private long seqNo = -1;

        private StubIndex(String name) {
            this.name = name;
        }
    }

    private static final class StubDocument {
        private final String id;
        private final long position;
        private ObjectNode source;
        private long version;
        private long seqNo;

        private StubDocument(String id, long position) {
            this.id = id;
            this.position = position;
        }
    }

    /**
     * A search hit: the document, its index and its score.
     */
    record Match(StubIndex index, StubDocument document, double score) {

        ObjectNode source() {
            return document.source;
        }

        String id() {
            return document.id;
        }
    }

    private StubIndex existingIndex(String name) {
        StubIndex index = indices.get(name);
        if (index == null) {
            throw new StubException(404, "index_not_found_exception", "no such index [" + name + "]");
        }
        return index;
    }

    private List<StubIndex> targetIndices(String names) {
        if (names == null || "_all".equals(names) || "*".equals(names)) {
            return new ArrayList<>(indices.values());
        }
        List<StubIndex> result = new ArrayList<>();
        for (String name : names.split(",")) {
            result.add(existingIndex(name));
        }
        return result;
    }

    /**
     * Writes the source under the id; returns whether the document is new.
     */
    private static StubDocument put(StubIndex index, String id, ObjectNode source) {
        StubDocument document = index.documents.get(id);
        if (document == null) {
            document = new StubDocument(id, index.seqNo + 1);
            index.documents.put(id, document);
        }
        document.source = source;
        document.version++;
        document.seqNo = ++index.seqNo;
        return document;
    }

    private static ObjectNode writeResult(StubIndex index, String id, long version, long seqNo, String result) {
        ObjectNode body = NODES.objectNode();
        body.put("_index", index.name).put("_id", id).put("_version", version).put("result", result);
        body.set("_shards", shards(false));
        body.put("_seq_no", seqNo).put("_primary_term", 1);
        return body;
    }

    private static ObjectNode shards(boolean withSkipped) {
        ObjectNode shards = NODES.objectNode().put("total", 1).put("successful", 1);
        if (withSkipped) {
            shards.put("skipped", 0);
        }
        return shards.put("failed", 0);
    }

    private Response indexDocument(String indexName, String id, ObjectNode source) {
        StubIndex index = indices.computeIfAbsent(indexName, StubIndex::new);
        // Generated ids are the first 20 hex digits of a random UUID; a real server also makes
        // 20-character ids but from a wider alphabet, so only the length agrees.
        String documentId = id == null ? UUID.randomUUID().toString().replace("-", "").substring(0, 20) : id;
        StubDocument document = put(index, documentId, source);
        boolean created = document.version == 1;
        return new Response(created ? 201 : 200,
                writeResult(index, documentId, document.version, document.seqNo, created ? "created" : "updated"));
    }

    private Response get(String indexName, String id) {
        StubIndex index = existingIndex(indexName);
        StubDocument document = index.documents.get(id);
        ObjectNode body = NODES.objectNode().put("_index", index.name).put("_id", id);
        if (document == null) {
            return new Response(404, body.put("found", false));
        }
        body.put("_version", document.version).put("_seq_no", document.seqNo).put("_primary_term", 1).put("found", true);
        body.set("_source", document.source);
        return new Response(200, body);
    }

    private Response delete(String indexName, String id) {
        StubIndex index = indices.computeIfAbsent(indexName, StubIndex::new);
        // A deleted document is dropped outright, so indexing its id again starts over at version
        // 1 and reports created; a real server keeps the deleted version for a while
        // (index.gc_deletes) and counts on from it.
        StubDocument document = index.documents.remove(id);
        if (document == null) {
            return new Response(404, writeResult(index, id, 1, index.seqNo, "not_found"));
        }
        return new Response(200, writeResult(index, id, document.version + 1, ++index.seqNo, "deleted"));
    }

    /**
     * Partial update: doc is merged into the stored source, or a script runs on it; a missing
     * document is created from doc (doc_as_upsert) or upsert, else the update fails.
     */
    private Response update(String indexName, String id, ObjectNode request) {
        StubIndex index = indices.computeIfAbsent(indexName, StubIndex::new);
        StubDocument document = index.documents.get(id);
        JsonNode doc = request.get("doc");
        if (document == null) {
            ObjectNode source;
            if (doc instanceof ObjectNode && request.path("doc_as_upsert").asBoolean(false)) {
                source = (ObjectNode) doc.deepCopy();
            } else if (request.get("upsert") instanceof ObjectNode) {
                source = (ObjectNode) request.get("upsert").deepCopy();
            } else {
                throw new StubException(404, "document_missing_exception", "[" + id + "]: document missing");
            }
            StubDocument created = put(index, id, source);
            return new Response(201, writeResult(index, id, created.version, created.seqNo, "created"));
        }
        ObjectNode source = document.source.deepCopy();
        if (doc instanceof ObjectNode) {
            merge(source, (ObjectNode) doc);
        } else if (request.hasNonNull("script")) {
            StubScripts.run(request.get("script"), source);
        } else {
            throw new StubException(400, "action_request_validation_exception", "Validation Failed: 1: script or doc is missing;");
        }
        if (source.equals(document.source) && request.path("detect_noop").asBoolean(true)) {
            return new Response(200, writeResult(index, id, document.version, document.seqNo, "noop"));
        }
        put(index, id, source);
        return new Response(200, writeResult(index, id, document.version, document.seqNo, "updated"));
    }

    private static void merge(ObjectNode target, ObjectNode changes) {
        Iterator<Map.Entry<String, JsonNode>> fields = changes.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode current = target.get(field.getKey());
            if (current instanceof ObjectNode && field.getValue() instanceof ObjectNode) {
                merge((ObjectNode) current, (ObjectNode) field.getValue());
            } else {
                target.set(field.getKey(), field.getValue().deepCopy());
            }
        }
    }

    // ------------------------------------------------------------------ search

    private List<Match> matches(List<StubIndex> targets, JsonNode query) {
        List<Match> matches = new ArrayList<>();
        for (StubIndex index : targets) {
            for (StubDocument document : index.documents.values()) {
                Double score = query == null || query.isNull() ? Double.valueOf(1.0)
                        : StubQueries.score(query, document.source, document.id);
                if (score != null) {
                    matches.add(new Match(index, document, score));
                }
            }
        }
        return matches;
    }

    private Response search(String indexNames, ObjectNode request, Map<String, String> params) {
        // Aggregations are refused with a 400 instead of being computed.
        if (request.has("aggregations") || request.has("aggs")) {
            throw new StubException(400, "illegal_argument_exception", "aggregations are not evaluated by the Elasticsearch stand-in");
        }
        List<Match> matches = matches(targetIndices(indexNames), request.get("query"));
        JsonNode sort = request.get("sort");
        if (sort == null && params.containsKey("sort")) {
            ArrayNode fromParam = NODES.arrayNode();
            for (String spec : params.get("sort").split(",")) {
                String[] parts = spec.split(":");
                fromParam.addObject().put(parts[0], parts.length > 1 ? parts[1] : "asc");
            }
            sort = fromParam;
        }
        boolean sorted = sort != null && !sort.isEmpty();
        Comparator<Match> order = sorted ? StubQueries.sortOrder(sort)
                : Comparator.comparingDouble(Match::score).reversed();
        matches.sort(order.thenComparing(m -> m.index().name).thenComparingLong(m -> m.document().position));

        // There is no max_result_window check: from plus size beyond ten thousand is served here,
        // which a real server rejects.
        int from = request.has("from") ? request.get("from").asInt() : Integer.parseInt(params.getOrDefault("from", "0"));
        int size = request.has("size") ? request.get("size").asInt() : Integer.parseInt(params.getOrDefault("size", "10"));
        ArrayNode hits = NODES.arrayNode();
        for (Match match : matches.subList(Math.min(from, matches.size()), Math.min(from + size, matches.size()))) {
            ObjectNode hit = hits.addObject();
            hit.put("_index", match.index().name).put("_id", match.document().id);
            // Sorted hits get no "sort" array of their sort values, and search_after is not read
            // from the request, so paging that depends on either does not work here.
            if (sorted) {
                hit.putNull("_score");
            } else {
                hit.put("_score", match.score());
            }
            // Source filtering in the request is ignored: every hit carries the whole stored
            // source, where a real server includes or excludes fields as asked.
            hit.set("_source", match.document().source);
            if (request.get("highlight") instanceof ObjectNode) {
                ObjectNode highlight = StubQueries.highlight((ObjectNode) request.get("highlight"), request.get("query"),
                        match.document().source);
                if (!highlight.isEmpty()) {
                    hit.set("highlight", highlight);
                }
            }
        }
        ObjectNode body = NODES.objectNode();
        body.put("took", 0).put("timed_out", false);
        body.set("_shards", shards(true));
        ObjectNode hitsMeta = body.putObject("hits");
        // The total is always exact with relation "eq"; a real server stops counting at ten
        // thousand by default and then reports "gte" unless track_total_hits asks for more.
        hitsMeta.putObject("total").put("value", matches.size()).put("relation", "eq");
        if (sorted || matches.isEmpty()) {
            hitsMeta.putNull("max_score");
        } else {
            hitsMeta.put("max_score", matches.get(0).score());
        }
        hitsMeta.set("hits", hits);
        return new Response(200, body);
    }

    private Response count(String indexNames, ObjectNode request) {
        List<Match> matches = matches(targetIndices(indexNames), request.get("query"));
        ObjectNode body = NODES.objectNode().put("count", matches.size());
        body.set("_shards", shards(true));
        return new Response(200, body);
    }

    private static ObjectNode byQueryResult(long total, long updated, long deleted) {
        ObjectNode body = NODES.objectNode();
        body.put("took", 0).put("timed_out", false).put("total", total);
        if (updated >= 0) {
            body.put("updated", updated);
        }
        if (deleted >= 0) {
            body.put("deleted", deleted);
        }
        body.put("batches", total > 0 ? 1 : 0).put("version_conflicts", 0).put("noops", 0);
        body.putObject("retries").put("bulk", 0).put("search", 0);
        body.put("throttled_millis", 0).put("requests_per_second", -1.0).put("throttled_until_millis", 0);
        body.putArray("failures");
        return body;
    }

    private Response deleteByQuery(String indexNames, ObjectNode request) {
        if (!request.hasNonNull("query")) {
            throw new StubException(400, "action_request_validation_exception", "Validation Failed: 1: query is missing;");
        }
        List<Match> matches = matches(targetIndices(indexNames), request.get("query"));
        for (Match match : matches) {
            match.index().documents.remove(match.document().id);
            match.index().seqNo++;
        }
        return new Response(200, byQueryResult(matches.size(), -1, matches.size()));
    }

    /**
     * Every matching document is re-indexed (its version goes up), after the script, if any, ran
     * on its source.
     */
    private Response updateByQuery(String indexNames, ObjectNode request) {
        List<Match> matches = matches(targetIndices(indexNames), request.get("query"));
        for (Match match : matches) {
            ObjectNode source = match.document().source.deepCopy();
            if (request.hasNonNull("script")) {
                StubScripts.run(request.get("script"), source);
            }
            put(match.index(), match.document().id, source);
        }
        return new Response(200, byQueryResult(matches.size(), matches.size(), -1));
    }

    // ------------------------------------------------------------------ bulk

    private Response bulk(String defaultIndex, byte[] body) throws IOException {
        List<String> lines = new ArrayList<>();
        // Blank lines are dropped and a body without a final newline is accepted; a real server
        // rejects such a body, while here the newline error is raised only when a source line is
        // missing.
        for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
            if (!line.isBlank()) {
                lines.add(line);
            }
        }
        ArrayNode items = NODES.arrayNode();
        boolean errors = false;
        for (int i = 0; i < lines.size(); i++) {
            JsonNode action = MAPPER.readTree(lines.get(i));
            if (!(action instanceof ObjectNode) || action.size() != 1) {
                throw new StubException(400, "illegal_argument_exception", "Malformed action/metadata line [" + (i + 1) + "]");
            }
            String op = action.fieldNames().next();
            JsonNode meta = action.get(op);
            String index = meta.hasNonNull("_index") ? meta.get("_index").asText() : defaultIndex;
            String id = meta.hasNonNull("_id") ? meta.get("_id").asText() : null;
            if (!Arrays.asList("index", "create", "update", "delete").contains(op)) {
                throw new StubException(400, "illegal_argument_exception", "Malformed action/metadata line [" + (i + 1) + "]");
            }
            ObjectNode source = null;
            if (!"delete".equals(op)) {
                i++;
                source = i < lines.size() ? readObject(lines.get(i).getBytes(StandardCharsets.UTF_8)) : null;
                if (source == null) {
                    throw new StubException(400, "illegal_argument_exception", "The bulk request must be terminated by a newline");
                }
            }
            Response response;
            try {
                if (index == null) {
                    throw new StubException(400, "action_request_validation_exception", "Validation Failed: 1: index is missing;");
                }
                switch (op) {
                    case "index":
                        response = indexDocument(index, id, source);
                        break;
                    case "create":
                        if (id != null && indices.containsKey(index) && indices.get(index).documents.containsKey(id)) {
                            throw new StubException(409, "version_conflict_engine_exception",
                                    "[" + id + "]: version conflict, document already exists");
                        }
                        response = indexDocument(index, id, source);
                        break;
                    case "update":
                        response = update(index, id, source);
                        break;
                    default:
                        response = delete(index, id);
                        break;
                }
            } catch (StubException e) {
                response = error(e.getStatus(), e.getType(), e.getMessage());
            }
            ObjectNode item = NODES.objectNode();
            if (response.body().has("error")) {
                errors = true;
                item.put("_index", index).put("_id", id).put("status", response.status());
                // The error object copied here keeps the root_cause array built by error(); a real
                // server's bulk item error has no root_cause and carries index and shard details
                // instead.
                item.set("error", response.body().get("error"));
            } else {
                item.setAll((ObjectNode) response.body());
                item.put("status", response.status());
            }
            items.addObject().set(op, item);
        }
        ObjectNode result = NODES.objectNode().put("took", 0).put("errors", errors);
        result.set("items", items);
        return new Response(200, result);
    }

    private static Response error(int status, String type, String reason) {
        ObjectNode cause = NODES.objectNode().put("type", type).put("reason", reason);
        ObjectNode body = NODES.objectNode();
        ObjectNode error = body.putObject("error");
        error.putArray("root_cause").add(cause.deepCopy());
        error.setAll(cause);
        body.put("status", status);
        return new Response(status, body);
    }
}
