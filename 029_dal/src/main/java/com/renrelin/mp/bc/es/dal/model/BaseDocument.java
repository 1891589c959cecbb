package com.renrelin.mp.bc.es.dal.model;

/**
 * ElasticSearch 文档基类
 * id 即文档的 _id: 保存时不为空则使用该 id, 为空则由 ElasticSearch 生成;
 * id 同时随文档内容保存在 id 字段中, 按 id 删除时以该字段查询
 *
 * @param <PK> 主键类型, 支持 String、Integer、Long
 */
public class BaseDocument<PK> {

    /**
     * 文档 id
     */
    private PK id;

    public PK getId() {
        return id;
    }

    public void setId(PK id) {
        this.id = id;
    }

}
