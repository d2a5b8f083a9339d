# Run by pom.xml: unpacks the AARs copied to target/aar, puts their classes in target/classes and
# compiles their res with the app's into R and the resources apk that Robolectric reads.
set -eu
cd target/aar
res="" packages=""
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d ../classes
    if [ -d "$dir/res" ]; then
        # Debian's aapt rejects <id name="…"/> in values.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
mkdir -p ../generated-sources/r
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J ../generated-sources/r -F ../resources.ap_
