#!/usr/bin/env bash
# Builds R (package pririmex.networkq plus each aar's own R) and the resource apk that Robolectric loads.
# Called by pom.xml during generate-sources: aapt.sh <basedir> <build directory>
set -e
base=$1; out=$2
res=(-S "$base/src/main/res"); extra=""
for a in "$out"/aar-files/*.aar; do
  d="$out/aars/$(basename "$a" .aar)"
  [ "$a" -ot "$d" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
for d in "$out"/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "${extra#:}" --custom-package pririmex.networkq \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=pririmex.networkq\n' \
  "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
for j in "$out"/aars/*/classes.jar; do unzip -qo "$j" -d "$out/classes" -x 'META-INF/*'; done
