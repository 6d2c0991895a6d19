#!/bin/bash
# Android resource step, run by exec-maven-plugin in generate-sources (working directory = project basedir).
# In : target/aars/<scope>/*.aar   (maven-dependency-plugin:copy-dependencies, one folder per scope)
# Out: target/classes/              classes.jar + libs/*.jar of every compile/runtime aar (javac and tests see them)
#      target/test-classes/         the same for test-scope aars (Robolectric needs androidx.test:monitor)
#      target/generated-sources/r/  R.java for the app package and for every aar package
#      target/android/resources.ap_ compiled resources + binary manifest (Robolectric's android_resource_apk)
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
base=$PWD
unzip_to() {  # unzip_to ARCHIVE DIR -- unzip is ~10x faster than starting a JVM per archive; jar is the fallback
  # unzip exits 1 on a warning, e.g. bugly's empty classes.jar (its classes are in libs/)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" || [ $? -eq 1 ]; else (cd "$2" && jar xf "$base/$1"); fi
}
rm -rf target/generated-sources/r
mkdir -p target/classes target/test-classes target/generated-sources/r target/android

res_args=(-S src/main/res)   # aapt: the leftmost -S wins, so the app's own res comes first
# R for the plugin module and the stand-in library that use the app's resources without an R of their own
packages=(com.quavimex.video_360 com.google.android.exoplayer2.ui)
for file in target/aars/*/*.aar; do
  [ -e "$file" ] || continue
  scope=$(basename "$(dirname "$file")")
  dir=${file%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip_to "$file" "$dir"
  out=target/classes
  if [ "$scope" = test ]; then out=target/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_to "$jar" "$out"; fi
  done
  rm -rf "$out/META-INF"
  if [ "$scope" = test ]; then continue; fi           # test aars: classes only, no resources
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
done

extra=()
list=$(printf '%s\n' "${packages[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
if [ -n "$list" ]; then extra=(--extra-packages "$list"); fi
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

# The manifest's package is the application id; R belongs to the code's package cn.mitano.newsdigest.
aapt package -f -m --auto-add-overlay --custom-package cn.mitano.newsdigest \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J target/generated-sources/r "${extra[@]}" \
  -F target/android/resources.ap_
# the tree holds its own cn.mitano.newsdigest.Manifest (the permission names); aapt's copy would clash
rm -f target/generated-sources/r/cn/mitano/newsdigest/Manifest.java
