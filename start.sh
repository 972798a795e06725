#!/usr/bin/env bash
# Builds MCD Control, assembles its runtime (Equinox + Eclipse 4.27 e4 bundles + the program's bundles),
# writes config.ini and starts it. A restart (exit code 23, IWorkbench.restart) starts it again.
#   ./start.sh [workspace folder]     (default: runtime/target/workspace)
# MCD_SKIP_BUILD=1 skips the Maven build.
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$(pwd)
WORKSPACE=$(realpath -m "${1:-runtime/target/workspace}")
[ -n "${MCD_SKIP_BUILD:-}" ] || mvn -B -q install -DskipTests

RUNTIME=$ROOT/runtime/target
PLUGINS=$RUNTIME/plugins
CONFIG=$RUNTIME/configuration
# Bundles that look up files beside their classes (icons/, sounds/, data/, lib/) run unpacked.
APP_DIR=$PLUGINS/com.obtelio.let2_1.0.0
rm -rf "$APP_DIR" && mkdir -p "$APP_DIR" && (cd "$APP_DIR" && jar xf "$PLUGINS/com.obtelio.let2-1.0.0.jar")

FRAMEWORK=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
LAUNCHER=$(ls "$PLUGINS"/org.eclipse.equinox.launcher-[0-9]*.jar)
bundles=()
for f in "$PLUGINS"/*.jar "$APP_DIR"; do
	case "$(basename "$f")" in
		org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*|com.obtelio.let2-1.0.0.jar) continue ;;
		org.eclipse.equinox.common-*) f="$f@2:start" ;;
		org.apache.felix.scr-*|org.eclipse.equinox.event-*) f="$f@2:start" ;;
		org.eclipse.core.runtime-*|com.obtelio.let2.util.nls-*|com.obtelio.let2.stubs-*|com.obtelio.let2_1.0.0) f="$f@start" ;;
	esac
	bundles+=("reference:file:$f")
done
rm -rf "$CONFIG" && mkdir -p "$CONFIG"   # the registry cache keeps bundle ids: start from a clean configuration
{
	echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.product=com.obtelio.let2.app.mcd.control.product"
	echo "osgi.framework=file:$FRAMEWORK"
} > "$CONFIG/config.ini"

# No sound card here: the ALSA stand-in in stubs/alsa sends what is played to a file.
if [ -z "${ALSA_CONFIG_PATH:-}" ] && ! grep -qv "no soundcards" /proc/asound/cards 2>/dev/null; then
	export ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$ROOT/stubs/alsa/asound.conf
fi

while true; do
	rc=0
	java -Dosgi.framework="file:$FRAMEWORK" -jar "$LAUNCHER" -clean -configuration "$CONFIG" -data "$WORKSPACE" -consoleLog || rc=$?
	[ "$rc" -eq 23 ] || exit "$rc"
done
