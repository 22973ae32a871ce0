#!/bin/bash
# Part of the build (pom.xml): unpacks each AAR that Maven copied, puts its classes beside the app's,
# and makes with Debian's aapt the R classes (the app's and each AAR package's) and the resource APK
# that Robolectric loads.
# Arguments: the folder of the copied AARs, framework-res.apk, target/, target/classes.
set -e
aars=$1; framework=$2; target=$3; classes=$4
res=(); packages=()
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
	dir=${aar%.aar}
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir"
	fi
	if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
