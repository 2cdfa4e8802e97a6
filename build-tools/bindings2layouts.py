#!/usr/bin/env python3
"""Writes, for each view-binding class in src/main/java, the layout that it inflates and binds: the
root view of its type, each view it looks up by id with its type, and an <include> for each nested
binding, laid out as one column in binding field order (a ConstraintLayout's children chained top to
bottom, a RelativeLayout's each below the one before, a LinearLayout vertical, a FrameLayout's in a
vertical LinearLayout); list item roots wrap their content, text views wrap their text, images and
plain views get a visible size. Layouts that already exist in src/main/res/layout are left alone.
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

# Bindings that a list adapter or view holder inflates: their roots wrap their content.
listed = set()
for d, _, files in os.walk(src):
    for f in files:
        if f.endswith(('.java', '.kt')):
            text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            if 'ViewHolder' in text or 'Adapter' in text:
                listed.update(re.findall(r'(\w+Binding)\.inflate\(', text))
items = {by_class[c] for c in listed if c in by_class}
TEXT = ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'Switch', 'Chip')
FILL = ('RecyclerView', 'ViewPager', 'ViewPager2', 'WebView', 'ListView', 'GridView', 'SurfaceView', 'TextureView',
        'VideoView', 'PlayerView', 'RecyclerViewWrapper')


def size(t, idname, item):
    """Width, height and extra attributes of a bound view: text wraps, images and plain views get a
    visible size, lists and pagers take the room left (weight or 0dp in a chain)."""
    s = t.split('.')[-1]
    if s.endswith('EditText'):
        return 'match_parent', 'wrap_content', ' android:minHeight="48dp"'
    if s.endswith(TEXT):
        return 'wrap_content', 'wrap_content', ''
    if s.endswith(('ImageView', 'ImageButton', 'ImageFilterView')) or 'Avatar' in s:
        return 'wrap_content', 'wrap_content', ' android:minWidth="48dp" android:minHeight="48dp"'
    if s == 'View':
        if re.search(r'line|divider|driver|divide', idname):
            return 'match_parent', '1dp', ''
        return 'match_parent', '48dp', ''
    if s.endswith(FILL):
        return 'match_parent', 'wrap_content' if item else 'fill', ' android:minHeight="120dp"' if item else ''
    return 'match_parent', 'wrap_content', ''


def kind(short):
    if short.endswith('ConstraintLayout'):
        return 'constraint'
    if short.endswith('RelativeLayout') or short == 'ChildVpLayout':
        return 'relative'
    if short.endswith('LinearLayout'):
        return 'linear'
    if short.endswith(('FrameLayout', 'CoordinatorLayout', 'MediaFragmentContainer', 'CardView')):
        return 'frame'
    return 'other'


def place(children, k):
    """Lays the children out as one column, top to bottom, in binding field order."""
    out, ids = [], [c[0] for c in children]
    fill = any(c[3] == 'fill' for c in children)
    for n, (idname, open_, w, h, extra) in enumerate(children):
        a = ''
        if h == 'fill' and k == 'relative' and n < len(ids) - 1:
            h, extra = 'wrap_content', extra + ' android:minHeight="200dp"'
        if h == 'fill':
            h = '0dp' if k in ('constraint', 'linear') else 'match_parent'
            if k == 'linear':
                a += ' android:layout_weight="1"'
        if k == 'constraint':
            w = '0dp' if w == 'match_parent' else w
            a += ' app:layout_constraintStart_toStartOf="parent" app:layout_constraintEnd_toEndOf="parent"'
            a += ' app:layout_constraintTop_toTopOf="parent"' if n == 0 else f' app:layout_constraintTop_toBottomOf="@id/{ids[n - 1]}"'
            a += ' app:layout_constraintBottom_toBottomOf="parent"' if n == len(ids) - 1 else f' app:layout_constraintBottom_toTopOf="@id/{ids[n + 1]}"'
            if n == 0:
                a += ' app:layout_constraintVertical_chainStyle="spread"' if fill else \
                    ' app:layout_constraintVertical_chainStyle="packed" app:layout_constraintVertical_bias="0"'
        elif k == 'relative' and n > 0:
            a += f' android:layout_below="@id/{ids[n - 1]}"'
        out.append(f'{open_} android:layout_width="{w}" android:layout_height="{h}"{extra}{a} />')
    return out


os.makedirs(out, exist_ok=True)
written = 0
for name, e in layouts.items():
    path = os.path.join(out, name + '.xml')
    if os.path.exists(path) and name not in force:
        continue
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    tag = e['root']
    short = tag.split('.')[-1]
    item = name in items or re.search(r'(^|_)item(_|$)', name) is not None
    k = kind(short) if tag != 'merge' else 'merge'
    scroll = 'ScrollView' in short
    wrap = scroll or k in ('frame', 'other') and len(e['views']) > 1
    inner = 'linear' if wrap else k
    children = []
    for idname, t in e['views'].items():
        if t.endswith('Binding'):
            inc = by_class.get(t.split('.')[-1])
            if inc and inc != name:
                merge_child = layouts.get(inc, {}).get('root') == 'merge'
                children.append(('' if merge_child else idname, f'<include layout="@layout/{inc}"' +
                                 ('' if merge_child else f' android:id="@+id/{idname}"'), 'match_parent', 'wrap_content', ''))
            continue
        w, h, extra = size(t, idname, item or scroll or inner in ('merge', 'other'))
        children.append((idname, f'<{t} android:id="@+id/{idname}"', w, h, extra))
    kids = place([c for c in children if c[0]], inner) + \
        [f'{c[1]} android:layout_width="{c[2]}" android:layout_height="{c[3]}" />' for c in children if not c[0]]
    lines = ['<?xml version="1.0" encoding="utf-8"?>']
    app_ns = ' xmlns:app="http://schemas.android.com/apk/res-auto"' if 'app:' in ''.join(kids) else ''
    if tag == 'merge':
        lines.append(f'<merge {ns}{app_ns}>')
        lines += ['    ' + k for k in kids]
        lines.append('</merge>')
    else:
        height = 'wrap_content' if item else 'match_parent'
        attrs = f'{ns}{app_ns}\n    android:layout_width="match_parent"\n    android:layout_height="{height}"'
        if e['rootid']:
            attrs += f'\n    android:id="@+id/{e["rootid"]}"'
        if 'LinearLayout' in short:
            attrs += '\n    android:orientation="vertical"'
        if short in LEAF or short.endswith(('TextView', 'ImageView', 'RecyclerView')):
            kids = []
        if wrap and kids:
            kids = ['<LinearLayout android:layout_width="match_parent" android:layout_height="%s" android:orientation="vertical">'
                    % ('wrap_content' if scroll or item else 'match_parent')] + ['    ' + k for k in kids] + ['</LinearLayout>']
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
