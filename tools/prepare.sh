#!/usr/bin/env bash
# generate-sources step: the compiler plugins, the AARs' classes and resources, aapt's one resource
# table with its R classes, Robolectric's test_config.properties, and the staged sources
# (src/main/java and stubs/ less the files named in excluded-sources.txt).
set -euo pipefail
base=$1; target=$2
aars=$target/aar; classes=$target/aar-classes; rsrc=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

[ -f "$base/tools/kotlin-plugins/target/kotlin-plugins-1.0.jar" ] || mvn -q -f "$base/tools/kotlin-plugins/pom.xml" package

mkdir -p "$classes" "$rsrc"
S=(); P=(com.fjshanlian.yikuo zyxd.ycm.live zyxd.fish.chat com.jaltavel.baselibrary com.talvevio.beauty)
for a in "$aars"/*.aar; do
  n=$(basename "$a" .aar); d=$aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -o -q "$a" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -x 'META-INF/*' -d "$classes"
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  fi
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    S+=(-S "$d/res")
    P+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# the Kotlin module files, by which kotlinc finds the AARs' top-level functions (viewModelScope, liveData, ...)
for j in "$aars"/*/classes.jar; do unzip -o -q "$j" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true; done

# SmartRefreshLayout 2.x is built against the support library: give it the AndroidX names
[ -d "$classes/com/scwang" ] && python3 "$base/tools/jetify.py" "$classes/com/scwang"
# target/classes starts each build as the AARs' classes alone (hard links), so no class of an earlier build lingers
rm -rf "$target/classes" "$target/kotlin-classes"; cp -al "$classes" "$target/classes"

res=(); [ -d "$base/src/main/res" ] && res=(-S "$base/src/main/res")
rm -rf "$rsrc"; mkdir -p "$rsrc"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${S[@]}" \
  -I "$framework" -J "$rsrc" --extra-packages "$(IFS=:; echo "${P[*]}")" -F "$target/resources.ap_"
# aapt refuses asset names that are not ASCII (the emoji images are named by their words): a zip step adds the assets
[ -d "$base/src/main/assets" ] && (cd "$base/src/main" && python3 -c 'import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as z:
    for d, _, names in os.walk("assets"):
        for n in names: z.write(os.path.join(d, n))' "$target/resources.ap_")

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fjshanlian.yikuo
PROPS

staged=$target/staged-src
rm -rf "$staged"; mkdir -p "$staged"
python3 - "$base" "$staged" <<'PY'
import os, sys
base, staged = sys.argv[1], sys.argv[2]
out = set()
for line in open(os.path.join(base, 'excluded-sources.txt'), encoding='utf-8'):
    path = line.split('#', 1)[0].strip()
    if path:
        out.add(path)
for root in ('src/main/java', 'stubs'):
    top = os.path.join(base, root)
    for d, _, files in os.walk(top):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), top)
            if root == 'src/main/java' and rel in out:
                continue
            dest = os.path.join(staged, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.link(os.path.join(d, f), dest)
PY
