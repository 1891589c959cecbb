/*
 * Holds the filter values for a query on the api table, one field per condition. Callers fill it
 * through the setters and the query side reads it through the getters. The annotations on idIn and
 * pathLike give those two fields another name to bind under and mark how their value is matched.
 */
package com.renrelin.mp.api.domain.repository.query;

import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ShelfStatus;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.StartsWith;

import java.util.List;

/**
 * Filter for the api table. Null fields do not filter; path matches exactly, pathLike by prefix.
 */
@Predicate(tableName = "api", dynamic = true)
public class ApiQueryBean {

    @In
    @Alias(name = "id")
    private List<Long> idIn;

    private String name;

    private String method;

    private String path;

    /**
     * Carries the alias path, the same name as the path field, so the two fields differ only in
     * how they match.
     */
    @StartsWith
    @Alias(name = "path")
    private String pathLike;

    private ShelfStatus status;

    private String service;

    private ApiSource source;

    private String tag;

    public List<Long> getIdIn() {
        return idIn;
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show through.
     */
    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathLike() {
        return pathLike;
    }

    public void setPathLike(String pathLike) {
        this.pathLike = pathLike;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public ApiSource getSource() {
        return source;
    }

    public void setSource(ApiSource source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
