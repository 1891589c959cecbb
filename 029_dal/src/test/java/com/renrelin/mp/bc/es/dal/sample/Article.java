/*
 * Document in the sample_article index with a Long id, which ElasticSearchRepositoryTest saves,
 * updates, searches and deletes by id.
 */
package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.es.dal.annotation.Index;
import com.renrelin.mp.bc.es.dal.model.BaseDocument;

/**
 * A caller's document, removed physically.
 */
@Index(name = "sample_article")
public class Article extends BaseDocument<Long> {

    private String title;

    private String status;

    private Integer viewCount;

    /**
     * Its name contains By, and findByReviewedByAndStatus uses it to check that a derived finder
     * still treats such a name as one field.
     */
    private String reviewedBy;

    public Article() {
    }

    /**
     * reviewedBy is left null.
     */
    public Article(Long id, String title, String status, Integer viewCount) {
        // The id goes through the inherited setter because the field is private in BaseDocument.
        setId(id);
        this.title = title;
        this.status = status;
        this.viewCount = viewCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public String getReviewedBy() {
        return reviewedBy;
    }

    public void setReviewedBy(String reviewedBy) {
        this.reviewedBy = reviewedBy;
    }
}
