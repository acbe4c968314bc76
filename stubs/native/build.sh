#!/bin/sh
# Builds the stand-in of the audio kit's native library (libwelnoza.so, see welnoza.c) into OUTDIR.
# Needs gcc, pkg-config, a JDK and FFmpeg's development files
# (libavformat-dev libavcodec-dev libswresample-dev libavutil-dev).
set -e
OUTDIR=${1:?usage: build.sh OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
# The JNI headers of the JDK that the default javac belongs to.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$OUTDIR"
gcc -shared -fPIC -O2 -Wall -o "$OUTDIR/libwelnoza.so" "$HERE/welnoza.c" \
	-I"$JDK/include" -I"$JDK/include/linux" \
	$(pkg-config --cflags --libs libavformat libavcodec libswresample libavutil)
