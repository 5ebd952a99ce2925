#!/bin/bash
# Makes this machine the app's host (run as root): installs what the build and the ping need,
# points the host names of the servers the app names at this machine, and starts the stand-in
# server (stubs/server/StubServer.java) on port 80 unless something answers there already.
set -e
cd "$(dirname "$0")/.."
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v ping >/dev/null || need="$need iputils-ping"
if [ -n "$need" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
grep -q "ipv4.ikoula.testdebit.info" /etc/hosts ||
    echo "127.0.0.1 ip-api.com www.google.com google.com google.app.engine.address.com ipv4.ikoula.testdebit.info" >> /etc/hosts
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
    mkdir -p target
    nohup java stubs/server/StubServer.java > target/stub-server.log 2>&1 &
    for _ in $(seq 60); do
        (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && exit 0
        sleep 0.5
    done
    echo "the stand-in server did not start; see target/stub-server.log" >&2
    exit 1
fi
