#!/usr/bin/env bash
# Android resources without the Android SDK: unpacks the AARs that Maven copied, compiles every
# res folder with Debian's aapt2, links the table (ids pinned to the committed R classes) into
# target/resources.ap_, and writes the R classes of the libraries.
#   $1 target dir, $2 framework-res.apk
set -euo pipefail
T=$1; FW=$2
AAPT2=$(command -v aapt2 || echo /usr/lib/android-sdk/build-tools/debian/aapt2)
W=$T/aapt; GEN=$T/generated-sources/r
rm -rf "$W" "$GEN"; mkdir -p "$W/unpacked" "$W/compiled" "$GEN" "$T/classes" "$T/test-classes"

# The packages whose R classes are committed: they keep theirs.
committed="com.zenvivan.lettore com.zenvivan.calendar com.zenvivan.lettore_door com.zenvivan.lettore.custom_burton androidx.navigation.common"
libs=()
unpack() { # $1 aar, $2 classes dir
  local name dir
  name=$(basename "$1" .aar); dir=$W/unpacked/$name
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$dir/res" ]; then
    rm -rf "$dir"/res/*-v3[0-9]*
    "$AAPT2" compile --dir "$dir/res" -o "$W/compiled/$name.zip"
    libs+=("$W/compiled/$name.zip")
  fi
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$W/packages"
}
: > "$W/packages"
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
"$AAPT2" compile --dir src/main/res -o "$W/compiled/app.zip"

links=(); for l in "${libs[@]}"; do links+=(-R "$l"); done
link() {
  "$AAPT2" link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${links[@]}" -R "$W/compiled/app.zip" "$@"
}
# Pass 1 gives the table's names (a style's R field writes its dots as underscores);
# pass 2 pins every name of the committed R classes to its committed id.
link --emit-ids "$W/names.txt"
find src/main/java -name R.java | xargs awk '
  /class styleable/ { skip = 1 } /^    }/ { skip = 0 }
  /public static final class [a-z]+/ { type = $5; sub(/\{/, "", type) }
  !skip && /public static final int [A-Za-z_0-9]+ = / {
    v = $7; sub(/;/, "", v); if (v !~ /^0x/) v = sprintf("0x%08x", v); print type "/" $5, v }' \
  | sort -u > "$W/committed.txt"
awk 'NR == FNR { split($1, a, ":"); n = a[2]; k = n; gsub(/\./, "_", k); name[k] = n; next }
     { out = ($1 in name) ? name[$1] : $1; print "com.zenvivan.lettore:" out " = " $2 }' \
  "$W/names.txt" "$W/committed.txt" > "$W/stable-ids.txt"
link --stable-ids "$W/stable-ids.txt" --java "$W/java" --custom-package com.zenvivan.lettore

# Every committed name must be defined by a resource (pass 1 lists the defined ones).
missing=$(awk -F ' = ' 'NR == FNR { have[$1] = 1; next } !($1 in have) { print $1 }' "$W/names.txt" "$W/stable-ids.txt")
if [ -n "$missing" ]; then echo "resources.sh: ids of the committed R classes that no resource defines:"; echo "$missing"; fi

# One full R in a neutral package, then a small R per library package that extends it.
mkdir -p "$GEN/lettore/res"
sed -e 's/^package com.zenvivan.lettore;/package lettore.res;/' -e 's/public static final class/public static class/' \
  "$W/java/com/zenvivan/lettore/R.java" > "$GEN/lettore/res/R.java"
types=$(sed -n 's/^  *public static class \([a-z]*\) {.*/\1/p' "$GEN/lettore/res/R.java")
sort -u "$W/packages" | while read -r pkg; do
  case " $committed " in *" $pkg "*) continue ;; esac
  dir=$GEN/$(echo "$pkg" | tr . /); mkdir -p "$dir"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends lettore.res.R.$t {}"; done
    echo "}"; } > "$dir/R.java"
done
