#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs' classes into the output folder,
# generates R with Debian's aapt (the app's res and the res of the libraries whose code reads its own R)
# and writes the resource APK and test_config.properties that Robolectric reads.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
out="${1:-$root/target}"
aars="$out/aars"
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
  done
done
res=(-S "$root/src/main/res")
for lib in drawee ultra-ptr library; do res+=(-S "$aars/$lib/res"); done
aapt package -f -m --auto-add-overlay \
  -J "$out/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages com.facebook.drawee:in.srain.cube.views.ptr:com.daimajia.slider.library \
  -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/tennis.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/tennis.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.syraren.tennis
PROPS
