#!/usr/bin/env bash
# Unpacks the .aar libraries for javac and compiles the app's and the libraries' resources with aapt.
# Usage: build-resources.sh AAR_DIR R_DIR CLASSES_DIR RESOURCES_APK (run by Maven in generate-sources)
set -euo pipefail
aars=$1 rdir=$2 classes=$3 apk=$4
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$rdir" "$classes"
res=() packages=()
for aar in "$aars"/*.aar; do
  out="${aar%.aar}"
  rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$classes"
  done
  [[ -d $out/res ]] && [[ -n $(ls -A "$out/res") ]] && res+=(-S "$out/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$apk" --extra-packages "$extra"
