#!/bin/bash
# Stand-in for GetSignBank.command, the script that fetches, updates and removes the ASLLRP Sign
# Bank (signbank/globalSignBank.xml) from its server. This machine reaches no such server, so it
# installs the small sample bank kept in stubs/signbank-sample/ instead.
#
# It works on the signbank/ folder beside itself (the program's working directory, where the
# program runs it from) and is called as the program calls it:
#   GetSignBank.command                  install or update: copies the sample globalSignBank.xml into
#                                        signbank/ and creates an empty localSignBank.xml if none is there
#   GetSignBank.command --uninstall      removes signbank/globalSignBank.xml (the user's own
#                                        localSignBank.xml stays)
#   GetSignBank.command --check_asllrp   exit 0 when a globalSignBank.xml is installed, 1 when not
#   GetSignBank.command --check_outdated exit 0 when the installed bank has a lower schema or data
#                                        version than the sample, 1 when it is up to date
# The sample is found at $SIGNBANK_SAMPLE, else in signbank-sample/ beside this script, beside
# ../stubs/ or in a folder on PATH (the README's start command puts stubs/ on PATH).

here=$(cd "$(dirname "$0")" && pwd)
bank="$here/signbank"
global="$bank/globalSignBank.xml"
local="$bank/localSignBank.xml"

find_sample() {
	local d dirs
	IFS=: read -r -a dirs <<< "$PATH"
	for d in "$SIGNBANK_SAMPLE" "$here/signbank-sample" "$here/../stubs/signbank-sample" "${dirs[@]/%//signbank-sample}"; do
		if [ -n "$d" ] && [ -f "$d/globalSignBank.xml" ]; then
			echo "$d"
			return 0
		fi
	done
	return 1
}

# attribute NAME FILE: the value of NAME on the file's SIGNBANK element
attribute() {
	tr '\n' ' ' < "$2" | grep -o '<SIGNBANK[^>]*>' | grep -o " $1=\"[^\"]*\"" | head -1 | cut -d'"' -f2
}

# older A B: true when version A is lower than version B
older() {
	[ "$1" != "$2" ] && [ "$(printf '%s\n%s\n' "$1" "$2" | sort -V | head -1)" = "$1" ]
}

case "$1" in
	--check_asllrp)
		[ -f "$global" ] && exit 0
		exit 1
		;;
	--check_outdated)
		[ -f "$global" ] || exit 1
		sample=$(find_sample) || exit 1
		for a in SCHEMA_VERSION DATA_VERSION; do
			if older "$(attribute $a "$global")" "$(attribute $a "$sample/globalSignBank.xml")"; then
				exit 0
			fi
		done
		exit 1
		;;
	--uninstall)
		if [ -f "$global" ]; then
			rm -f "$global"
			echo "The sign bank was removed from $bank (your localSignBank.xml is kept)."
		else
			echo "No sign bank is installed in $bank."
		fi
		exit 0
		;;
	"")
		sample=$(find_sample) || { echo "No sample sign bank found (set SIGNBANK_SAMPLE)." >&2; exit 1; }
		mkdir -p "$bank" || exit 1
		cp "$sample/globalSignBank.xml" "$global" || exit 1
		if [ ! -f "$local" ]; then
			printf '<?xml version="1.0" encoding="UTF-8"?>\n<SIGNBANK SCHEMA_VERSION="%s" DATA_VERSION="1" AUTHOR="" DATE_CREATED="%s" DATE_MODIFIED="%s" REDIRECT=""/>\n' \
				"$(attribute SCHEMA_VERSION "$global")" "$(date +%F)" "$(date +%F)" > "$local"
		fi
		echo "Sign bank version $(attribute DATA_VERSION "$global") installed in $bank."
		echo "Restart SignStream to use it."
		exit 0
		;;
	*)
		echo "usage: $0 [--uninstall | --check_asllrp | --check_outdated]" >&2
		exit 2
		;;
esac
