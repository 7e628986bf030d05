#!/usr/bin/env python3
"""Compiles, and names in excluded-sources.txt each file of src/main/java that the compiler reports an
error in, with the first error as the reason; again until the build compiles. A developer's tool: run it
from the project's root after bringing files back in (deleting their lines), to see what still fails."""
import re, subprocess, sys

LIST = 'excluded-sources.txt'
ERR = re.compile(r'(?:\[ERROR\] |e: )(?:file://)?\S*?/staged-src/(\S+?\.(?:kt|java))(?::\[?\s*\(?(\d+)[,:]\s*\d+\)?\]?)?:?\s*(.*)')
ANSI = re.compile(r'\x1b\[[0-9;]*m')

def run():
    p = subprocess.run(['mvn', '-q', '-o', 'compile'] + sys.argv[1:], capture_output=True, text=True)
    return p.returncode, ANSI.sub('', p.stdout + p.stderr)

while True:
    rc, log = run()
    if rc == 0:
        print('compiles'); break
    failing = {}
    lines = log.splitlines()
    for i, line in enumerate(lines):
        m = ERR.search(line)
        if m and m.group(1) not in failing:
            why = m.group(3).strip()
            if why == 'cannot find symbol':  # javac names the symbol on a later line
                why += ': ' + next((l.split('symbol:', 1)[1].strip() for l in lines[i + 1:i + 4] if 'symbol:' in l), '?')
            failing[m.group(1)] = why[:150]
    if not failing:
        print(log[-3000:]); sys.exit(1)
    with open(LIST, 'a', encoding='utf-8') as f:
        for path, why in sorted(failing.items()):
            f.write('%s # %s\n' % (path, why or 'does not compile'))
    print('excluded %d more' % len(failing), flush=True)
