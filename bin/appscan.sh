#!/bin/sh
# Starts the command-line program. The install root is the folder above bin/ (version.info, config/, lib/).
APPSCAN_INSTALL_DIR="$(cd "$(dirname "$0")/.." && pwd)"
exec java -Dappscan.install.dir="$APPSCAN_INSTALL_DIR" -cp "$APPSCAN_INSTALL_DIR/lib/*" com.ibm.appscan.cli.common.Main "$@"
