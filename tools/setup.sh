#!/usr/bin/env bash
# Installs what the build needs beside Maven: Debian's aapt and framework-res (R and the resource table),
# and React Native 0.59.10's Maven repository, which only the npm registry serves (inside the react-native package).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rn=.deps/react-native
if [ ! -f "$rn/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar" ]; then
  mkdir -p "$rn"
  (cd "$rn" && npm pack react-native@0.59.10 --silent >/dev/null && tar xzf react-native-0.59.10.tgz --strip-components=1 package/android && rm react-native-0.59.10.tgz)
fi
