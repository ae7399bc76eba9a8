#!/usr/bin/env bash
# Compiles the app's resources with those of the support/play-services AARs into R classes and
# target/resources.ap_ (read by Robolectric), and unzips the AARs' classes onto the class path.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
    case "$aar" in
      */androidx.test.*) unzip -qo "$d/classes.jar" -d $t/test-classes -x 'META-INF/*' ;;
      *) [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' ;;
    esac
  fi
  # The androidx parts repeat the support library's resources under the same names; their R
  # classes come from those (--extra-packages), so their own res/ is left out.
  case "$aar" in */androidx.test.*|*/androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
