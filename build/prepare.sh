#!/bin/bash
# Unpacks the AAR dependencies (Maven puts no AAR on a class path), makes R with Debian's aapt,
# and writes the resource settings that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
unpack() { # $1 = aar, $2 = class output folder
  local name=$(basename "$1" .aar) dir=$T/aar-x/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    touch "$dir/.done"
  fi
}
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  dir=$T/aar-x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
for aar in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=sydato.mp3musicplayer.playmusicapps
PROPS
