#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path,
# links the app's and the libraries' resources with Debian's aapt (R sources and the
# resource package) and writes the config through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aars/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aars/unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

res=() packages=()
for aar in "$t"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 doesn't know the aapt 2 shorthand <id name="x"/>.
    { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res+=("$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Test-only AARs (brought by Robolectric) go on the test class path.
for aar in "$t"/aars/test/*.aar; do
  if [ -f "$t/aars/main/$(basename "$aar")" ]; then continue; fi
  dir=$t/aars/unpacked/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$t/test-classes"; fi
done

# Left-to-right precedence: the app, then libraries that build on others, core ones last.
order=(qmui cropper butterknife appcompat-resources appcompat recyclerview constraintlayout)
args=(-S src/main/res)
for prefix in "${order[@]}"; do
  for name in "${res[@]}"; do
    if [[ $name == "$prefix"-[0-9]* ]]; then args+=(-S "$t/aars/unpacked/$name/res"); fi
  done
done
for name in "${res[@]}"; do
  known=0
  for prefix in "${order[@]}"; do
    if [[ $name == "$prefix"-[0-9]* ]]; then known=1; fi
  done
  if ((known == 0)); then args+=(-S "$t/aars/unpacked/$name/res"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}" \
  -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

cp src/main/AndroidManifest.xml "$t/AndroidManifest.xml"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$t/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=hu.lu.video.edit
PROPS
