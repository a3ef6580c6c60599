#!/usr/bin/env bash
# Run by Maven (pom.xml) with the main and the test AARs it resolved. Their classes go onto the class
# paths (target/classes, target/test-classes); Debian's aapt links the app's and their res/ into
# target/resources.ap_ and makes R for the app and each library; Robolectric reads both through
# test_config.properties.
set -euo pipefail
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes target/test-classes/com/android/tools
res=() packages=()
unpack() { # aar, class folder
    dir=target/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}
for aar in $1; do
    unpack "$aar" target/classes
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in ${2:-}; do unpack "$aar" target/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")" -S src/main/res "${res[@]}"
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.rcsoft.jinwan.news
EOF
