#!/bin/bash
# Starts the stub backend (stubs/server/server.py) on 127.0.0.1, runs the given command, stops the server.
# The app reaches the server through the JVM proxy setting -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$STUB_PORT.
set -u
cd "$(dirname "$0")/.."
mkdir -p target
port=${STUB_PORT:-18765}
python3 stubs/server/server.py "$port" 2>target/stub-server.log &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 50); do
    (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
    sleep 0.2
done
"$@"
