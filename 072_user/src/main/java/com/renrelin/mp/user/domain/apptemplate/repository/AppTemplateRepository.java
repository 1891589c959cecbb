/*
 * Mapper for app templates: GenericMapper supplies the generic operations, and this interface adds
 * an inline status update, code-name lookup and count, and paged or unpaged searches with a
 * matching count.
 */
package com.renrelin.mp.user.domain.apptemplate.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.domain.apptemplate.entity.AppTemplate;
import com.renrelin.mp.user.domain.apptemplate.repository.query.AppTemplateQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface AppTemplateRepository extends GenericMapper<AppTemplate, Long> {

    /**
     * Writes only the status column; an id with no row changes nothing.
     */
    @Update("update user_app_template set status=#{status} where id=#{id}")
    void updateAppTemplateStatus(@Param("id") long id, @Param("status") AppTemplateStatus status);

    long countByCodeName(@Param("codeName") String codeName);

    /**
     * Takes the same query as countAppTemplate, so the two together give one page and the total.
     */
    List<AppTemplate> searchAppTemplate(AppTemplateQuery query, PageParam pageParam);

    List<AppTemplate> searchAppTemplateNoPage(AppTemplateQuery query);

    long countAppTemplate(AppTemplateQuery query);

    List<AppTemplate> findByCodeName(@Param("codeName") String codeName);
}
