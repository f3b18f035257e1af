#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the aars' classes into target/classes (test-only aars
# into target/test-classes), then makes R and target/resources.ap_ with aapt from the app's
# resources and the aars'.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/tmp
res=()
packages=()

# $1: the aar, $2: the folder its classes go to; $3: "res" to pass its resources to aapt
unpack() {
    local dir=$t/aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ "${3:-}" = res ]; then
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
}

compile_aars=$(tr ':' '\n' < $t/aars-compile.txt; echo)
while read -r aar; do
    if [ -n "$aar" ]; then unpack "$aar" $t/classes res; fi
done <<< "$compile_aars"
while read -r aar; do
    if [ -n "$aar" ] && ! grep -qxF "$aar" <<< "$compile_aars"; then unpack "$aar" $t/test-classes; fi
done < <(tr ':' '\n' < $t/aars-test.txt; echo)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
