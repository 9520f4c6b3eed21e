#!/usr/bin/env bash
# Installs (if missing) and starts the local PostgreSQL the 001_jaf persistence tests use,
# then creates role and database jaf (password jaf). Safe to run more than once.
# Usage: .ci/postgres.sh   (as root, or with sudo available)
set -euo pipefail

SUDO=""
if [ "$(id -u)" -ne 0 ]; then SUDO="sudo"; fi

if ! command -v pg_ctlcluster >/dev/null 2>&1; then
	$SUDO apt-get update
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y postgresql
fi

VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | awk '{print $1" "$2}' | grep -qx "$VER main"; then
	$SUDO pg_createcluster "$VER" main
fi
if ! pg_lsclusters -h | awk '$1=="'"$VER"'" && $2=="main" {print $4}' | grep -qx online; then
	$SUDO pg_ctlcluster "$VER" main start
fi

psql_admin() {
	if [ -z "$SUDO" ]; then runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"
	else sudo -u postgres psql -v ON_ERROR_STOP=1 -qtA "$@"; fi
}

if [ "$(psql_admin -c "SELECT 1 FROM pg_roles WHERE rolname='jaf'")" != "1" ]; then
	psql_admin -c "CREATE ROLE jaf LOGIN PASSWORD 'jaf'"
fi
if [ "$(psql_admin -c "SELECT 1 FROM pg_database WHERE datname='jaf'")" != "1" ]; then
	psql_admin -c "CREATE DATABASE jaf OWNER jaf"
fi
echo "PostgreSQL $VER up on localhost:5432, database jaf, user jaf"
