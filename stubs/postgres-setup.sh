#!/usr/bin/env bash
# Makes a local PostgreSQL ready for ResultSetMDSTest (jdbc:postgresql://localhost:5432/postgres,
# as the system user, no password): installs the server when it is missing, creates a cluster when
# there is none and starts it, lets TCP connections from this machine in without a password,
# creates a login role for the current user, and loads stubs/italian-olive-oils.sql.
# Run as root (apt-get, pg_ctlcluster). Running it again does no harm.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
role=${SUDO_USER:-$(id -un)}

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update -qq
    apt-get install -y -qq postgresql
fi
if [ -z "$(pg_lsclusters -h)" ]; then
    pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -n 1)" main
fi
read -r version cluster port status _ < <(pg_lsclusters -h | head -n 1)

hba=/etc/postgresql/$version/$cluster/pg_hba.conf
if ! grep -q '# ResultSetMDSTest' "$hba"; then
    sed -i '1i host all all 127.0.0.1/32 trust # ResultSetMDSTest\nhost all all ::1/128 trust # ResultSetMDSTest' "$hba"
fi
if [ "$status" = online ]; then
    pg_ctlcluster "$version" "$cluster" reload
else
    pg_ctlcluster "$version" "$cluster" start
fi

psql_admin() {
    runuser -u postgres -- env PGOPTIONS="-c client_min_messages=warning" psql -q -X -v ON_ERROR_STOP=1 -p "$port" -d postgres -v role="$role" "$@"
}
psql_admin <<'SQL'
SELECT format('CREATE ROLE %I LOGIN', :'role') WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'role') \gexec
SQL
psql_admin < "$here/italian-olive-oils.sql"
