#!/bin/bash
# aapt.sh BASE OUT PKG AARS [FRAMEWORK_RES] [DROP]
# Compiles the app's resources (BASE/src/main/res, if any) with every AAR's res/ (unpacked in AARS) using
# Debian's aapt, writes R.java for the app package, for the library R packages the code imports and for every
# AAR package with an R.txt and every stand-in under BASE/stubs with res/ into OUT/generated-sources/r, packages
# OUT/resources.apk, and writes com/android/tools/test_config.properties into OUT/classes for Robolectric.
set -euo pipefail
base="$1"; out="$2"; pkg="$3"; aars="$4"; fw="${5:-/usr/share/android-framework-res/framework-res.apk}"; drop="${6:-}"
gen="$out/generated-sources/r"
rm -rf "$gen" "$out/generated-res"; mkdir -p "$gen" "$out/generated-res"
res=()
[ -d "$base/src/main/res" ] && res+=("$base/src/main/res")
# Debian's framework-res.apk is API 29: the AARs' resource folders for API 30 and later name framework
# resources it lacks (android:lStar, @android:color/system_*), so they are left out of the link.
find "$aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regex '.*-v3[0-9][^/]*' -exec rm -rf {} +
java "$(dirname "$0")/AarResFix.java" "$aars" "$out/generated-res" "$drop" "${res[@]}"
args=()
for r in "${res[@]}"; do args+=(-S "$r"); done
declare -A seen=()
extra=(com.dradalor.uicomponents com.example.geofencinglib)
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ] && [ -z "${seen[$p]:-}" ]; then seen[$p]=1; extra+=("$p"); fi
done
# A stand-in for an unserved Android library (stubs/NAME with res/ and AndroidManifest.xml) links like an AAR.
for d in "$base"/stubs/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res"); extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
args+=(-S "$out/generated-res")
extras=$(IFS=:; echo "${extra[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$extras" -F "$out/resources.apk"
java "$(dirname "$0")/RStyleableFix.java" "$aars" "$gen"
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=$pkg
PROPS
