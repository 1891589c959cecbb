drop table if exists dal_test_item;
create table dal_test_item (
    id bigint primary key,
    tenant_id bigint,
    name varchar(64),
    code varchar(64),
    age int,
    attrs text,
    location geometry null,
    created_user_id bigint,
    created_user_name varchar(64),
    created_time datetime,
    last_modified_user_id bigint,
    last_modified_user_name varchar(64),
    last_modified_time datetime
);
drop table if exists dal_test_doc;
create table dal_test_doc (
    id bigint primary key,
    title varchar(64),
    deleted int not null default 0,
    created_user_id bigint,
    created_user_name varchar(64),
    created_time datetime,
    last_modified_user_id bigint,
    last_modified_user_name varchar(64),
    last_modified_time datetime
);
drop table if exists dal_test_plain;
create table dal_test_plain (
    id bigint primary key,
    tenant_id bigint,
    name varchar(64)
);
