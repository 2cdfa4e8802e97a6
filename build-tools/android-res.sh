#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (env: APP_DIR AAR_DIR OUT_DIR R_DIR ROBO_DIR,
# optional FRAMEWORK_RES). Needs Debian's aapt (aapt1) + android-framework-res, and unzip or jar.
#  1. unpacks each AAR that maven-dependency-plugin copied to $AAR_DIR/{main,test}/*.aar
#  2. copies app + AAR res/ to $OUT_DIR/res and patches the copies so that aapt1 takes them
#  3. aapt: R.java for the app package, each library package with resources and each
#     package named in $R_PACKAGES (one a line; "pkg R2" also gets an R2 with the same ids),
#     and a resource apk; then com/android/tools/test_config.properties for Robolectric
set -euo pipefail
: "${APP_DIR:?}" "${AAR_DIR:?}" "${OUT_DIR:?}" "${R_DIR:?}" "${ROBO_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "need aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpack() { # archive dest
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1. unpack (fresh every build)
for kind in main test; do
  for aar in "$AAR_DIR/$kind"/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "${aar%.aar}"
  done
done

# 2. copies of all res/ dirs, app first (leftmost -S wins when two define the same resource)
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_DIR/AndroidManifest.xml" | head -1)
RES="$OUT_DIR/res"; rm -rf "$RES"; mkdir -p "$RES"
res_args=(); pkgs=()
if [ -d "$APP_DIR/res" ]; then cp -r "$APP_DIR/res" "$RES/0-app"; res_args+=(-S "$RES/0-app"); fi
for dir in "$AAR_DIR"/main/*/; do
  dir=${dir%/}; name=$(basename "$dir")
  if [ -d "$dir/res" ]; then cp -r "$dir/res" "$RES/$name"; res_args+=(-S "$RES/$name"); fi
  if [ -s "$dir/R.txt" ]; then          # a library needs an R class only if it has resources
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
  fi
done

# aapt1 vs res made for aapt2:
#  - <id name="x"/> shorthand              -> <item type="id" name="x"/>
#  - format="" on an android: attr          -> dropped (aapt1: "already defined")
#  - <dimen name="x">30%</dimen>            -> <item name="x" type="dimen">30%</item>
#  - <macro name="m">v</macro> (material)  -> @macro/m replaced by v, macros dropped
#  - @id/x before the @+id/x that makes it (layouts, xml, menus) -> @+id/x
# and, if the framework is older than API 31 (Debian's framework-res.apk is API 29):
#  - <attr name="android:lStar"/> in a styleable -> local attr android_lStar (keeps
#    R.styleable.ColorStateListItem_android_lStar, which androidx.core's code reads)
#  - android:lStar="..." -> dropped;  @android:color/system_* -> #ff808080
n=$(aapt dump resources "$FRAMEWORK_RES" 2>/dev/null | grep -c 'android:attr/lStar' || true)
old_fw=1; if [ "${n:-0}" -gt 0 ]; then old_fw=0; fi
macros="$OUT_DIR/macros.sed"
sed -n 's#^ *<macro name="\([^"]*\)">\(.*\)</macro> *$#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#p' \
  $(grep -rl '<macro ' "$RES" || true) /dev/null > "$macros"
for f in $(grep -rlE '<id name=|%</dimen>|name="android:[^"]*" format=|format="[^"]*" name="android:|<macro |@macro/|"@id/|android:lStar|@android:color/system_' "$RES" || true); do
  sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
            -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
            -e '/^ *<macro name=.*<\/macro> *$/d' "$f"
  [ -s "$macros" ] && sed -i -f "$macros" "$f"
  case "$f" in */values*) ;; *) sed -i 's#"@id/#"@+id/#g' "$f" ;; esac
  if [ $old_fw = 1 ]; then
    sed -i -E -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
              -e 's#[[:space:]]android:lStar="[^"]*"##g' \
              -e 's#@android:color/system_[a-z0-9_]+#\#ff808080#g' "$f"
  fi
done

# 3. aapt
asset_args=()
if [ -d "$APP_DIR/assets" ]; then asset_args+=(-A "$APP_DIR/assets"); fi
for d in "$AAR_DIR"/main/*/assets; do if [ -d "$d" ]; then asset_args+=(-A "$d"); fi; done
r2=()
if [ -n "${R_PACKAGES:-}" ] && [ -f "$R_PACKAGES" ]; then
  while read -r pkg flag; do
    [ -z "$pkg" ] && continue
    pkgs+=("$pkg"); if [ "$flag" = R2 ]; then r2+=("$pkg"); fi
  done < <(grep -v '^#' "$R_PACKAGES")
fi
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"); fi
rm -rf "$R_DIR"; mkdir -p "$R_DIR"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP_DIR/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" "${extra[@]}" \
  -J "$R_DIR" -F "$OUT_DIR/resources.ap_"

for pkg in "${r2[@]}"; do
  d="$R_DIR/${pkg//.//}"; sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

# Robolectric 4.18.1 reads exactly these keys (android_merged_resources/_assets are ignored:
# assets must be inside the apk).
mkdir -p "$ROBO_DIR/com/android/tools"
cat > "$ROBO_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$APP_DIR/AndroidManifest.xml
android_resource_apk=$OUT_DIR/resources.ap_
android_custom_package=$app_pkg
EOF
echo "aapt: R.java for $app_pkg + ${#pkgs[@]} library packages; framework $(basename "$FRAMEWORK_RES")"
