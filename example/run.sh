#!/usr/bin/env bash
# Builds the library, starts the backend stand-in and runs the game console (example/GameConsole.java).
#   bash example/run.sh            (type commands; or pipe them in: printf 'Init\nwait 5\nquit\n' | bash example/run.sh)
# PORT (default 8089) is the backend stand-in's port.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then echo "port $port is in use: set PORT to a free one"; exit 1; fi

echo "building (mvn test-compile) ..."
log=$(mktemp)
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile="$PWD/target/example.cp" </dev/null >"$log" 2>&1 \
  || { cat "$log"; exit 1; }
rm -f "$log"
cp=target/classes:target/test-classes:$(cat target/example.cp)
for jar in target/aar/*/classes.jar; do cp=$cp:$jar; done
mkdir -p target/example-classes
javac -nowarn -d target/example-classes -cp "$cp" example/*.java </dev/null

java stubs/server/Backend.java "$port" </dev/null > >(sed -u 's/^/[backend] /') 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  kill -0 $backend 2>/dev/null || { echo "the backend stand-in did not start"; exit 1; }
  sleep 0.2
done

# (Robolectric's notes on the SDKs that need Java 21 are left out.)
java -Dbrarelix.backend="http://127.0.0.1:$port" -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/example-classes:$cp" GameConsole 2> >(grep -v 'requires Java 21' >&2)
