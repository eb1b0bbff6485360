#!/bin/bash
# Starts the app on the phone stand-in: build/start.sh MUSIC_FOLDER [PLAYLISTS_JSON] [STEPS_FILE]
cd "$(dirname "$0")/.."
abs() { [ -n "$1" ] && echo "$(cd "$(dirname "$1")" && pwd)/$(basename "$1")"; }
exec mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dmusic="$(abs "$1")" -Dplaylists="$(abs "$2")" -Dsteps="$(abs "$3")"
