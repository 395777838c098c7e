#!/bin/sh
# Unpacks each AAR that maven-dependency-plugin copied to target/aar, puts its classes on the
# class path, and compiles src/main/res with every library's res/ through Debian's aapt:
# R.java for the app and each library package, and the resource table target/resources.ap_.
set -e
cd target/aar
S=""; P=""
for f in *.aar; do
  d=${f%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d ../classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S target/aar/$d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    P="$P${P:+:}$pkg"
  fi
done
cd ../..
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "$P" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
