/*
 * Generic contract for reading, saving, updating, deleting, counting and batch-inserting documents
 * of type D keyed by PK.
 */
package com.renrelin.mp.bc.es.dal;

import java.util.Collection;

@ElasticSearchRepository
public interface BaseElasticSearchRepository<D, PK> {

    D findOne(PK id);

    void save(D document);

    void updateById(D document, PK id);

    void delete(PK id);

    void deleteByIdIn(Collection<PK> ids);

    Long count();

    void batchInsert(Collection<D> documents);

}
