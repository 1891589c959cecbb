/*
 * Sample repository for Note documents keyed by String that adds a content-substring finder.
 */
package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.es.dal.BaseElasticSearchRepository;

import java.util.List;

public interface NoteRepository extends BaseElasticSearchRepository<Note, String> {

    List<Note> findByContentContains(String content);

}
