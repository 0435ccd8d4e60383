import re,sys
# usage: excl.py FILE_WITH_EXCLUDED_PATHS  -> rewrites pom's exclude list
paths=[l.strip() for l in open(sys.argv[1]) if l.strip()]
s=open('pom.xml').read()
s=re.sub(r'\s*<exclude>[^<]*</exclude>','',s)
ex=''.join('\n            <exclude>com/dalderen/tenant/%s</exclude>'%p for p in sorted(paths))
s=s.replace('<!-- first-commit files not yet in the build; this list only shrinks -->','<!-- first-commit files not yet in the build; this list only shrinks -->'+ex)
open('pom.xml','w').write(s)
