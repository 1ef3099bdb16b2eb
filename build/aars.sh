#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (each classes.jar into
# target/classes, each res/ handed to aapt), then runs aapt to make R.java and the resource table.
# Files are replaced only when they change, so that several builds of one tree may run at once.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=()
pkgs=(com.obdera.baseui com.obdera.classplayer com.obdera.dldownload com.obdera.player)
for aar in "$T"/aar/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar-x/$(basename "$aar" .aar)"
    if [ ! -f "$d.done" ] || [ "$aar" -nt "$d.done" ] || [ ! -d "$T/classes/android" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes"; fi
        touch "$d.done"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
tmp=$(mktemp -d "$T/aapt.XXXXXX")
mkdir -p "$tmp/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" \
    -F "$tmp/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
(cd "$tmp/r" && find . -name R.java) | while read -r f; do
    if ! cmp -s "$tmp/r/$f" "$T/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$T/generated-sources/r/$f")"
        mv "$tmp/r/$f" "$T/generated-sources/r/$f"
    fi
done
mv "$tmp/resources.ap_" "$T/resources.ap_"
rm -rf "$tmp"
