#!/usr/bin/env bash
# Android resources for a plain-Maven build. Runs in generate-sources (exec-maven-plugin),
# after maven-dependency-plugin:build-classpath wrote the AAR paths to target/aars.txt
# (compile+runtime scope) and target/aars-test.txt (test-only, e.g. androidx.test:monitor).
#  1. unzips each AAR (classes.jar, libs/, res/, AndroidManifest.xml) to target/aars/,
#     rewrites the few aapt2-only constructs aapt v1 rejects, and extracts classes.jar
#     (and libs/*.jar) into target/classes (test-only AARs: target/test-classes), so javac
#     and the tests see the library classes;
#  2. merges the library manifests into target/AndroidManifest.xml (tools/MergeManifest.java);
#  3. runs aapt (Debian's, v1) over the app's res/ plus every AAR's res/ -> target/app-res.apk
#     (loaded by Robolectric) and the app's R.java;
#  4. gives every library package an R class (AARs ship none): androidx.core.R.attr etc.
#     extend the app's R.attr etc., so library code finds every id via inheritance.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
basedir=$1
target=$2
repo=$3   # Maven's local repository (the AARs' paths in target/aars*.txt point into it)
r_pkg=$4  # package of the app's R (the manifest's package is the application id)
tools=$(cd "$(dirname "$0")" && pwd)
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
res=$basedir/src/main/res
assets=$basedir/src/main/assets
gen=$target/generated-sources/r
apk=$target/app-res.apk
merged=$target/AndroidManifest.xml

command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$fw" ] ||
  { echo "aapt.sh: needs aapt, unzip and $fw: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

# up to date? (no input newer than the apk)
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "$manifest" "$res" "$target"/aars*.txt "$tools" \
     $( [ -d "$assets" ] && echo "$assets") -newer "$apk" | head -1)" ]; then
  echo "aapt.sh: $apk is up to date"; exit 0
fi

# unzip exits 11 when nothing matched (an AAR without res/, a classes.jar with only META-INF)
unz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }

# unpack <aar> <classes-dir>; prints the directory it was unpacked to
unpack() {
  local aar=$1 classes=$2 dir jar ids
  dir=$target/aars/${aar#"$repo"/}   # target/aars/<group path>/<artifactId>/<version>/<artifactId>-<version>.aar/
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    mkdir -p "$dir" "$classes"
    unz "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt2-only syntax -> aapt v1:
      #  <id name="x"/> (lifecycle 2.3, savedstate 1.1)             -> <item type="id" name="x"/>
      #  <attr format=".." name="android:x"/> (constraintlayout 2.x) -> <attr name="android:x"/>
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      #  "@id/x" used before "@+id/x" in the same layout (material 1.4): declare all ids up front
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sed 's#@+id/##' | LC_ALL=C sort -u || true)
      if [ -n "$ids" ]; then
        mkdir -p "$dir/res/values"
        { echo '<resources>'; printf '  <item type="id" name="%s"/>\n' $ids; echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
      fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unz "$jar" -d "$classes" -x 'META-INF/*'
    done
  fi
  echo "$dir"
}

for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do unpack "$aar" "$target/test-classes" >/dev/null; done

res_args=() pkgs=() lib_manifests=()
for aar in $(tr ':' '\n' < "$target/aars.txt" | LC_ALL=C sort); do
  dir=$(unpack "$aar" "$target/classes")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$r_pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  lib_manifests+=("$dir/AndroidManifest.xml")
done

java "$tools/MergeManifest.java" "$manifest" "$merged" "${lib_manifests[@]}"

# framework attributes newer than framework-res.apk (API 29), e.g. android:lStar (API 31)
aapt package -x -f -M "$tools/framework-ext/AndroidManifest.xml" -S "$tools/framework-ext/res" -F "$target/framework-ext.apk"

# the app's own layouts may also use "@id/x" before "@+id/x" (fine for aapt2, an error for aapt v1)
app_ids=$target/app-ids/res/values
rm -rf "$target/app-ids" && mkdir -p "$app_ids"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sed 's#@+id/##' | LC_ALL=C sort -u | sed 's#.*#  <item type="id" name="&"/>#' || true
  echo '</resources>'; } > "$app_ids/ids.xml"

rm -rf "$gen" && mkdir -p "$gen"
# -S order matters: with aapt v1 the FIRST -S wins when several define the same resource,
# so the app's own res/ goes first.
aapt package -f -m --auto-add-overlay --custom-package "$r_pkg" --no-version-vectors \
  -M "$merged" -S "$res" -S "$target/app-ids/res" "${res_args[@]}" $( [ -d "$assets" ] && echo "-A $assets") \
  -I "$fw" -I "$target/framework-ext.apk" -J "$gen" -F "$apk.tmp" 2> >(grep -vE 'entry count inconsistent|is beyond type entryCount|nothing matches overlay file' >&2)
mv "$apk.tmp" "$apk"

# library R classes: subclasses of the app's R inner classes (static fields are inherited)
app_r=$gen/${r_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u); do
  mkdir -p "$gen/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $r_pkg.R.$k {}"; done
    echo "}"; } > "$gen/${pkg//.//}/R.java"
done
echo "aapt.sh: $apk, R for $r_pkg + ${#pkgs[@]} library packages, $(( ${#res_args[@]} / 2 )) AAR res dirs"
