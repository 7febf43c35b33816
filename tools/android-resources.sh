#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: puts the unpacked AARs' classes where javac and the
# tests see them (the test AARs' beside the test classes, so that surefire does not scan them), runs Debian's aapt over the app's, the stubs' and the AARs' resources (R classes and the
# resource package), and writes the test_config.properties through which Robolectric finds the app.
set -e
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack_classes() { # $1 = folder of AAR files (each unpacked beside it), $2 = output folder
    for file in "$1"/*.aar; do
        [ -f "$file" ] || continue
        aar="${file%.aar}/"
        rm -rf "$aar" && unzip -qo "$file" -d "$aar"
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
    done
    return 0
}
unpack_classes "$target/aar" "$target/classes"
unpack_classes "$target/aar-test" "$target/test-aar-classes"

res_args=(-S "$root/src/main/res")
packages=()
for dir in "$root"/stubs/res/*/; do
    [ -d "$dir" ] || continue
    res_args+=(-S "$dir")
    packages+=("$(basename "$dir")")
done
for aar in "$target"/aar/*/; do
    aar="${aar%/}"
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.syretra.location
PROPS
