#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AAR dependencies, puts their
# classes on the class path, makes the library res readable by Debian's aapt, then runs aapt to
# generate R (app and libraries) and the resource APK, and writes Robolectric's test config.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

unpack() { # $1 = folder of .aar files, $2 = where their classes go
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    local dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# Library res, edited for aapt 29 (never src/main/res).
args=() packages=()
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  [ -d "$target/aars" ] && [ -f "$target/aars/$name.aar" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res="$target/aar-res/$name"
  if [ ! -d "$res" ]; then
    mkdir -p "$res" && cp -r "$dir/res/." "$res/"
    rm -rf "$res"/*-v3[0-9] "$res"/*-v3[0-9]-* 2>/dev/null || true
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
      -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in androidx.recyclerview|androidx.lifecycle.runtime) ;; *) packages+=("$pkg") ;; esac
  args+=(-S "$res")
done

extra=$(IFS=:; echo "${packages[*]}")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${args[@]}" \
  --custom-package com.selnonia.generic.myaccountcommonui --extra-packages "$extra" \
  -J "$target/generated-sources/aapt" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.selnonia.generic.myaccountcommonui
PROPS
