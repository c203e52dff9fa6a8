#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied into target/aars,
# puts their classes on the class path (target/classes, test-only ones in target/test-classes)
# and runs Debian's aapt once over the app's and the AARs' resources and assets to make R and resources.ap_.
set -euo pipefail
target="$1"; framework="$2"
un="$target/aars/unpacked"
rm -rf "$un" "$target/generated-sources/r" "$target/assets"
mkdir -p "$un" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/assets"

res_args=(); packages=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$un/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aars/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ -f "$target/aars/main/$name.aar" ] || continue
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 cannot read a few newer forms: patch them textually
    grep -rlZ '<id name=' "$dir/res" | xargs -0r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
    grep -rlZ 'name="android:' "$dir/res/values" | xargs -0r sed -i 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' || true
    grep -rlZ '="@id/' "$dir/res" --include='*.xml' | xargs -0r sed -i 's|="@id/|="@+id/|g' || true
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
assets=(-A "$target/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
