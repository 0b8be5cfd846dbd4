#!/bin/bash
# Starts PostgreSQL on this machine (as root; .ci/run installs it where it is missing), creates the
# database and its user, and loads src/main/resources/schema.sql. Settings: DB_NAME, DB_USER, DB_PASSWORD.
set -euo pipefail
cd "$(dirname "$0")"
DB_NAME=${DB_NAME:-x18p}
DB_USER=${DB_USER:-x18p}
DB_PASSWORD=${DB_PASSWORD:-x18p}

read -r version cluster port _ < <(pg_lsclusters -h | head -1)
if ! pg_ctlcluster "$version" "$cluster" status >/dev/null 2>&1; then
  # a socket lock left by a server that was not shut down (a machine image taken while it ran) stops the start
  rm -f "/var/run/postgresql/.s.PGSQL.$port.lock"
  pg_ctlcluster "$version" "$cluster" start
fi

as_postgres() { su postgres -c "psql -v ON_ERROR_STOP=1 -qtA $*"; }
[ -n "$(as_postgres "-c \"select 1 from pg_roles where rolname = '$DB_USER'\"")" ] ||
  as_postgres "-c \"create user $DB_USER password '$DB_PASSWORD'\""
[ -n "$(as_postgres "-c \"select 1 from pg_database where datname = '$DB_NAME'\"")" ] ||
  as_postgres "-c \"create database $DB_NAME owner $DB_USER\""
PGOPTIONS="-c client_min_messages=warning" PGPASSWORD=$DB_PASSWORD psql -v ON_ERROR_STOP=1 -q -h localhost -U "$DB_USER" -d "$DB_NAME" -f src/main/resources/schema.sql
echo "PostgreSQL is up; database $DB_NAME loaded for user $DB_USER"
