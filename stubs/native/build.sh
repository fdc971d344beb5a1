#!/bin/sh
# Builds the native stand-ins (each .c file says at its top what it stands in for) into JNI
# libraries under the names the code loads, in the directory given as $1 (default target/native).
set -e
out=${1:-target/native}
src=$(dirname "$0")
home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
cc="gcc -shared -fPIC -O2 -Wall -I$home/include -I$home/include/linux"
$cc -o "$out/libsubtitle.so" "$src/subtitle.c" -lpthread
$cc -o "$out/libwonderplayer_common.so" "$src/wonderplayer.c" -lpthread
$cc -o "$out/libdlna.so" "$src/dlna.c" -lpthread
for build in neon v7vfp v6 x86sse3; do
    $cc -o "$out/libffmpeg_$build.so" "$src/ffmpeg.c"
done
