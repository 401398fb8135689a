#!/usr/bin/env bash
# Build step run by Maven (generate-sources): stages the sources that are built, puts the classes
# of every AAR dependency on the class path, compiles the resources with Debian's aapt into R
# classes and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"

# Sources: src/main/java less the files scripts/build-excludes.txt names (other versions), and stubs/.
rm -rf "$target/src/main" && mkdir -p "$target/src" && cp -rp src/main/java "$target/src/main"
for path in $(grep -v '^#' scripts/build-excludes.txt); do rm -rf "$target/src/main/$path"; done
cp -rp stubs/. "$target/src/main/" # stand-ins for outside code that is not served (README)

unpack() { # $1: aar, $2: class output folder
  local name dir
  name=$(basename "$1" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    if [ -d "$dir/res" ]; then # what aapt v1 does not read
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
      if [ -d "$dir/res/layout" ]; then
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
      fi
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
}

mkdir -p "$target/classes" "$target/test-classes"
IFS=: read -r -a main_aars < "$target/aars-main.txt" || true
IFS=: read -r -a test_aars < "$target/aars-test.txt" || true
res_dirs=() packages="com.zenvivel.procommon:com.pelverix.body:com.vallelia.dlmgr:com.vallelia.news.splashlibrary:com.zenvivel.webview.x5"
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$target/classes"
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
for aar in "${test_aars[@]}"; do
  [[ " ${main_aars[*]} " == *" $aar "* ]] || unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The R classes are compiled here, and again only when the resources change.
sum=$(find "$target/generated-sources/r" -name '*.java' | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$sum" != "$(cat "$target/r-classes.md5" 2>/dev/null)" ]; then
  rm -rf "$target/r-classes" && mkdir -p "$target/r-classes"
  find "$target/generated-sources/r" -name '*.java' > "$target/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$target/r-classes" @"$target/r-sources.txt"
  echo "$sum" > "$target/r-classes.md5"
fi
cp -rp "$target/r-classes/." "$target/classes/"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.chacha.qrcode
CFG
