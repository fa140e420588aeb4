#!/usr/bin/env bash
# Called by the build (antrun, generate-sources): unpacks the AARs onto the class path, makes R for the
# app and its libraries and the resources apk with Debian's aapt, and tells Robolectric where they are.
# Also makes the backend replacement's TLS key for the app's three host names, and a trust store with its
# certificate that the tests and the start give the JVM.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar
res=() packages=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    case "$d" in *androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? = 11 ]
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.spark.androids\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
if [ ! -f $t/truststore.p12 ]; then
    rm -f $t/backend.p12
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
        -ext SAN=dns:service-host.example,dns:api.example,dns:app-backend.example \
        -keystore $t/backend.p12 -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias backend -keystore $t/backend.p12 -storepass changeit -file $t/backend.cer
    keytool -importcert -noprompt -alias backend -file $t/backend.cer -keystore $t/truststore.p12 \
        -storetype PKCS12 -storepass changeit
fi
