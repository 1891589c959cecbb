drop table if exists ext_test_doc;
create table ext_test_doc (
    id bigint primary key,
    name varchar(64),
    ext_color varchar(64),
    ext_weight int
);
