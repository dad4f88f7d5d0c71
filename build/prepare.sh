#!/bin/sh
# Android build steps Maven has no plugin for here (see shared BUILD.md): unpack the AARs into target/classes,
# rewrite ARouter for androidx and a JVM host with jarjar, then make R, R2 and the resource table with Debian's aapt.
# Argument: the class path holding jarjar.
set -e
JARJAR_CP="$1"
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/generated-sources/r
cat > $T/jarjar-rules.txt <<RULES
rule android.support.v4.app.Fragment androidx.fragment.app.Fragment
rule android.support.v4.app.ActivityCompat androidx.core.app.ActivityCompat
rule android.support.v4.app.ActivityOptionsCompat androidx.core.app.ActivityOptionsCompat
zap com.alibaba.android.arouter.utils.ClassUtils*
RULES
jarjar() {
  java -cp "$JARJAR_CP" org.pantsbuild.jarjar.Main process $T/jarjar-rules.txt "$1" "$1.new" && mv "$1.new" "$1"
}
jarjar $T/processor/arouter-compiler.jar

RES=""
PKGS="com.obraren.wifi_safe:com.obraren.sceneadsdk:com.bytedance.sdk.dp:com.cmcm.cmgame"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    case $name in arouter-api-*) jarjar "$dir/classes.jar" ;; esac
    unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    # aapt 1 does not read <id name=".."/> in values files, nor a format given again for a framework attribute
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    RES="$RES -S $dir/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done

ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"

# ButterKnife's R2: R under another class name, final constants for annotations
sed 's/public final class R {/public final class R2 {/' $T/generated-sources/r/com/obraren/main/R.java \
  > $T/generated-sources/r/com/obraren/main/R2.java
