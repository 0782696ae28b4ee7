#!/usr/bin/env bash
# Unpacks the aar dependencies (classes into target/classes, resources for aapt) and runs
# Debian's aapt to make R.java for the app and each library package, and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
RES=""; PKGS=""
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null
  done
  [ -d "$dir/res" ] && RES="$RES -S $dir/res"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  PKGS="$PKGS:$pkg"
done
# aars that only the tests use (Robolectric's androidx.test monitor): classes for the tests alone
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > $T/test.jar && unzip -qo $T/test.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true
done
rm -f $T/test.jar
PKGS="${PKGS#:}:com.facebook.ads"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
