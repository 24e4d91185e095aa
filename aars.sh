#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) before compiling: Maven puts no AAR on a class path and makes
# no R, so this unpacks each AAR's classes into target/classes and runs aapt over the AARs'
# resources and the project's own, writing R for every package and target/resources.ap_.
# Arguments: the AAR paths, ':'-joined; the framework-res.apk to link against.
set -euo pipefail
aars="$1"
framework="$2"
mkdir -p target/aars target/classes target/generated-sources/r
res_args=()
packages=()
IFS=':' read -ra paths <<< "$aars"
for aar in "${paths[@]}"; do
    dir="target/aars/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name="x"/> nor android:lStar (API 31; framework-res is API 29)
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
            -e '/<attr name="android:lStar"/d' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --custom-package com.daldatix.listplayer --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
