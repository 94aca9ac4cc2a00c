#!/bin/sh
# Stand-in for the font market server's flash script. Given the package path ($1) and the tmp path
# ($2), it installs the package's font into the fonts folder beside the tmp folder (the stand-in for
# the system's fonts), or exits 1 when the package is missing.
[ -f "$1" ] || exit 1
fonts="$(dirname "$2")/fonts"
mkdir -p "$fonts" && cp "$1" "$fonts/DroidSansFallback.ttf"
