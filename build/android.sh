#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar (the app's classes into target/classes, the tests' into target/test-aar), makes R with
# Debian's aapt, and writes what the tests read (Robolectric's test_config.properties, the backend
# stand-in's certificate and the JVM's hosts file).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" && mkdir -p "$T/aar/x" "$T/classes" "$T/test-aar/com/android/tools"
res=() pkgs=() seen=""
unpack() { # AAR, folder its classes go to
    local d=$T/aar/x/$(basename "$1" .aar) j
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # androidx 1.0 core and coordinatorlayout ship the same res/ as their support 28 twins.
        local sum=$(cd "$d/res" && find . -type f | sort | xargs md5sum | md5sum)
        [[ $seen == *"$sum"* ]] || { seen+="$sum"; res+=(-S "$d/res"); }
    fi
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do unpack "$aar" "$T/test-aar"; done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-aar/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
# The backend stand-in (stubs/) answers for api.example on this machine, with a certificate made here.
echo "127.0.0.1 api.example" > "$T/hosts"
[ -f "$T/stub.p12" ] || keytool -genkeypair -alias api.example -keyalg RSA -dname CN=api.example \
    -ext SAN=dns:api.example -validity 3650 -keystore "$T/stub.p12" -storepass changeit
