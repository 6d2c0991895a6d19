#!/bin/bash
# Keeps the ButterKnife bindings the tree holds: drops each generated *_ViewBinding.java that has a checked-in twin,
# so javac sees one copy of every binding class (run after the butterknife execution of maven-compiler-plugin).
set -euo pipefail
gen=target/generated-sources/butterknife
[ -d "$gen" ] || exit 0
(cd "$gen" && find . -name '*_ViewBinding.java') | while read -r f; do
  if [ -f "src/main/java/$f" ]; then rm "$gen/$f"; fi
done
