#!/usr/bin/env python3
# generate-sources step: sources minus sources-excluded.txt, AAR classes, aapt + R, Robolectric config
import fnmatch, hashlib, io, os, re, shutil, struct, subprocess, sys, zipfile

B = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(B, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'   # Debian: android-framework-res (API 29)
# R packages of the app's own modules that the code imports (one resource set, so one set of ids)
APP_R_PACKAGES = ['cn.gallelia.android.note', 'cn.gallelia.android.course3', 'cn.gallelia.android.user',
                  'cn.gallelia.photopicker', 'lib.player.core', 'cn.fendavo.player', 'cn.gallelia.view.lyric',
                  'lib.base.core', 'cn.gallelia.common', 'cn.gallelia.framework']
SKIP = re.compile(r'^(META-INF/(MANIFEST\.MF|[^/]+\.(SF|RSA|DSA|EC))|module-info\.class|.*/)$')
# AARs built against the support library: its names made AndroidX's, as Jetifier does in an AndroidX build
JETIFY = {'arouter-api': [(b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
                          (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
                          (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
                          (b'android/support/annotation/', b'androidx/annotation/')]}


def log(msg):
    print('[android_build] ' + msg)


def aar_list(name):   # written by dependency:build-classpath, in Maven's resolution order
    p = os.path.join(T, name)
    return [x for x in open(p).read().strip().split(os.pathsep) if x] if os.path.exists(p) else []


def fix_res(name, data):
    # AAR resources are made for aapt2; aapt1 rejects <id name/>, android: attrs with a format, @id before @+id
    if re.match(r'res/values[^/]*/', name):
        s = data.decode('utf-8')
        s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<attr\s[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'\1', s)
        s = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', s)
        return s.encode('utf-8')
    return data.replace(b'"@id/', b'"@+id/') if name.endswith('.xml') else data


def explode_aar(aar, classes_dir):
    # classes.jar + libs/*.jar -> classes_dir; res/, assets/ -> target/aar/<name-hash>
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4] + '-' + hashlib.md5(aar.encode()).hexdigest()[:6])
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                data = z.read(n)
                name = os.path.basename(aar).rsplit('-', 1)[0]
                if name in JETIFY:
                    raw, fixed = os.path.join(T, name + '.jar'), os.path.join(T, name + '-jetified.jar')
                    open(raw, 'wb').write(data)
                    rewrite_jar(raw, fixed, JETIFY[name])
                    data = open(fixed, 'rb').read()
                jar = zipfile.ZipFile(io.BytesIO(data))
                for e in jar.infolist():
                    if not SKIP.match(e.filename):
                        os.makedirs(os.path.dirname(os.path.join(classes_dir, e.filename)), exist_ok=True)
                        open(os.path.join(classes_dir, e.filename), 'wb').write(jar.read(e))
            elif n.startswith(('res/', 'assets/')) and not n.endswith('/') and not os.path.exists(os.path.join(out, n)):
                os.makedirs(os.path.dirname(os.path.join(out, n)), exist_ok=True)
                open(os.path.join(out, n), 'wb').write(fix_res(n, z.read(n)))
        m = re.search(r'package\s*=\s*"([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8'))
    dirs = [os.path.join(out, d) for d in ('res', 'assets')]
    return (m.group(1) if m else None,) + tuple(d if os.path.isdir(d) else None for d in dirs)


def unshade(src, dest):
    # kotlin-android-extensions is built for kotlin-compiler-embeddable (com.intellij relocated under
    # org.jetbrains.kotlin); kotlin-maven-plugin runs kotlin-compiler: undo the relocation in the constant pools
    rewrite_jar(src, dest, [(b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/'),
                            (b'org.jetbrains.kotlin.com.intellij.', b'com.intellij.')])


def rewrite_jar(src, dest, pairs):
    # copies a jar with the given replacements made in the UTF-8 constants of its class files
    if os.path.exists(dest) and os.path.getmtime(dest) >= os.path.getmtime(src):
        return
    size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

    def fix(b):
        count, out, i, idx = struct.unpack('>H', b[8:10])[0], [b[:10]], 10, 1
        while idx < count:
            tag = b[i]
            if tag == 1:
                n = struct.unpack('>H', b[i + 1:i + 3])[0]
                s = b[i + 3:i + 3 + n]
                for old, new in pairs:
                    s = s.replace(old, new)
                out.append(b'\x01' + struct.pack('>H', len(s)) + s)
                i += 3 + n
            else:
                out.append(b[i:i + 1 + size[tag]])
                i += 1 + size[tag]
            idx += 2 if tag in (5, 6) else 1
        return b''.join(out) + b[i:]
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as zout:
        for e in zin.infolist():
            data = zin.read(e)
            zout.writestr(e.filename, fix(data) if e.filename.endswith('.class') else data)


def sync_sources():
    src, dest, listing = os.path.join(B, 'src/main/java'), os.path.join(T, 'generated-sources/app-src'), \
        os.path.join(B, 'sources-excluded.txt')
    pats = [l.split('#')[0].strip() for l in open(listing)] if os.path.exists(listing) else []
    pats, used, kept = [p for p in pats if p], set(), 0
    shutil.rmtree(dest, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src).replace(os.sep, '/')
            hit = [p for p in pats if fnmatch.fnmatchcase(rel, p)]
            used.update(hit)
            if not hit:
                os.makedirs(os.path.dirname(os.path.join(dest, rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, f), os.path.join(dest, rel))
                kept += 1
    for p in set(pats) - used:
        log('WARNING: exclude pattern matches nothing: ' + p)
    log('sources: %d copied, %d patterns excluded' % (kept, len(pats)))


def write_r(gen, app_pkg, lib_pkgs):
    # The app R's nested classes made non-final; each library package gets an R whose nested classes
    # extend them (static fields resolve through the superclass), instead of aapt --extra-packages copies
    app_r = os.path.join(gen, *app_pkg.split('.'), 'R.java')
    src = re.sub(r'public static final class (\w+) \{', r'public static class \1 {', open(app_r).read())
    open(app_r, 'w').write(src)
    types = re.findall(r'public static class (\w+) \{', src)
    for pkg in lib_pkgs:
        if os.path.exists(os.path.join(T, 'generated-sources/app-src', *pkg.split('.'), 'R.java')):
            continue    # the sources hold this package's R (androidx ktx R with fixed ids): a second one would clash
        os.makedirs(os.path.join(gen, *pkg.split('.')), exist_ok=True)
        body = ''.join('  public static final class %s extends %s.R.%s {}\n' % (t, app_pkg, t) for t in types)
        open(os.path.join(gen, *pkg.split('.'), 'R.java'), 'w').write('package %s;\npublic final class R {\n%s}\n' % (pkg, body))


def write_build_config(gen, pkg):
    # what the Android build would generate for the release variant
    open(os.path.join(gen, *pkg.split('.'), 'BuildConfig.java'), 'w').write(
        'package %s;\n\npublic final class BuildConfig {\n'
        '    public static final boolean DEBUG = false;\n'
        '    public static final String APPLICATION_ID = "%s";\n'
        '    public static final String BUILD_TYPE = "release";\n'
        '    public static final int VERSION_CODE = 1;\n'
        '    public static final String VERSION_NAME = "1.0.0";\n'
        '    public static final boolean BETA = false;\n}\n' % (pkg, pkg))


def main():
    unshade(os.path.join(T, 'kotlin-plugins/kotlin-android-extensions.jar'),
            os.path.join(T, 'kotlin-plugins/kotlin-android-extensions-unshaded.jar'))
    sync_sources()
    main_aars = aar_list('aars-main.txt')
    test_aars = [a for a in aar_list('aars-test.txt') if a not in main_aars]
    res, assets, pkgs = [], [], []
    for aar in main_aars:
        pkg, r, a = explode_aar(aar, os.path.join(T, 'classes'))
        res += [r] if r else []
        assets += [a] if a else []
        pkgs += [pkg] if pkg and pkg not in pkgs else []
    for aar in test_aars:
        explode_aar(aar, os.path.join(T, 'test-classes'))
    log('AARs: %d main -> target/classes, %d test-only -> target/test-classes' % (len(main_aars), len(test_aars)))

    manifest = os.path.join(B, 'src/main/AndroidManifest.xml')
    app_pkg = re.search(r'package\s*=\s*"([^"]+)"', open(manifest).read()).group(1)
    gen, apk = os.path.join(T, 'generated-sources/r'), os.path.join(T, 'app-resources.ap_')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', apk]
    for d in [os.path.join(B, 'src/main/res')] + res:           # first -S wins on duplicates
        cmd += ['-S', d] if os.path.isdir(d) else []
    for d in [os.path.join(B, 'src/main/assets')] + assets:
        cmd += ['-A', d] if os.path.isdir(d) else []
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, universal_newlines=True)
    if r.returncode:
        sys.exit(r.stdout + '\n[android_build] aapt failed')
    libs = [p for p in pkgs if p != app_pkg] + APP_R_PACKAGES
    write_r(gen, app_pkg, libs)
    write_build_config(gen, app_pkg)
    log('aapt: %d res dirs; R for %s + %d library packages' % (len(res) + 1, app_pkg, len(libs)))

    cfg = os.path.join(T, 'test-classes/com/android/tools')   # read by Robolectric (binary resources)
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (manifest, apk, app_pkg))


if __name__ == '__main__':
    main()
