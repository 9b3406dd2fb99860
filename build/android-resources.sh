#!/bin/bash
# Unpacks every AAR that Maven copied, puts its classes on the class path, makes the R classes
# with aapt and writes the config that Robolectric reads. Usage: android-resources.sh TARGET PKGS
set -e
target="$1"; packages="$2"; base="$(cd "$target/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
    dir="$(dirname "$aar")/unpacked"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        # the data-binding library's R is a first-commit file with its own numbers
        [ -n "$pkg" ] && [ "$pkg" != com.android.databinding.library ] && packages="$packages:$pkg"
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dfsspe.event
CONF
