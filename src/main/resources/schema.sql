-- Schema of the demo application on PostgreSQL; setup-db.sh loads it, and loading it again keeps the data.

create table if not exists users (
    user_name varchar(64) primary key
);

create table if not exists user_folders (
    user_name   varchar(64)  not null references users (user_name),
    folder_name varchar(128) not null,
    primary key (user_name, folder_name)
);

-- get_user_folders: the user's folder names, in name order, as a cursor.
create or replace function get_user_folders(p_user_name varchar, out folders refcursor) as $$
begin
    open folders for
        select folder_name from user_folders where user_name = p_user_name order by folder_name;
end;
$$ language plpgsql;

-- get_complex_time_consuming_report_calculation: the sum and the average of 1..p_n.
create or replace function get_complex_time_consuming_report_calculation(p_n integer, out total bigint, out average numeric) as $$
    select sum(i), avg(i) from generate_series(1, p_n) as i;
$$ language sql;

-- Hibernate's native id generator takes the cat ids from hibernate_sequence.
create sequence if not exists hibernate_sequence;

create table if not exists cat (
    cat_id bigint primary key,
    name   varchar(64) not null,
    weight real
);
