#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go on the class
# path (main ones into target/classes, androidx.test ones into target/test-classes), their res
# folders go to aapt, which makes R for the app, me.shihao.library and each AAR's package, and the
# resource apk that Robolectric loads (target/resources.ap_), with src/main/assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/empty $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
resargs=() ; pkgs=(me.shihao.library)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  out=$T/classes; case $name in androidx.test*) out=$T/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case $name in androidx.test*) ;; *) [ -n "$pkg" ] && pkgs+=("$pkg");; esac
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/generated-sources/r
# the app's permission names are in the first commit's com.bravimex.global2buy.Manifest
rm -f $T/generated-sources/r/com/bravimex/global2buy/Manifest.java
