#!/usr/bin/env bash
# Installs PostgreSQL from Debian's packages when it is missing, starts its cluster on this machine
# and creates the project's login role and database: the ones the settings iscobol.jdbc.url,
# iscobol.jdbc.user and iscobol.jdbc.password in pom.xml point at. Safe to run again.
set -euo pipefail
role=edbi password=edbi database=edbi

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
version=$(ls /usr/lib/postgresql | sort -V | tail -n 1)
pg_lsclusters -h | grep -q "^$version main " || pg_createcluster "$version" main
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start
for _ in $(seq 30); do pg_isready -q -h localhost && break; sleep 1; done

sql() { runuser -u postgres -- psql -X -q -v ON_ERROR_STOP=1 -tA "$@"; }
[ "$(sql -c "SELECT 1 FROM pg_roles WHERE rolname = '$role'")" = 1 ] ||
  sql -c "CREATE ROLE $role LOGIN PASSWORD '$password'"
[ "$(sql -c "SELECT 1 FROM pg_database WHERE datname = '$database'")" = 1 ] ||
  sql -c "CREATE DATABASE $database OWNER $role"
