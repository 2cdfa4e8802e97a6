#!/usr/bin/env python3
"""Fills an exclusion list from the build's errors: compiles, adds each source file that kotlinc or
javac reports an error in, and compiles again until the build passes.
  python3 build-tools/prune.py [LIST] [extra mvn args...]   (LIST defaults to build/excluded-sources.txt)
Files under src/main/java, stubs/java and src/test/java are added (the list applies to all three); an error in generated code stops it."""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = sys.argv[1:]
lst = os.path.abspath(args.pop(0)) if args and not args[0].startswith('-') else os.path.join(root, 'build/excluded-sources.txt')
err = re.compile(r'^\[ERROR\] (?:file://)?\S*?/(?:src|stubs|test)-in/(\S+?\.(?:kt|java))(?::\[|:\d)')

def read():
    return [l.rstrip('\n') for l in open(lst)] if os.path.exists(lst) else []

for rnd in range(1, 200):
    p = subprocess.run(['mvn', '-B', '-o', 'test-compile', '-Dexcluded.sources=' + lst] + args,
                       cwd=root, capture_output=True, text=True)
    if p.returncode == 0:
        print(f'round {rnd}: build passes; {len(read())} lines in {lst}')
        break
    bad = sorted({m.group(1) for l in p.stdout.splitlines() for m in [err.match(l)] if m})
    if not bad:
        print(p.stdout[-6000:])
        sys.exit(f'round {rnd}: the build fails outside src/main/java; see above')
    have = read()
    new = [b for b in bad if b not in set(have)]
    if not new:
        print(p.stdout[-6000:])
        sys.exit(f'round {rnd}: errors only in files already listed (the list is not applied?)')
    with open(lst, 'w') as f:
        f.write('\n'.join(sorted(set(have) | set(new))) + '\n')
    print(f'round {rnd}: {len(new)} more files listed', flush=True)
