#!/bin/bash
# Unpack AARs, put their classes on the build classpath, compile resources with Debian's aapt (v1)
# and generate R.java for the app and for every library package.
# usage: aapt.sh MANIFEST APP_RES AAR_FILES WORK CLASSES TEST_AAR_FILES TEST_CLASSES FRAMEWORK_APK R_OUT RES_APK [EXTRA_APP_PACKAGE...]
set -euo pipefail
manifest=$1 appres=$2 aarfiles=$3 work=$4 classes=$5 testaarfiles=$6 testclasses=$7 framework=$8 rout=$9 resapk=${10}; shift 10
extra=("$@")                         # extra package names that get a copy of the app's R
skip_r=" androidx.cardview "   # the first commit holds its own androidx/cardview/R.java: keep it, generate none
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# unpack AAR $1 into $work/<name>/ (once), fix aapt2-only syntax in its res/, extract its jars into dir $2
unpack() {
  local f into=$2 name d j
  f=$(readlink -f "$1")
  name=$(basename "$f" .aar); d="$work/$name"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d" "$into"; (cd "$d" && jar xf "$f")
    if [ -d "$d/res" ]; then
      # aapt2-only syntax in AAR values that aapt v1 rejects:
      #  <id name="x"/>                      -> <item type="id" name="x"/>  ("Found tag id where item is expected")
      #  <attr format="f" name="android:x"/> -> <attr name="android:x"/>    ("Attribute "android:x" has already been defined")
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
      #  forward references "@id/x" before "@+id/x" in layouts (aapt2 accepts them; aapt v1: "No resource found")
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    fi
    # classes go straight into target/classes (or test-classes): javac, kotlinc and surefire all see them.
    # keep META-INF/*.kotlin_module: kotlinc needs it to find top-level extension functions (findNavController)
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$into" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
    done
  fi
  return 0
}

mkdir -p "$work"
shopt -s nullglob
for f in "$testaarfiles"/*.aar; do unpack "$f" "$testclasses"; done
args=(-S "$appres")
for f in "$aarfiles"/*.aar; do
  unpack "$f" "$classes"
  d="$work/$(basename "$f" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  case "$skip_r" in *" $pkg "*) ;; *) extra+=("$pkg");; esac
done
rm -rf "$rout"; mkdir -p "$rout" "$(dirname "$resapk")"
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${args[@]}" -I "$framework" \
  -J "$rout" --extra-packages "$pkgs" \
  -F "$resapk"
