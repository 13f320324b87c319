#!/usr/bin/env python3
"""Writes the CI build's exclusion list into pom.xml: every source that does not compile, and
every source that names one of those, until the rest compiles on its own (a set closed under
references). Run after src/build/full-compile.sh; run again whenever sources are added or mended."""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", ".."))
ROOTS = ["src/main/java", "stubs"]
OUT = "target/full-compile"

files = {}  # path -> (root, package, simple name, text)
for root in ROOTS:
    for d, _, names in os.walk(root):
        for n in names:
            if n.endswith(".java"):
                p = os.path.join(d, n)
                text = open(p, encoding="utf-8", errors="replace").read()
                m = re.search(r"^\s*package\s+([\w.]+)\s*;", text, re.M)
                files[p] = (root, m.group(1) if m else "", n[:-5], text)

def error_files(log):
    return {os.path.normpath(m) for m in re.findall(r"^(\S+\.java):\d+: error:", log, re.M)}

# who names whom: an import or a qualified name, or a simple name of the same or a star-imported package
by_simple = {}
for p, (_, pkg, name, _) in files.items():
    by_simple.setdefault(name, []).append(p)
deps = {}
for p, (_, pkg, name, text) in files.items():
    stars = set(re.findall(r"^\s*import\s+([\w.]+)\.\*\s*;", text, re.M)) | {pkg}
    words = set(re.findall(r"\b[A-Z]\w*", text))
    deps[p] = {q for w in words for q in by_simple.get(w, []) if q != p and
               (files[q][1] in stars or (files[q][1] + "." + w) in text)}

bad = error_files(open(os.path.join(OUT, "errors.txt")).read()) & set(files)
while True:
    changed = True
    while changed:
        changed = False
        for p in files:
            if p not in bad and deps[p] & bad:
                bad.add(p); changed = True
    good = sorted(p for p in files if p not in bad)
    with open("target/ci-set-sources.txt", "w") as f:
        f.write("\n".join(good + [os.path.join(d, n) for d, _, ns in os.walk(os.path.join(OUT, "r")) for n in ns]))
    cp = "target/classes:" + open("target/classpath.txt").read().strip()
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-proc:none", "-Xmaxerrs", "100000",
                        "-d", "target/ci-set-classes", "-cp", cp, "-sourcepath", "", "@target/ci-set-sources.txt"],
                       capture_output=True, text=True)
    new = (error_files(r.stderr) & set(files)) - bad
    if r.returncode == 0 or not new:
        break
    bad |= new

pom = open("pom.xml").read()
lines = "".join(f"            <exclude>{os.path.relpath(p, files[p][0])}</exclude>\n" for p in sorted(bad))
pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(files) - len(bad)} sources in the CI build, {len(bad)} left out")
