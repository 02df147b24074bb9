#!/usr/bin/env bash
# Makes Android library AARs usable in a plain Maven build hosted by Robolectric.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has written
# the resolved AAR files (in Maven's class-path order) to target/aars-main.txt
# (compile+runtime scope) and target/aars-all.txt (every scope).
#  0. The support-library AARs (groups in $support_groups) are jetified to AndroidX once,
#     into target/jetified/, with tools/Jetify.java on the jetifier's class path.
#  1. Each AAR is unzipped once under target/aars/; its classes.jar (and libs/*.jar) is
#     unzipped into target/classes (compile/runtime AARs) or target/test-classes (test-only
#     AARs), where javac and surefire find them with no other class-path setting.
#  2. Debian's aapt (v1) compiles src/main/res plus every AAR's res/ against framework-res
#     (API 29) into target/aapt/resources.ap_ (Robolectric's binary resources) and writes
#     the app's R.java; each library package gets an R.java holding the symbols of its
#     AAR's R.txt with the app's ids (what the Android Gradle plugin does).
#  3. target/test-classes/com/android/tools/test_config.properties tells Robolectric where
#     the manifest and the resource apk are.
# Usage: android-prepare.sh BASEDIR BUILD_DIR LOCAL_MAVEN_REPO JETIFIER_CLASSPATH
set -euo pipefail

base=$(cd "${1:?project basedir}" && pwd)
out=${2:?build directory}
repo=${3:?local Maven repository}
jetifier_cp=${4:?jetifier class path}
support_groups='com/afollestad|me/zhanghai|com/github/arimorty|com/bartoszlipinski|uk/co/chrisjenx|com/orhanobut'
main_list=$out/aars-main.txt
all_list=$out/aars-all.txt
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/aapt
apk=$out/aapt/resources.ap_

if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-prepare: installing Debian's aapt and android-framework-res" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >&2 && apt-get install -y -qq aapt android-framework-res >/dev/null
  fi
  if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ]; then
    echo "android-prepare: needs Debian's aapt and android-framework-res; as root:" >&2
    echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
    exit 1
  fi
fi
for f in "$manifest" "$main_list" "$all_list"; do
  [ -f "$f" ] || { echo "android-prepare: missing $f" >&2; exit 1; }
done

mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/aapt" "$gen"

list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }  # the file has no final newline
package_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# AARs are built with aapt2, which takes some XML that aapt v1 rejects. Rewrite the
# unpacked copies: <id name="x"/> -> <item type="id" name="x"/>; no format= on
# <attr name="android:..."> in a declare-styleable ("already been defined"); and
# "@id/x" -> "@+id/x" outside values/ (aapt2 takes ids defined further down a layout).
aapt2_to_aapt1() {
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
  find "$1/res" -name '*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# a support-library AAR $1 as a jetified copy in target/jetified/ (made once); others as they are
jetified() {
  local aar=$1 copy
  if [[ ! ${aar#"$repo"/} =~ ^($support_groups)/ ]]; then echo "$aar"; return; fi
  copy=$out/jetified/${aar##*/}
  if [ ! -f "$copy" ] || [ "$aar" -nt "$copy" ]; then
    mkdir -p "$out/jetified"
    java -cp "$jetifier_cp" "$base/tools/Jetify.java" "$aar" "$copy" >&2
  fi
  echo "$copy"
}

# unzip AAR $1 once into target/aars/<group>_<artifact>_<version>; print that folder
unpack() {
  local aar=$1 rel dir
  rel=${aar#"$repo"/}; rel=${rel%/*}; dir=$out/aars/${rel//\//_}
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$(jetified "$aar")" -d "$dir"
    aapt2_to_aapt1 "$dir"
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

# unzip the classes of unpacked AAR $1 into class folder $2 (-u: only what is newer)
add_classes() {
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -u -o "$jar" -d "$2"; fi
  done
}

res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
declare -A main_aar=() lib_rtxt=()
lib_order=()
while read -r aar; do
  main_aar[$aar]=1
  dir=$(unpack "$aar")
  add_classes "$dir" "$out/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(package_of "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
    [ -n "${lib_rtxt[$pkg]:-}" ] || lib_order+=("$pkg")
    lib_rtxt[$pkg]+="$dir/R.txt"$'\n'
  fi
done < <(list "$main_list")

while read -r aar; do
  [ -n "${main_aar[$aar]:-}" ] && continue
  add_classes "$(unpack "$aar")" "$out/test-classes"
done < <(list "$all_list")

app_pkg=$(package_of "$manifest")

# aapt and the R classes again only when an input changed since the last resource apk
stale=yes
if [ -f "$apk" ] && [ -f "$out/aapt/R.txt" ] && [ -d "$gen/${app_pkg//.//}" ]; then
  inputs=("$manifest" "$main_list" "${BASH_SOURCE[0]}")
  for d in res assets; do [ -d "$base/src/main/$d" ] && inputs+=("$base/src/main/$d"); done
  [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ] && stale=
fi

if [ -n "$stale" ]; then
  assets=()
  [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  rm -rf "$gen" && mkdir -p "$gen"
  # -S order: the app first, then the AARs in class-path order; the first one wins
  "$aapt" package -f -m --auto-add-overlay --no-crunch \
    -M "$manifest" -I "$framework" "${res_args[@]}" "${assets[@]}" \
    -J "$gen" --output-text-symbols "$out/aapt" -F "$apk"

  for pkg in "${lib_order[@]}"; do
    [ "$pkg" = "$app_pkg" ] && continue
    mkdir -p "$gen/${pkg//.//}"
    # shellcheck disable=SC2086
    awk -v pkg="$pkg" '
      FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[k] = v; next }
      { k = $2 " " $3
        if (k in done) next
        done[k] = 1
        if (!(k in id)) { missing++; next }
        if (!($2 in body)) order[++n] = $2
        body[$2] = body[$2] "    public static final " $1 " " $3 " = " id[k] ";\n" }
      END {
        print "/* written by tools/android-prepare.sh from the AAR R.txt and the app R.txt */"
        print "package " pkg ";\n\npublic final class R {"
        for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
        print "}"
        if (missing) print "android-prepare: " missing " symbols of " pkg " are not in the merged resources" > "/dev/stderr"
      }' "$out/aapt/R.txt" ${lib_rtxt[$pkg]} > "$gen/${pkg//.//}/R.java"
  done
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
# written by tools/android-prepare.sh; the keys Robolectric 4.18.1's DefaultManifestFactory reads
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-prepare: ${#main_aar[@]} AARs on the main class path, R for $app_pkg and ${#lib_order[@]} library packages${stale:+ (aapt ran)}"
