#!/usr/bin/env bash
# Compiles the app the way the Android Gradle plugin would, from Maven's compile phase:
# AAR classes onto the class path, R from Debian's aapt, Kotlin (with the Android Extensions plugin), then javac.
# Files named in build/excluded.txt stay out of the build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aars $T/generated-sources/r

# 1. AARs: classes (and bundled jars) into target/classes, res/ and package names for aapt.
res_args=(-S src/main/res)
packages=()
for file in $T/aar-files/*.aar; do
  aar=$T/aars/$(basename "$file" .aar)/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# 2. R for the app and every library package, and the resource APK Robolectric reads.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res_args[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

# 3. Sources less the exclusion list.
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' build/excluded.txt | sort -u > $T/excluded.txt
{ find src/main/java stubs/java -name '*.java' -o -name '*.kt' 2>/dev/null || true; } | sort | comm -23 - $T/excluded.txt > $T/sources.txt
find $T/generated-sources/r -name '*.java' >> $T/sources.txt
CP="$(cat $T/compile-classpath.txt):$T/classes"

# 4. Kotlin, seeing the Java sources; then javac over the Java sources.
PLUGIN=$(ls $T/kotlinc-plugins/kotlin-android-extensions-*.jar)
{
  echo "-Xskip-metadata-version-check -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:ignore"
  echo "-Xplugin=$PLUGIN"
  echo "-P plugin:org.jetbrains.kotlin.android:package=com.melmeren.getresponse"
  echo "-P \"plugin:org.jetbrains.kotlin.android:variant=main;src/main/res\""
  echo "-P plugin:org.jetbrains.kotlin.android:experimental=true"
  echo "-cp $CP -d $T/classes"
  cat $T/sources.txt
} > $T/kotlinc.args
if grep -q '\.kt$' $T/sources.txt; then
  java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @$T/kotlinc.args
fi
grep '\.java$' $T/sources.txt > $T/javac.sources
if ! javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 --release 17 -cp "$CP" -d $T/classes @$T/javac.sources > $T/javac.log 2>&1; then
  cat $T/javac.log; exit 1
fi
