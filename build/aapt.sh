#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes into target/classes or target/test-classes)
# and runs Debian's aapt once over the app's resources and the libraries' resources, which makes R
# for the app and for each library, and the resource APK that Robolectric loads.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; gen="$target/generated-sources/r"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes"
res_args=(-S "$base/src/main/res"); packages=()

unpack() { # $1 = file with the AAR paths, $2 = classes folder
    [ -f "$1" ] || return 0
    while IFS= read -r -d ':' aar; do
        [ -n "$aar" ] || continue
        dir="$aars/$(basename "$aar" .aar)"
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
        if [ "$2" = "$target/classes" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done < <(cat "$1"; echo ':')
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$extra" -F "$target/resources.ap_"
