#!/bin/sh
# Starts the stand-in backend (Backend.java, a stand-in for the app's web backend, which can't be had here)
# for running the app by hand: makes the certificates if needed, then serves HTTPS on 127.0.0.1:443
# (port 443 needs root or CAP_NET_BIND_SERVICE; PORT=8443 ./start.sh to use another port).
# Usage: stubs/backend/start.sh [seed file]   (default: stubs/backend/seed.txt)
# The app's JVM then needs -Djdk.net.hosts.file=stubs/backend/hosts
#   -Djavax.net.ssl.trustStore=target/standin/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
seed=$(realpath "${1:-$(dirname "$0")/seed.txt}")
cd "$(dirname "$0")/../.."
stubs/backend/certs.sh
exec java -Dkeystore=target/standin/server.p12 -Dport="${PORT:-443}" stubs/backend/Backend.java "$seed"
