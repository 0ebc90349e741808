#!/bin/bash
# android-prep.sh BASEDIR BUILDDIR APP_PACKAGE [FRAMEWORK_RES_APK]
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# has copied the AARs to BUILDDIR/aar/compile and BUILDDIR/aar/test.
#  1. unzip every AAR; its classes.jar (+ libs/*.jar) go into target/classes
#     (compile-scope AARs) or target/test-classes (test-scope AARs)
#  2. one aapt run: app manifest + app res + every AAR res (overlays) + assets
#     -> R.java for the app package and every AAR package that has symbols,
#        and a resource APK for Robolectric
#  3. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$1; out=$2; pkg=$3
fw=${4:-/usr/share/android-framework-res/framework-res.apk}
gen=$out/generated-sources/r
apk=$out/resources.ap_

unz() {  # unz ARCHIVE DESTDIR  (unzip if present, else the JDK's jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$(cd "$(dirname "$1")" && pwd)/$(basename "$1")"); fi
}

mkdir -p "$out/classes" "$out/test-classes" "$gen"
res=() ; pkgs=()
for scope in compile test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for f in "$out/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}; rm -rf "$d"; unz "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
    [ "$scope" = compile ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$pkg\$" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" \
  -I "$fw" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$apk"

props=$out/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=$pkg
EOF
echo "android-prep: $(ls "$out/aar/compile"/*.aar | wc -l) compile AARs, R for $pkg + $(echo "$extra" | tr : '\n' | wc -l) library packages, apk $apk"
