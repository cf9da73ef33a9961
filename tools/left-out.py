#!/usr/bin/env python3
"""Developer tool for the "not compiling yet" list of pom.xml (not part of the build).
usage (REPO is the checkout, e.g. .):
  tools/left-out.py REPO --try PATH...   take these src/main/java paths (files or folder prefixes) out of the pom's
                              "not compiling yet" list, compile once, print the errors (all files)
  tools/left-out.py REPO --fixpoint      compile repeatedly, moving every erroring file into the list, until green
  tools/left-out.py REPO --errors PATH.. compile once and print only errors of files under these prefixes
Outputs the full log to REPO/target/compile.log. Each compile starts from empty target/classes."""
import re, subprocess, sys, os
repo = os.path.abspath(sys.argv[1]); mode = sys.argv[2]; args = sys.argv[3:]
os.chdir(repo)
B, E = '<!-- BEGIN left-out -->', '<!-- END left-out -->'
def read():
    s = open('pom.xml').read()
    return re.findall(r'<exclude>([^<]+)</exclude>', s[s.index(B)+len(B):s.index(E)])
def write(ex):
    s = open('pom.xml').read(); ind = '                    '
    body = ''.join(f'\n{ind}<exclude>{e}</exclude>' for e in sorted(set(ex)))
    open('pom.xml', 'w').write(s[:s.index(B)+len(B)] + body + '\n' + ind + s[s.index(E):])
def compile_():
    subprocess.run('rm -rf target/classes target/kotlin-ic target/maven-status', shell=True)
    r = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    os.makedirs('target', exist_ok=True); open('target/compile.log', 'w').write(out)
    root = re.escape(repo + '/target/staged-java/')
    errs = set(re.findall(r'\[ERROR\] file://' + root + r'([^:]+\.kt):\d', out)) | set(re.findall(r'\[ERROR\] ' + root + r'([^:]+\.(?:java|kt)):', out))
    lines = sorted(set(l for l in out.splitlines() if l.startswith('[ERROR] ') and 'staged-java/' in l))
    lines = [l.replace('file://' + repo + '/target/staged-java/', '').replace(repo + '/target/staged-java/', '') for l in lines]
    return r.returncode, errs, lines
if mode == '--try':
    ex = read(); keep = [e for e in ex if not any(e == a or e.startswith(a.rstrip('/') + '/') for a in args)]
    write(keep); rc, errs, lines = compile_()
    print(f'rc={rc}; files with errors: {len(errs)}'); print('\n'.join(lines))
elif mode == '--errors':
    rc, errs, lines = compile_()
    print(f'rc={rc}; files with errors: {len(errs)}')
    print('\n'.join(l for l in lines if any(l[8:].startswith(a) for a in args)))
elif mode == '--fixpoint':
    for it in range(30):
        rc, errs, lines = compile_()
        print(f'iter {it}: rc={rc} excluded={len(read())} erroring={len(errs)}', flush=True)
        if rc == 0: break
        if not errs: print('\n'.join(open('target/compile.log').read().splitlines()[-40:])); break
        write(read() + sorted(errs))
