#!/usr/bin/env bash
# Run by Maven in generate-sources (there is no Android SDK or Gradle here): puts the classes of
# the AARs that maven-dependency-plugin copied to target/aars on the class path, makes R and
# target/resources.ap_ with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
# androidx first, so that where a support AAR holds the same class, its copy wins.
for aar in $(ls "$t"/aars/androidx.*.aar) $(ls "$t"/aars/*.aar | grep -v '/androidx\.'); do
  name=$(basename "$aar" .aar)
  d=$t/aar-x/$name
  unzip -q -o "$aar" -d "$d"
  dest=$t/classes
  [[ $name == androidx.test.* ]] && dest=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
  done
  [[ $name == androidx.test.* ]] && continue
  if [[ -s $d/R.txt ]]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  # The androidx resources clash with the support ones in aapt; their R ids come from the rest.
  if [[ $name != androidx.* && -d $d/res && -n $(ls -A "$d/res") ]]; then
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lantavo.earncash
PROPS
