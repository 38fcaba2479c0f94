#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, makes R and the resource package with Debian's aapt, and
# gives kotlinc a copy of android-all without the Kotlin module files its 1.7 compiler refuses.
# Usage: tools/android-prep.sh <project dir> <android-all jar> <framework-res.apk>
set -euo pipefail
base=$1; androidall=$2; frameworkres=$3
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/kotlinc"

res=(); pkgs=()
for a in "$t"/aars/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name
  unzip -q -o "$a" -d "$d"
  dest=$t/classes
  case $name in androidx.test.*) dest=$t/test-aar-classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*'; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads neither <id/> in values, format= on android: attrs in a styleable, nor
    # forward @id references in layouts.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    case $name in
      com.google.android.material.*|androidx.appcompat.*) res=(-S "$d/res" "${res[@]}") ;;
      *) res+=(-S "$d/res") ;;
    esac
  fi
  case $name in androidx.test.*) continue ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I "$frameworkres" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cp "$androidall" "$t/kotlinc/android-all.jar"
zip -q -d "$t/kotlinc/android-all.jar" 'META-INF/*.kotlin_module' || true
