#!/usr/bin/env bash
# Unzips each AAR of folder $1 into a folder of its own beside it, and its classes.jar and
# libs/*.jar into the class folder $2.
set -euo pipefail
mkdir -p "$2"
for a in "$1"/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
done
rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
