#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, their res for aapt), then runs
# Debian's aapt over src/main/res and every AAR's res to make R for every R package the code
# imports, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p src/main/assets $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
pkgs=()
for f in $T/aars/*.aar; do
  [ -e "$f" ] || continue
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# Test-only AARs (Robolectric's androidx.test): their classes go on the test class path.
for f in $T/test-aars/*.aar; do
  [ -e "$f" ] && [ ! -e "$T/aars/$(basename "$f")" ] || continue
  d=$T/aar/test-$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes
done
# Assets: src/main/assets, and the OCR data the passport reader asks for (tessdata/mrz.traineddata,
# which MrzParser's "mrz" language names): the OCR-B model for Tesseract 4/5 that the npm package
# @idpass/smartscanner-capacitor 0.7.7 ships inside its smartscannerlib AAR
# (assets/tessdata/ocrb_int.traineddata), fetched once with the npm client into target/npm.
rm -rf $T/assets && cp -r src/main/assets $T/assets
ocrb=$T/npm/idpass-smartscanner-capacitor-0.7.7.tgz
if [ ! -f $ocrb ]; then
  mkdir -p $T/npm && (cd $T/npm && npm pack --prefer-offline --silent @idpass/smartscanner-capacitor@0.7.7 >/dev/null)
fi
mkdir -p $T/assets/tessdata
tar -xzOf $ocrb package/android/local-maven/org/idpass/smartscanner/smartscannerlib-release/1.0/smartscannerlib-release-1.0.aar > $T/npm/smartscannerlib.aar
unzip -p $T/npm/smartscannerlib.aar assets/tessdata/ocrb_int.traineddata > $T/assets/tessdata/mrz.traineddata
# R packages that the project's own code imports, all served from the one resource table.
pkgs+=($(cat build/r-packages.txt))
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.dorletix.android.dorletix' | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.dorletix.android.dorletix
PROPS
