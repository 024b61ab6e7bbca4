#!/usr/bin/env bash
# Makes R.java and the binary resources (resources.ap_) with Debian's aapt v1, and the Robolectric test config.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail; shopt -s nullglob
BASE=$1; T=$2; FW=$3; X=$T/aar-x; RES=$T/aar-res; GEN=$T/generated-sources/r
CFG=$T/generated-test-resources/robolectric/com/android/tools
rm -rf "$X" "$RES" "$GEN"; mkdir -p "$X" "$RES" "$GEN" "$CFG" "$T/classes" "$T/test-classes"
pkgs=(); sargs=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); n=$(basename "$aar" .aar); d=$X/$n
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  cp -r "$d/res" "$RES/$n"; sargs+=(-S "$RES/$n")
done
for f in "$RES"/*/values*/*.xml; do      # aapt v1 lacks the short <id name="x"/> form
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"; done
for f in "$RES"/core-*/values/values.xml; do   # rename, do not delete: AppCompat reads the styleable field
  sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' "$f"; done
for f in "$RES"/constraintlayout-*/values/values.xml; do
  sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' "$f"; done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${sargs[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.albetix.phone\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$CFG/test_config.properties"
