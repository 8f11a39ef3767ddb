#!/usr/bin/env bash
# Makes R.java and the resource package with Debian's aapt, puts the classes of the AARs
# (Volley for the app, androidx.test:monitor for Robolectric, which surefire adds) on the class paths, and tells
# Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/x"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
unzip -o -q "$t/aar/volley.aar" classes.jar -d "$t/aar/x" && unzip -o -q "$t/aar/x/classes.jar" -d "$t/classes"
unzip -o -q "$t/aar/monitor.aar" classes.jar -d "$t/aar/x" && unzip -o -q "$t/aar/x/classes.jar" -d "$t/monitor-classes"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.hqectrip
PROPS
