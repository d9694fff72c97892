#!/usr/bin/env bash
# Builds the resources with Debian's aapt: the library's res/ and the res/ of each unpacked AAR.
# Writes target/resources.ap_, the R classes of the AARs' packages, and Robolectric's test config.
set -euo pipefail
aar_dir=$1 target=$2 base=$(cd "$(dirname "$0")" && pwd)
res_args=() packages=()
for f in "$aar_dir"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$f")
done
for d in "$aar_dir"/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Packaged as the game that embeds the library: its application id and version (its BuildConfig).
config=$base/src/main/java/com/Telvivan/RealDragBikeRacingIndonesia/BuildConfig.java
field() { sed -n "s/.* $1 = \"\{0,1\}\([^\";]*\)\"\{0,1\};/\1/p" "$config"; }
gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --rename-manifest-package "$(field APPLICATION_ID)" --version-code "$(field VERSION_CODE)" --version-name "$(field VERSION_NAME)" \
  -F "$target/resources.ap_" -J "$gen"
# The library's own R is committed with the same ids (res/values/public.xml pins them).
rm -f "$gen/com/brarelix/house/R.java"
conf=$target/test-classes/com/android/tools
mkdir -p "$conf"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.brarelix.house\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$conf/test_config.properties"
