#!/bin/sh
# Makes the TLS files of the stand-in backend (Backend.java), which replaces the app's web backend here:
#   target/standin/server.p12  its key and self-signed certificate (PKCS12, alias standin, password changeit),
#                              valid for every host the app's code names
#   target/standin/standin.pem that certificate (for curl --cacert)
#   target/standin/trust.p12   a trust store holding it (password changeit), for -Djavax.net.ssl.trustStore
# Build output, never committed. Skips what exists; a new key pair also renews the files made from it.
set -e
cd "$(dirname "$0")/../.."
dir=target/standin
mkdir -p "$dir"
if [ ! -f "$dir/server.p12" ]; then
    rm -f "$dir/standin.pem" "$dir/trust.p12"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
        -ext SAN=dns:core.vendor.example,dns:core.manifest-service.example,dns:core.staging-service.example,dns:api.mxmerchant.com,dns:sandbox.api.mxmerchant.com \
        -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
fi
if [ ! -f "$dir/standin.pem" ]; then
    keytool -exportcert -rfc -alias standin -keystore "$dir/server.p12" -storepass changeit -file "$dir/standin.pem"
fi
if [ ! -f "$dir/trust.p12" ]; then
    keytool -importcert -noprompt -alias standin -file "$dir/standin.pem" \
        -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
fi
