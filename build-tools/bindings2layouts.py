#!/usr/bin/env python3
"""Writes, for each view-binding class in src/main/java, the layout that it inflates and binds: the
root view of its type, each view it looks up by id with its type, and an <include> for each nested
binding. Layouts that already exist in src/main/res/layout are left alone.
  python3 build-tools/bindings2layouts.py [--force NAME...]"""
import os, re, sys
from collections import OrderedDict

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
out = os.path.join(root, 'src/main/res/layout')
force = set(sys.argv[2:]) if sys.argv[1:2] == ['--force'] else set()
PLAIN = {'View', 'ViewStub', 'SurfaceView', 'TextureView'}
LEAF = {'TextView', 'ImageView', 'View', 'RecyclerView', 'EditText', 'Button', 'AppCompatTextView',
        'AppCompatImageView', 'ProgressBar', 'SeekBar', 'CheckBox', 'Switch', 'WebView', 'VideoView'}


def snake(name):
    return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', name).lower()


layouts, by_class = OrderedDict(), {}
for d, _, files in os.walk(src):
    for f in files:
        if not f.endswith('Binding.java'):
            continue
        text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
        if 'implements ViewBinding' not in text:
            continue
        m = re.search(r'R\.layout\.(\w+)', text)
        if not m:
            continue
        pkg = re.search(r'^package ([\w.]+);', text, re.M).group(1)
        imports = {i.split('.')[-1]: i for i in re.findall(r'^import ([\w.]+);', text, re.M)}
        rt = re.search(r'private final ([\w.]+) rootView_?;', text)
        rtype = rt.group(1) if rt else 'View'
        if rtype == 'View':
            cast = re.search(r'\(\((\w+)\) rootView\b', text)
            rtype = cast.group(1) if cast else 'LinearLayout'
        merge = re.search(r'inflater\.inflate\(R\.layout\.\w+, parent\);', text) is not None
        fields = dict((n, t) for t, n in re.findall(r'public final ([\w.]+) (\w+);', text))
        views, last, var_id = [], None, OrderedDict()
        for line in text.splitlines():
            a = re.search(r'\bid = R\.id\.(\w+);', line)
            if a:
                last = a.group(1)
            b = re.search(r'([\w.<>]+) (\w+) = (?:\([\w.]+\) )?(?:ViewBindings\.findChildViewById\(\w+, |\w+\.findViewById\()(?:R\.id\.(\w+)|id)\)', line)
            if b:
                var_id[b.group(2)] = [b.group(3) or last, fields.get(b.group(2), b.group(1))]
            c = re.search(r'(\w+Binding) \w+ = \w+Binding\.bind\((\w+)\)', line)
            if c and c.group(2) in var_id:
                var_id[c.group(2)][1] = c.group(1)
        views = [(i, t) for i, t in var_id.values() if i]
        rootid = None
        rm = re.search(r'([\w.]+) (\w+) = \([\w.]+\) rootView;', text)
        if rm and rm.group(2) in fields:
            rootid = snake(rm.group(2))

        def fqn(t):
            if '.' in t or t.endswith('Binding'):
                return t
            full = imports.get(t)
            if full is None:
                return t if t in PLAIN or t in ('TextView', 'ImageView') else pkg + '.' + t
            if full.startswith(('android.widget.', 'android.webkit.')) or (full.startswith('android.view.') and t in PLAIN):
                return t
            return full
        cls = f[:-5]
        by_class[cls] = m.group(1)
        entry = layouts.setdefault(m.group(1), {'root': 'merge' if merge else fqn(rtype), 'rootid': rootid,
                                                'views': OrderedDict()})
        for idname, t in views:
            entry['views'].setdefault(idname, fqn(t))

os.makedirs(out, exist_ok=True)
written = 0
for name, e in layouts.items():
    path = os.path.join(out, name + '.xml')
    if os.path.exists(path) and name not in force:
        continue
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    tag = e['root']
    kids = []
    for idname, t in e['views'].items():
        if t.endswith('Binding'):
            inc = by_class.get(t.split('.')[-1])
            if inc and inc != name:
                merge_child = layouts.get(inc, {}).get('root') == 'merge'
                kids.append(f'<include layout="@layout/{inc}"' + ('' if merge_child else f' android:id="@+id/{idname}"')
                            + ' android:layout_width="match_parent" android:layout_height="wrap_content" />')
            continue
        kids.append(f'<{t} android:id="@+id/{idname}" android:layout_width="match_parent" android:layout_height="wrap_content" />')
    short = tag.split('.')[-1]
    lines = ['<?xml version="1.0" encoding="utf-8"?>']
    if tag == 'merge':
        lines.append(f'<merge {ns}>')
        lines += ['    ' + k for k in kids]
        lines.append('</merge>')
    else:
        attrs = f'{ns}\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"'
        if e['rootid']:
            attrs += f'\n    android:id="@+id/{e["rootid"]}"'
        if 'LinearLayout' in short:
            attrs += '\n    android:orientation="vertical"'
        if short in LEAF or short.endswith(('TextView', 'ImageView', 'RecyclerView')):
            kids = []
        if 'ScrollView' in short and len(kids) > 1:
            kids = ['<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">'] \
                + ['    ' + k for k in kids] + ['</LinearLayout>']
        if kids:
            lines.append(f'<{tag} {attrs}>')
            lines += ['    ' + k for k in kids]
            lines.append(f'</{tag}>')
        else:
            lines.append(f'<{tag} {attrs} />')
    with open(path, 'w') as fh:
        fh.write('\n'.join(lines) + '\n')
    written += 1
print(f'{written} layouts written, {len(layouts)} binding layouts in all')
