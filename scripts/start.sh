#!/usr/bin/env bash
# Starts the app as its users start it: the server stand-in on this machine, then the launcher MainActivity
# (Application AppWord) under Robolectric, through guide, version check, base config and launch page to Login,
# then with a stored openId to the main screen and its four tabs. Prints what each screen shows; the text and a
# PNG of each screen land in <build dir>/start/.
#   usage: bash scripts/start.sh [build dir, default target]
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
build="${1:-$root/target}"
cd "$root"
mkdir -p "$build/start"
rm -f "$build/start/screens.txt"
mvn -q test -DbuildDir="$build" -Dtest=starttest.StartApp \
  -Dsurefire.failIfNoSpecifiedTests=false -Dstart.dir="$build/start" > "$build/start/mvn.log" 2>&1 || status=$?
cat "$build/start/screens.txt" 2>/dev/null || echo "no screens printed"
if [ -n "${status:-}" ]; then
  grep -E "ERROR|Exception|at starttest" "$build/start/mvn.log" | head -30
  echo "start failed; full log: $build/start/mvn.log, $build/surefire-reports/"
fi
exit "${status:-0}"
