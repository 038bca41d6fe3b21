#!/usr/bin/env bash
# Android resources for the app: unpacks the test-only AARs into target/test-classes, then makes R
# for the app and every library package, and the resource apk that Robolectric reads, with
# Debian's aapt. Usage: build/aapt.sh <framework-res.apk>
set -euo pipefail
framework=$1
bash build/unpack-aars.sh target/test-aars target/test-classes
res=(); pkgs=com.morepiva
for d in build/android-libs/target/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/resources.apk
