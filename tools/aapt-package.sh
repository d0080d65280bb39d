#!/bin/bash
# Compiles Android resources with Debian's aapt (v1) for a plain-Maven Robolectric build.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Inputs : src/main/AndroidManifest.xml, src/main/res, src/main/assets,
#          target/aar/<artifact>/{AndroidManifest.xml,res,R.txt}  (from maven-dependency-plugin)
# Outputs: target/generated-sources/r/**/R.java  (app package + every library package with a non-empty R.txt)
#          target/mayabi.ap_                        (binary resource apk that Robolectric loads)
# Env    : AAPT_NO_COMPRESS  default "dict" -> "-0 dict" (store *.dict uncompressed)
#                            "ALL"          -> -0 "" (store every file uncompressed)
#                            ""             -> no -0 (aapt deflates everything except its built-in list: png, jpg, mp3, ...)
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?builddir}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
NO_COMPRESS=${AAPT_NO_COMPRESS-dict}
AAR_DIR="$OUT/aar"
GEN="$OUT/generated-sources/r"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# Library resource dirs in priority order (aapt: the first -S wins). Dependents before their dependencies,
# roughly like Gradle's merge order; anything not listed comes afterwards in alphabetical order.
PRIORITY="com.astuetz.pagerslidingtabstrip com.android.support.design com.android.support.constraint.constraint-layout com.android.support.recyclerview-v7 com.android.support.appcompat-v7 com.android.support.cardview-v7 com.android.support.transition"
declare -a ORDERED=()
for p in $PRIORITY; do for d in "$AAR_DIR"/$p/; do [ -d "$d" ] && ORDERED+=("${d%/}"); done; done
for d in "$AAR_DIR"/*/; do
  d=${d%/}; skip=0
  for o in "${ORDERED[@]}"; do [ "$o" = "$d" ] && skip=1; done
  [ $skip = 0 ] && ORDERED+=("$d")
done

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "${ORDERED[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' org.jalvino.gifex "${PKGS[@]}" | sort -u | paste -sd: -)

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
NC_ARGS=()
if [ "$NO_COMPRESS" = ALL ]; then NC_ARGS=(-0 ""); elif [ -n "$NO_COMPRESS" ]; then NC_ARGS=(-0 "$NO_COMPRESS"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" "${NC_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/mayabi.ap_"
