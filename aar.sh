#!/usr/bin/env bash
# Build step that the pom runs before compiling. maven-dependency-plugin has copied the AARs to
# target/aar (the app's) and target/aar-test (the tests'): each is unpacked, its classes.jar goes
# to the class path, and Debian's aapt turns src/main/res and every AAR's res into R classes and
# the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
res=() packages=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack() { rm -rf "${1%.aar}" && mkdir "${1%.aar}" && (cd "${1%.aar}" && jar xf "$1"); }
for file in "$t"/aar/*.aar; do
  unpack "$file" && aar=${file%.aar}
  (cd "$t/classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
for file in "$t"/aar-test/*.aar; do
  unpack "$file" && (cd "$t/test-classes" && jar xf "${file%.aar}/classes.jar")
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.eldelix.miband2instantdata
EOF
