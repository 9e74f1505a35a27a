#!/usr/bin/env python3
# process-classes step: ARouter's own compiler (RouteProcessor) over the compiled @Route classes, Java and Kotlin
# alike (javac processes class files named on its command line), then the route tables it writes are compiled.
import os, re, shutil, subprocess, sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from android_build import rewrite_jar

B, JAVAC, CP = os.path.abspath(sys.argv[1]), sys.argv[2], sys.argv[3]
T = os.path.join(B, 'target')
src = os.path.join(T, 'generated-sources/app-src')
names = []
for root, _, files in os.walk(src):
    for f in files:
        text = open(os.path.join(root, f), encoding='utf-8').read()
        if f.endswith(('.java', '.kt')) and re.search(r'^@Route\(', text, re.M):
            names.append(re.search(r'^package ([\w.]+)', text, re.M).group(1) + '.' + f.rsplit('.', 1)[0])
gen = os.path.join(T, 'generated-sources/arouter')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
classes = os.path.join(T, 'classes')
cp = classes + os.pathsep + CP
# the compiler names the support library's Fragment; jetify it, as an AndroidX build does to annotation processors
compiler = [p for p in CP.split(os.pathsep) if 'arouter-compiler' in p][0]
jetified = os.path.join(T, 'arouter-compiler-jetified.jar')
rewrite_jar(compiler, jetified, [(b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment')])
processors = CP.replace(compiler, jetified)
if names:
    subprocess.run([JAVAC, '-proc:only', '-processor', 'com.alibaba.android.arouter.compiler.processor.RouteProcessor',
                    '-AAROUTER_MODULE_NAME=app', '-cp', cp, '-processorpath', processors, '-s', gen, '-d', classes] + names,
                   check=True)
    tables = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
    subprocess.run([JAVAC, '-nowarn', '--release', '8', '-proc:none', '-cp', cp, '-d', classes] + tables, check=True)
print('[arouter] %d routed classes, %d route tables' % (len(names), len(
    [f for _, _, fs in os.walk(gen) for f in fs if f.endswith('.java')])))
