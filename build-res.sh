#!/bin/sh
# Run by Maven at generate-sources. Unpacks the AARs that copy-dependencies put in target/aar
# (main ones into target/classes, test ones into target/test-classes), then makes R with
# Debian's aapt from src/main/res and the AARs' res, compiles it, and packs the resources and
# assets that Robolectric loads, with the config file that points Robolectric at them.
set -e
cd target
top=$PWD
res=""
for scope in main test; do
    out=$top/classes
    [ $scope = test ] && out=$top/test-classes
    mkdir -p "$out"
    for aar in aar/$scope/*.aar; do
        dir=${aar%.aar}
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../$(basename "$aar")")
        [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$top/$dir/classes.jar")
        [ $scope = main ] && [ -d "$dir/res" ] && res="$res -S $dir/res"
    done
done
rm -rf r && mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.recyclerview
javac -nowarn -d classes $(find r -name '*.java')
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.daldeto.captionsforphotos
CONFIG
