drop table if exists dal_test_code_item;
create table dal_test_code_item (
    id bigint primary key,
    code varchar(64),
    name varchar(64),
    age int,
    status varchar(32),
    created_user_id bigint,
    created_user_name varchar(64),
    created_time datetime,
    last_modified_user_id bigint,
    last_modified_user_name varchar(64),
    last_modified_time datetime
);
