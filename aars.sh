#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<mode>.
#   main: their classes (and libs/*.jar) go to target/classes; aapt then builds R (app + each AAR with
#         resources) into target/generated-sources/r and the resource apk target/jitu.ap_.
#   test: classes of the test-only AARs (androidx.test:monitor, ...) go to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
mode=$1
t=target
work=$t/aar-unpacked/$mode
rm -rf "$work"
mkdir -p "$work"
case $mode in main) classes=$t/classes ;; test) classes=$t/test-classes ;; esac
mkdir -p "$classes"
res_args=()
packages=()
n=0
while IFS= read -r aar; do
  rel=${aar#$t/aars/$mode/}
  [ "$mode" = test ] && [ -f "$t/aars/main/$rel" ] && continue
  n=$((n + 1))
  dir=$work/$n
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done < <(find "$t/aars/$mode" -name '*.aar' | sort)

if [ "$mode" = main ]; then
  gen=$t/generated-sources/r
  rm -rf "$gen"
  mkdir -p "$gen"
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -I "$2" --extra-packages "$extra" -F "$t/jitu.ap_"
fi
