#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. links the sources that build (src/main/java and stubs/ffmpegkit, less the exclusion list given
#     as $1) into target/generated-sources/main, the one source root of both compilers;
#  2. unpacks the AARs copied to target/aars, extracts their classes into target/classes;
#  3. runs Debian's aapt on the app's and the libraries' resources: the R classes and the resource
#     APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
gen="$target/generated-sources/main"
excluded="$(printf '%s\n' "${1:-}" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' || true)"

rm -rf "$gen"; mkdir -p "$gen" "$target/classes"
# The app's own classes are compiled afresh each build: a class left from a file now excluded
# would otherwise stand in for it.
rm -rf "$target/classes/unnamed" "$target/classes/com/velnebex" "$target/classes/com/arthenica"
for root in "$base/src/main/java" "$base/stubs/ffmpegkit"; do
    [ -d "$root" ] || continue
    (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
        if [ "$root" = "$base/src/main/java" ] && grep -qxF "$f" <<<"$excluded"; then continue; fi
        mkdir -p "$gen/$(dirname "$f")"; ln -sf "$root/$f" "$gen/$f"
    done
done

# AARs: unpack once per version; resources of every AAR but material's, whose resources need
# a newer framework than Debian's aapt has (its classes are only compiled against).
aar="$target/aar"; mkdir -p "$aar"
res_args=(); packages=()
for f in "$target"/aars/*.aar; do
    name="$(basename "$f" .aar)"; short="${name%-[0-9]*}"
    dir="$aar/$short"
    if [ ! -f "$dir/.from" ] || [ "$(cat "$dir/.from")" != "$name" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$f")
        # aapt v1 takes neither the <id name="x"/> shorthand of newer libraries nor a format on
        # an android: attribute (constraintlayout's translationX/Y/Z).
        if [ -d "$dir/res" ]; then
            { grep -rlE '<id name=|<attr format="[^"]*" name="android:' "$dir/res" || true; } | xargs -r sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
        fi
        if [ "$short" != monitor ] && [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
        echo "$name" > "$dir/.from"
    fi
    case "$short" in material|monitor) continue;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Keep the Kotlin module maps (top-level functions of core-ktx and the like resolve through them).
find "$target/classes/META-INF" -type f ! -name '*.kotlin_module' -delete 2>/dev/null || true

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

cfg="$target/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velnebex.app
CFG
