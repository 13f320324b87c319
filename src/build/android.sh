#!/usr/bin/env bash
# Android steps of the Maven build (called by maven-antrun-plugin from the project folder).
#   main: unzips each AAR that maven-dependency-plugin copied to target/aars, puts its classes
#         into target/classes and compiles src/main/res with every AAR's res through aapt
#         (tours.tpmr.R and the libraries' R classes, and target/resources.ap_ for Robolectric);
#   test: puts the test AARs' classes into target/test-classes and writes Robolectric's
#         com/android/tools/test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/../.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unz() { unzip "$@" || [ $? -eq 11 ]; } # 11: an -x pattern matched nothing

unzip_aars() { # folder of AAR subfolders, class output folder
  local stamp=$1/.unzipped; mkdir -p "$1"
  if [ -f "$stamp" ] && [ -z "$(find "$1" -name '*.aar' -newer "$stamp")" ]; then return; fi
  mkdir -p "$2"
  for d in "$1"/*/; do
    unzip -oq "$d"*.aar -d "$d"
    [[ "$d" == */support-v4-* ]] && continue
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unz -oq "$j" -d "$2" -x 'META-INF/*'; done
  done
  # support-v4 23.0.1 (needed by android-crop, appsflyer, mparticle) must not replace AndroidX's copies
  for d in "$1"/support-v4-*/; do
    unz -nq "$d"classes.jar -d "$2" -x 'META-INF/*' 'android/support/v4/media/*' '*INotificationSideChannel*'
  done
  touch "$stamp"
}

if [ "$1" = main ]; then
  unzip_aars "$T/aars" "$T/classes"
  out=$T/resources.ap_
  if [ -f "$out" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/aars/.unzipped" -newer "$out" 2>/dev/null)" ]; then exit 0; fi
  args=(-S src/main/res)
  pkgs=()
  for d in "$T"/aars/*/; do
    [ -d "${d}res" ] && args+=(-S "${d}res")
    if [ -s "${d}R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)"); fi
  done
  [ -d src/main/assets ] && args+=(-A src/main/assets)
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" \
       --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$out" 2> "$T/aapt.log"; then
    cat "$T/aapt.log" >&2; rm -f "$out"; exit 1
  fi
else
  unzip_aars "$T/test-aars" "$T/test-classes"
  mkdir -p "$T/test-classes/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=tours.tpmr\n' \
    "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
fi
