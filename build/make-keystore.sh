#!/bin/bash
# make-keystore.sh NETDIR
# Makes the replacement shop server's certificate (server.p12) for the names in stubs/hosts,
# and a trust store (truststore.p12) holding it, for the test JVM. Kept when already made.
set -euo pipefail
dir=$1
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir"/*.p12 "$dir/server.pem"
keytool -genkeypair -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
  -ext SAN=dns:shop.example,dns:store.example,dns:api.example,dns:maps.googleapis.com,dns:localhost \
  -storetype PKCS12 -storepass changeit -keypass changeit -keystore "$dir/server.p12"
keytool -exportcert -rfc -alias local -storetype PKCS12 -storepass changeit \
  -keystore "$dir/server.p12" -file "$dir/server.pem"
keytool -importcert -noprompt -alias local -file "$dir/server.pem" -storetype PKCS12 \
  -storepass changeit -keystore "$dir/truststore.p12"
