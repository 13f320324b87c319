#!/usr/bin/env bash
# Compiles every source of src/main/java and stubs/ (the CI build's exclusion list aside) with
# javac and lists the errors in target/full-compile/errors.txt (or $FULL_COMPILE_OUT/errors.txt);
# prints the error count last.
set -uo pipefail
cd "$(dirname "$0")/../.."
out=${FULL_COMPILE_OUT:-target/full-compile}
rm -rf "$out"; mkdir -p "$out/classes"
# AARs, R classes and the class path; one build at a time may write target/
mkdir -p target
flock target/.lock bash -c "mvn -B -q generate-sources > '$out/mvn.log' 2>&1 && cp -r target/generated-sources/r '$out/r'" \
  || { cat "$out/mvn.log"; exit 1; }
find src/main/java stubs "$out/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -d "$out/classes" -cp "target/classes:$(cat target/classpath.txt)" -sourcepath "" @"$out/sources.txt" \
  > "$out/errors.txt" 2>&1
grep -c ': error:' "$out/errors.txt" || true
