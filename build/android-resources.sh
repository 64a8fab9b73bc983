#!/usr/bin/env bash
# Android build step for Maven (generate-sources): puts the classes of every AAR on the class paths,
# links the app's and the AARs' resources with Debian's aapt into target/resources.ap_, generates R
# for the app and each library package that reads its own R, and tells Robolectric where all is.
# androidx.cardview.R is the hand-written src/main/java/androidx/cardview/R.java: its ids are pinned.
set -euo pipefail
framework=$1
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
app=com.melbera.photo.lab.animations.effect.editor
rm -rf "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/public"
mkdir -p "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/public/values"

unpack() { # $1: folder of AARs, $2: class output folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    mkdir -p "$t/aar/$n"
    unzip -q -o "$a" -d "$t/aar/$n"
    for j in "$t/aar/$n/classes.jar" "$t/aar/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

res_args=() extra=()
for d in "$t/aar"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -f "$t/aars/main/$n.aar" ]; then
    r=$t/aar-res/$n
    cp -r "$d/res" "$r"
    # The linking framework is API 29: drop qualifiers of API 30 and above.
    find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # aapt2-only syntax that aapt v1 does not read.
    find "$r" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
    find "$r" -path '*/values*/*.xml' -exec perl -0pi -e 's{(<declare-styleable\b.*?</declare-styleable>)}{ my $s=$1; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s =~ s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s }gse' {} +
    find "$r" -path '*/layout*/*.xml' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$r")
  fi
  if [ -f "$d/classes.jar" ] && [ "$pkg" != androidx.cardview ] && [ "$pkg" != "$app" ]; then
    c=$(unzip -p "$d/classes.jar" | grep -a -c "${pkg//.//}/R\\$" || true)
    [ "$c" -gt 0 ] && extra+=("$pkg")
  fi
done
extra_list=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)

link() { # extra flags for aapt package
  aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" -A "$base/src/main/assets" "$@" -S "$base/src/main/res" "${res_args[@]}" \
    --custom-package "$app" --extra-packages "$extra_list"
}

# First pass: every merged resource, so that public.xml can pin androidx.cardview.R's ids and keep
# type id 0x7f01 free (the card view's attrs are 0x7f04....).
link -F "$t/resources-pass1.ap_"
aapt dump resources "$t/resources-pass1.ap_" > "$t/resources-pass1.txt"
python3 - "$base/src/main/java/androidx/cardview/R.java" "$t/resources-pass1.txt" > "$t/public/values/public.xml" <<'PY'
import re, sys
rjava, dump = open(sys.argv[1]).read(), open(sys.argv[2]).read()
pins, used = [], set()
for cls, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    if cls == 'styleable':
        continue
    for name, value in re.findall(r'int (\w+) = (\d+);', body):
        name = name.replace('_', '.') if cls == 'style' else name
        pins.append((cls, name, int(value)))
        used.add(int(value) >> 16 & 0xff)
types = {}
for typ, name in re.findall(r'spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([^:\s]+)', dump):
    types.setdefault(typ, name)
pinned_types = {p[0] for p in pins}
free = (i for i in range(2, 256) if i not in used)
for typ, name in types.items():
    if typ not in pinned_types:
        pins.append((typ, name, 0x7f000000 | next(free) << 16))
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for typ, name, value in pins:
    print('    <public type="%s" name="%s" id="0x%08x" />' % (typ, name, value))
print('</resources>')
PY

link -S "$t/public" -m -J "$t/generated-sources/r" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/androidx/cardview/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
