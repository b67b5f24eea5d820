#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, stages the sources that compile
# (src/main/java and the library stand-ins in stubs/android, less pom.xml's exclusion list),
# and runs Debian's aapt to make R and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target; mkdir -p $t/generated-sources/r $t/classes $t/test-classes
rm -rf $t/staged-src && mkdir -p $t/staged-src
cp -r src/main/java/. $t/staged-src/ && { [ ! -d stubs/android ] || cp -r stubs/android/. $t/staged-src/; }
for f in $1; do rm "$t/staged-src/$f"; done
res=(); pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename $f .aar); mkdir -p $d; (cd $d && unzip -qo ../../../$f)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
  [ -d $d/res ] && [[ $d != *com.android.support.* ]] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
for f in $t/test-aar-files/*.aar; do
  unzip -qo -p $f classes.jar > $t/test.jar && (cd $t/test-classes && unzip -qo ../test.jar -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
rm -f $t/generated-sources/r/com/soldedor/yinational/Manifest.java  # the tree holds its own Manifest.java
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.soldedor.yinational\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
