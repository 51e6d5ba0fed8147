#!/usr/bin/env bash
# Build step run by Maven (generate-sources): what the Android Gradle plugin would do for this app.
#  1. unpack each AAR that dependency:copy-dependencies put in target/aar-files, and its classes
#     (classes.jar, libs/*.jar) into target/classes, where javac and surefire find them;
#  2. run aapt over src/main/res and the AARs' res/: R.java for the app and each library package,
#     and the resources APK;
#  3. write the test_config.properties that tells Robolectric where the manifest and resources are.
set -euo pipefail
framework="$1"
root=$(cd "$(dirname "$0")/.." && pwd)
target="$2"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: the jar holds nothing but META-INF (support-v4 is an empty umbrella)
    unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

asset_args=()
[ -d "$root/src/main/assets" ] && asset_args=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt writes a Manifest class for the declared permission; the app holds its own com.belvonia.mall.Manifest
rm -f "$target/generated-sources/r/com/belvonia/mall/Manifest.java"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belvonia.mall
PROPS
