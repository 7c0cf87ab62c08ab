#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every resolved AAR on the class path
# (target/classes, or target/test-classes for test-scope AARs), compiles the app's res/ and the
# AARs' res/ with Debian's aapt into R classes and target/resources.ap_, and tells Robolectric
# where the manifest and that resource apk are.
set -euo pipefail
cd "$(dirname "$0")"
out=target
aars=$out/aars
gen=$out/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

res_args=()
packages=()
while read -r line; do
    path=${line##*:}
    path=${path%% -- *}
    [[ $path == *.aar ]] || continue
    scope=$(cut -d: -f5 <<<"$line")
    name=$(basename "$path" .aar)
    dir=$aars/$name
    unzip -q -o "$path" -d "$dir"
    classes=$out/classes
    [[ $scope == test ]] && classes=$out/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -q -o "$jar" -d "$classes"
    done
    if [[ $scope != test && -d $dir/res ]]; then
        # aapt v1 reads neither <id name="x"/> nor format= on android: attrs in a styleable,
        # and it wants every @+id of a library declared up front.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
            -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
        ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sort -u | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#' || true)
        mkdir -p "$dir/res/values"
        printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" \
            > "$dir/res/values/forward_ids.xml"
        res_args+=(-S "$dir/res")
        if [[ -s $dir/R.txt ]]; then
            packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    fi
done < "$out/artifacts.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.briralor.watelegramstickers
EOF
