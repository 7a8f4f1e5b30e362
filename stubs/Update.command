#!/bin/bash
# Stand-in for Update.command, the script that downloads and installs the latest SignStream
# ("--patch --install latest"). This machine reaches no update server, so it only reports the
# installed version, read from info.txt beside itself (the program's working directory), and
# changes nothing.

here=$(cd "$(dirname "$0")" && pwd)
info="$here/info.txt"
version=$(grep -E '^[[:space:]]*db_version[[:space:]]*[=:]' "$info" 2>/dev/null | head -1 | sed -E 's/^[^=:]*[=:][[:space:]]*//; s/[[:space:]]*$//')
if [ -z "$version" ]; then
	echo "No installed version found in $info." >&2
	exit 1
fi
echo "Installed SignStream version: $version"
echo "No update server is reachable from here; the installed version is kept."
exit 0
