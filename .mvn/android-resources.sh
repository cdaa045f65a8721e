#!/usr/bin/env bash
# Puts each AAR's classes into target/classes, runs Debian's aapt over the app's and the AARs'
# resources (R.java and the resource package), and tells Robolectric where the package is.
set -euo pipefail
target=$PWD/target
rm -rf "$target/aar-x"
res=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir" "$target/classes"
  (cd "$dir" && jar xf "$aar")
  mkdir -p "$dir/classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dir/classes" && jar xf "$jar")
  done
  cp -r "$dir/classes/." "$target/classes/"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  # the library's own R, when its classes use it
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  grep -rq "${package//.//}/R\\$" "$dir/classes" && packages+=("$package")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jy.coupon
PROPS
