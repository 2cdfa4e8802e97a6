#!/usr/bin/env python3
"""Stand-in for the app's own API server, for running the app on this machine.

It is not the real service: it answers every path that the app's HTTP clients call
(host + "/1.0/" + path) from the data files under data/, the placeholder media under media/
and its own in-memory state (users, SMS codes, sessions, favourites, makes, coin records,
orders that stay unpaid, cloud render tasks, reviews, uploads).  Every answer uses the
app's envelope {"error": code, "data": ..., "message": text}.

SMS codes and captcha codes are printed on this console (it stands in for the SMS gateway).
One account is there from the start: 19900000001, password abc12345, a member whose VIP ends in three days.

Start:   python3 stubs/server/server.py --port 8866
Point the app at it: DebugConfig "custom" mode with customHost http://127.0.0.1:8866
(saved by NativeData, set on the developer settings screen).
Standard library only.
"""

import argparse
import base64
import datetime
import hashlib
import json
import os
import random
import re
import secrets
import tempfile
import threading
import time
import zlib
import struct
from email.parser import BytesParser
from email.policy import HTTP as HTTP_POLICY
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
MEDIA = os.path.join(HERE, 'media')
API_PREFIX = '/1.0/'
BUCKET = 'standin-bucket'
SMS_TTL = 300
SMS_INTERVAL = 60
CAPTCHA_WINDOW = 600
PAGE_DEFAULT = 20


def load_json(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def log(*args):
    print(time.strftime('%H:%M:%S'), *args, flush=True)


def server_time(ts=None):
    """A time as the app's readers parse and show it: yyyy-MM-dd HH:mm:ss in the server's zone, GMT+8."""
    ts = time.time() if ts is None else ts
    return datetime.datetime.fromtimestamp(ts, datetime.timezone(datetime.timedelta(hours=8))).strftime('%Y-%m-%d %H:%M:%S')


def qiniu_etag(data):
    """Qiniu etag, as third.repository.qiniu.QiNiuEtag computes it (the app checks footageHash)."""
    block = 4 * 1024 * 1024
    blocks = [hashlib.sha1(data[i:i + block]).digest() for i in range(0, len(data), block)] or [hashlib.sha1(b'').digest()]
    if len(blocks) == 1:
        raw = b'\x16' + blocks[0]
    else:
        raw = b'\x96' + hashlib.sha1(b''.join(blocks)).digest()
    return base64.urlsafe_b64encode(raw).decode()


_CRC64_TABLE = []
for _i in range(256):
    _c = _i
    for _ in range(8):
        _c = (_c >> 1) ^ 0xC96C5795D7870F42 if _c & 1 else _c >> 1
    _CRC64_TABLE.append(_c)


def crc64_ecma(data):
    """CRC-64/ECMA-182 as object storage reports it in x-oss-hash-crc64ecma."""
    crc = 0xFFFFFFFFFFFFFFFF
    for b in data:
        crc = _CRC64_TABLE[(crc ^ b) & 0xFF] ^ (crc >> 8)
    return crc ^ 0xFFFFFFFFFFFFFFFF


class ApiError(Exception):
    def __init__(self, code, message=None):
        super().__init__(code)
        self.code = code
        self.message = message if message is not None else ERROR_CODES.get(str(code), 'error %d' % code)


ERROR_CODES = load_json('error_codes.json')
CATALOG = load_json('catalog.json')
CONFIG = load_json('config.json')
PAGES = load_json('pages.json')
MEDIA_FILES = {}
for _name in os.listdir(MEDIA):
    with open(os.path.join(MEDIA, _name), 'rb') as _f:
        _data = _f.read()
    MEDIA_FILES[_name] = {'size': len(_data), 'etag': qiniu_etag(_data)}
TOPICS = {t['id']: t for t in CATALOG['topics']}
DESIGNERS = {d['id']: d for d in CATALOG['designers']}


# ---------------------------------------------------------------- captcha image (digits)
_GLYPHS = {  # 3x5 bitmaps
    '0': '111101101101111', '1': '010110010010111', '2': '111001111100111', '3': '111001111001111',
    '4': '101101111001001', '5': '111100111001111', '6': '111100111101111', '7': '111001001001001',
    '8': '111101111101111', '9': '111101111001111'}


def digits_png(text, scale=6):
    w, h = (len(text) * 4 + 1) * scale, 7 * scale
    px = [[(245, 245, 245)] * w for _ in range(h)]
    for n, ch in enumerate(text):
        bits = _GLYPHS[ch]
        for gy in range(5):
            for gx in range(3):
                if bits[gy * 3 + gx] == '1':
                    for y in range((gy + 1) * scale, (gy + 2) * scale):
                        for x in range((n * 4 + 1 + gx) * scale, (n * 4 + 2 + gx) * scale):
                            px[y][x] = (40, 60, 140)
    raw = b''.join(b'\x00' + b''.join(bytes(p) for p in row) for row in px)

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


# ---------------------------------------------------------------- state
class State:
    def __init__(self, upload_dir):
        self.lock = threading.RLock()
        self.users = {}            # uid -> user dict
        self.by_phone = {}         # phone -> uid
        self.sessions = {}         # token -> uid
        self.sms = {}              # (purpose, phone) -> {code, expires, sent}
        self.captchas = {}         # phone -> code
        self.owner_checked = {}    # uid -> time the owner SMS was verified
        self.favorites = {}        # uid -> [topicId] newest first
        self.makes = {}            # uid -> [make]
        self.feeds = {}            # topicId -> count
        self.coin_records = {}     # uid -> [record] newest first
        self.orders = {}           # orderNo -> order
        self.tasks = {}            # taskId -> render task
        self.works = {}            # uid -> [work] newest first
        self.effect_tasks = {}     # taskId -> effect task
        self.reviews = {}          # taskId -> review
        self.uploads = {}          # key -> {path, size, etag, type}
        self.upload_dir = upload_dir
        self.links = {}            # hashId -> link
        self.stats = {'events': 0, 'batches': set(), 'setClicks': {}, 'installs': {}}
        self.searches = {}         # (type, keyword) -> count
        self.albums = {}           # uid -> album info
        self.album_feeds = []      # newest first
        self.album_push = {}       # uid -> push config
        self.album_perm = {}       # (uid, other) -> {allowWatchMe, watchHim}
        self.album_reports = []
        self.short_urls = {}       # hash -> long url
        self.reports = []          # reports of the discover feed
        self.feed_likes = {}       # discover feed id -> set of uid
        self.feed_plays = {}       # discover feed id -> count
        self.counter = 0

    def next_id(self, prefix):
        with self.lock:
            self.counter += 1
            return '%s%d%04d' % (prefix, int(time.time()), self.counter)


# ---------------------------------------------------------------- request wrapper
class Req:
    def __init__(self, handler, method, path, params, body_obj, base):
        self.h = handler
        self.method = method
        self.path = path
        self.params = params
        self.body = body_obj
        self.base = base
        token = handler.headers.get('X-APP-SESSION-TOKEN', '')
        self.token = token
        self.user = None
        if token:
            uid = STATE.sessions.get(token)
            if uid and not STATE.users[uid]['cancelled']:
                self.user = STATE.users[uid]

    def p(self, name, default=''):
        v = self.params.get(name)
        if v is None and isinstance(self.body, dict):
            v = self.body.get(name)
        if v is None:
            return default
        return v if not isinstance(v, str) else v.strip()

    def need(self, *names):
        vals = []
        for n in names:
            v = self.p(n)
            if v in ('', None):
                raise ApiError(1001, '缺少参数 %s' % n)
            vals.append(v)
        return vals if len(vals) > 1 else vals[0]

    def need_user(self):
        if self.user is None:
            raise ApiError(401)
        return self.user

    def int_p(self, *names, default=0):
        for n in names:
            v = self.p(n)
            if v not in ('', None):
                try:
                    return int(v)
                except (TypeError, ValueError):
                    raise ApiError(1001, '参数 %s 不是数字' % n)
        return default

    def media(self, name):
        return '%s/media/%s' % (self.base, name) if name else ''


def page_of(items, req):
    page = max(1, req.int_p('page', default=1))
    size = req.int_p('pagesize', 'pageSize', 'size', default=PAGE_DEFAULT)
    size = max(1, min(size, 1000))
    return items[(page - 1) * size: page * size]


def sid_page(items, req):
    """Cursor paging: sid is the offset of the next item; an empty sid ends the paging (the app's lists stop on it)."""
    sid = req.p('sid')
    try:
        start = int(sid) if sid else 0
    except ValueError:
        start = 0
    size = req.int_p('pagesize', 'pageSize', 'size', default=PAGE_DEFAULT)
    size = max(1, min(size, 1000))
    chunk = items[start:start + size]
    return {'sid': str(start + len(chunk)) if start + len(chunk) < len(items) else '', 'results': chunk}


# ---------------------------------------------------------------- entity builders
def vip_active(u):
    return bool(u['vipPassDate']) and u['vipPassDate'] > server_time()


def vip_ends_soon(u):
    return vip_active(u) and u['vipPassDate'] < server_time(time.time() + 7 * 86400)  # within a week


def user_json(u, req, token=None):
    vip = vip_active(u)
    uid = u['id']
    return {
        'id': uid, 'username': u['phone'], 'name': u['name'], 'email': '', 'emailVerified': False,
        'mobilePhoneNumber': u['phone'], 'mobilePhoneVerified': True, 'avatar': u.get('avatar') or req.media('avatar.png'),
        'sign': u.get('sign', ''), 'gender': u.get('gender', 0), 'wechat': u['wechatNick'], 'pubWechat': u.get('pubWechat', ''),
        'pubMobile': u.get('pubMobile', ''), 'address': '',
        'inviteCode': u['inviteCode'], 'birth': '', 'hasNewCustomService': False,
        'followers': 0, 'followees': 0, 'feeds': len(STATE.makes.get(uid, [])), 'secretFeeds': 0, 'plays': 0,
        'likes': 0, 'h5s': 0, 'isSupplier': 0, 'isNewbie': u['isNew'], 'isShowFxbMoveTip': False,
        'isPromoter': True, 'userNo': u['userNo'], 'isAuthor': False, 'type': 0,
        'isVip': '1' if vip else '0', 'isMerchant': '0', 'hasUnFinishMarketOrder': False, 'isPullBlack': False,
        'isFollowed': False, 'isMe': True, 'setMobilePhoneNumber': True, 'setNickname': u['name'] != '',
        'setPassword': u['password'] is not None, 'noPassword': u['password'] is None,
        'shortName': u['name'][:4],
        'service': {'noAD': 1 if vip else 0, 'videoCompression': 1 if vip else 0, 'noWatermark': 1 if vip else 0,
                    'diyFont': 1 if vip else 0, 'longVideo': 1 if vip else 0, 'vipPassDate': u['vipPassDate'],
                    'vipRecentlyExpired': '0', 'isVipWillPass': '1' if vip_ends_soon(u) else '0'},
        'account': {'frozenCoin': 0, 'no': str(u['userNo']), 'coin': u['coin']},
        'pushTags': [], 'status': 0, 'unReadMessages': 0, 'favorites': len(STATE.favorites.get(uid, [])),
        'sessionToken': token or '', 'loginType': u['loginType'], 'topics': 0, 'sales': 0,
        'actionCount': {'boughtTopics': len({r['consumeId'] for r in STATE.coin_records.get(uid, [])})},
        'isMerchantIdentity': False, 'merChantVip': False, 'isVIPIdentity': vip, 'vipService': vip,
        'willPassWeek': False, 'willPassWeek2': False, 'createdAt': u['createdAt'],
    }


def designer_json(did, req):
    d = DESIGNERS.get(did, {'id': did, 'name': did})
    return {'id': d['id'], 'name': d['name'], 'username': d['name'], 'avatar': req.media('avatar.png'),
            'isAuthor': True, 'type': 1}


def paid_record(uid, tid):
    for r in STATE.coin_records.get(uid, []):
        if r['consumeId'] == tid:
            return r
    return None


def topic_json(t, req):
    tid = t['id']
    u = req.user
    zipinfo = MEDIA_FILES.get(t['zip'], {'size': 0, 'etag': ''})
    cover = req.media(t['cover'])
    is_video = t['type'] in ('video', 'gif')
    rec = paid_record(u['id'], tid) if u else None
    favs = sum(1 for lst in STATE.favorites.values() if tid in lst)
    return {
        'id': tid, 'type': t['type'], 'table': 'topic', 'name': t['name'], 'brief': t['brief'],
        'shareText': t['brief'], 'shareTitle': t['name'], 'imageUrl': cover, 'thumbnailUrl': cover,
        'thumbUrl': cover, 'videoUrl': req.media('video.mp4') if is_video else '', 'previewUrl': cover,
        'footageUrl': req.media(t['zip']), 'footageHash': zipinfo['etag'],
        'footageSize': round(zipinfo['size'] / 1024.0 / 1024.0, 4),
        'playerJs': '', 'playerVersion': '', 'configUrl': '', 'shareImageUrl': cover,
        'shareUrl': '%s/pages/topic.html?id=%s' % (req.base, tid), 'topicNo': tid.upper(), 'internalVersion': '1',
        'coinPrice': t['coinPrice'], 'plays': t['plays'], 'feeds': t['feeds'] + STATE.feeds.get(tid, 0),
        'vipPrice': vip_price(t), 'vipDiscountFee': t['coinPrice'] - vip_price(t), 'likes': t['likes'], 'favorites': favs, 'comments': 0,
        'isFavorite': 1 if (u and tid in STATE.favorites.get(u['id'], [])) else 0,
        'isShow': True, 'downloads': 0, 'minVersionRequire': 0, 'androidMinVersionSupport': '1.0.0',
        'snapshotFrameIndex': 0, 'createdAt': t['createdAt'], 'isLiked': False, 'isNeedUpgrade': False,
        'category': t['tags'][0] if t['tags'] else '', 'tags': t['tags'], 'isRationing': False,
        'userId': designer_json(t['designer'], req),
        'account': {'coin': u['coin'] if u else 0, 'frozenCoin': 0, 'no': u['userNo'] if u else 0},
        'goods': {'id': 'goods-' + tid, 'name': t['name'], 'coinPrice': t['coinPrice'], 'vipPrice': vip_price(t),
                  'vipDiscountFee': t['coinPrice'] - vip_price(t), 'type': 'topic',
                  'imageUrl': cover, 'isPaid': '1' if rec else '0', 'orderNo': rec['id'] if rec else '',
                  'isHaveUnfinishedOrder': '0', 'status': 1 if rec else 0, 'price': 0, 'priceFormated': '',
                  'currency': 'CNY'},
        'encryptType': 0, 'encryptCipher': '', 'isGoods': 1 if t['coinPrice'] > 0 else 0,
        'isVipTopic': t['isVipTopic'], 'fonts': [], 'videoHdUrl': '', 'specifications': [], 'sourceType': 0,
        'videoShape': 0, 'isDubbing': 0, 'width': t['width'], 'height': t['height'], 'noWatermark': 0,
        'isAd': '', 'linkUrl': '', 'isAmend': 0, 'isNew': t['isNew'], 'sales': 0, 'residueTime': 0,
        'isTemplateMarket': False, 'unfinishRecordId': '', 'isSetVoice': 0, 'isSmartRec': '0',
        'isCanAdUnlock': t.get('isCanAdUnlock', False), 'imageFormat': 'gif' if t['type'] == 'gif' else 'png',
        'templateType': t['templateType'], 'topicGuideWord': '', 'douyinSubject': [], 'isHot': t['isHot'],
        'openInSelneLio': '0', 'label': t['label'], 'isShowAdBar': '0', 'adBarUrl': '',
    }


def vip_price(t):
    return t['coinPrice'] // 2  # VIP users pay half the coins (MTopicEntity.getPrice picks vipPrice for them)


def price_for(t, u):
    return vip_price(t) if u and vip_active(u) else t['coinPrice']


def find_topic(tid):
    t = TOPICS.get(tid)
    if t is None:
        raise ApiError(2109)
    return t


def topics_by(req, tag=None, kind=None, order=None):
    items = list(CATALOG['topics'])
    if tag and tag not in ('intro', 'all'):
        items = [t for t in items if tag in t['tags'] or t['type'] == tag or t['templateType'] == tag]
    if kind and kind not in ('topic', 'all', 'category', ''):  # the category tab asks its menus' actionType, category
        items = [t for t in items if t['type'] == kind]
    if tag == 'intro':
        items = [t for t in items if t['isHot'] == '1'] + [t for t in items if t['isHot'] != '1']
    if order in ('new', 'newest', 'time'):
        items.sort(key=lambda t: t['createdAt'], reverse=True)
    elif order in ('hot', 'plays'):
        items.sort(key=lambda t: t['plays'] + STATE.feeds.get(t['id'], 0) * 10, reverse=True)
    return items


def album_json(s, req, host='topic_set'):
    # linkUrl is the app's own scheme link that opens the set (topic_set) or special (topic_special) screen
    return {'id': s['id'], 'name': s['name'], 'brief': s['brief'], 'type': s['type'],
            'linkUrl': 'garmemex://%s/%s' % (host, s['id']), 'createdAt': '2026-01-01 16:00:00', 'imageUrl': req.media(s['cover']),
            'intros': [topic_json(TOPICS[x], req) for x in s['topics'] if x in TOPICS][:4]}


def category_json(c, kind):
    tags = [{'id': g['id'], 'name': g['name'], 'table': 'tag', 'isIntro': '0'} for g in c['tags']]
    return {'id': c['id'], 'name': c['name'], 'isIntro': c['isIntro'], 'type': kind, 'tags': tags,
            'sortId': 0, 'isShow': True}


def music_json(m, req):
    info = MEDIA_FILES['music.mp3']
    return {'id': m['id'], 'name': m['name'], 'artist': m['artist'], 'album': m['album'], 'genre': m['genre'],
            'duration': m['duration'], 'imageUrl': req.media('cover-gold.png'), 'musicUrl': req.media('music.mp3'),
            'footageUrl': req.media('music.mp3'), 'footageHash': info['etag'], 'fileSize': str(info['size']),
            'lyricUrl': '', 'feeds': '0', 'topicMusicNo': m['id'].upper(), 'source': 0, 'type': 0,
            'isInApp': 1, 'minVersionRequire': 0, 'startTime': '0', 'sourceId': m['id'], 'category': m['type']}


def font_json(f, req):
    return {'fontIdNo': f['fontIdNo'], 'price': f['price'], 'fontName': f['fontName'],
            'fontDownloadUrl': req.media('font.ttf'), 'fontPreviewImgUrl': req.media('font-preview.png'),
            'fontSize': 0, 'fontSizeLineSpaceRatio': 0, 'fontTag': f['fontTag'], 'isSysFont': False,
            'fontHash': MEDIA_FILES['font.ttf']['etag']}


def goods_json(g, req, kind):
    d = {'id': g['id'], 'name': g['name'], 'asin': g['id'], 'integralCoin': g.get('integralCoin', '0'),
         'price': g['price'], 'priceFormated': '¥' + g['price'], 'currency': g['currency'],
         'imageUrl': req.media('cover-gold.png'), 'videoUrl': '', 'previewUrl': '', 'vipMonthDesc': '',
         'brief': g['name'], 'promoteTitle': '', 'promoteStartedAt': '', 'promoteEndedAt': '',
         'promotePrice': '', 'promotePriceFormated': '', 'integralVipMonth': g.get('integralVipMonth', '0'),
         'integralCoinPriceFormatted': '', 'integralVipPriceFormatted': '', 'originPrice': g['price'],
         'defaultShow': g.get('defaultShow', False), 'alertMessage': '', 'serviceMonth': g.get('serviceMonth', '0'),
         'helpUrl': req.base + '/pages/help.html', 'sourceType': kind, 'helpWechat': '',
         'merchantServiceDesc': '', 'purchaseAgreementUrl': req.base + '/pages/purchase.html', 'onlyInReview': '0',
         'manyanCollegeAlert': '', 'manyanCollegeWechat': '', 'buttonText': '立即支付 ¥' + g['price'], 'enableInviteDiscount': '0',
         'inviteDiscountFee': '0', 'invitePrice': g['price'], 'invitePriceFormated': '¥' + g['price']}
    return d


def all_goods():
    g = CATALOG['goods']
    out = {x['id']: ('coin', x) for x in g['coinGoods']}
    out.update({x['id']: ('service', x) for x in g['vipServices']})
    out[g['watermark']['id']] = ('watermark', g['watermark'])
    for t in CATALOG['topics']:  # a paid topic is also goods (topic.goods.id), at one yuan per ten coins
        if t['coinPrice'] > 0:
            out['goods-' + t['id']] = ('topic', {'id': 'goods-' + t['id'], 'name': t['name'],
                                                 'price': '%.2f' % (t['coinPrice'] / 10.0), 'currency': 'CNY'})
    return out


ORDER_STATUS_NAME = {0: '待支付'}


def order_json(o, req):
    kind, g = all_goods()[o['goodsId']]
    return {'orderNo': o['orderNo'], 'no': o['no'], 'orderDetailId': o['orderNo'], 'createdAt': o['createdAt'],
            'userId': o['userId'], 'goodsId': o['goodsId'], 'amount': o['amount'], 'price': g['price'],
            'status': 0, 'refundStatus': 0, 'goodsType': kind, 'paymentMethod': 0, 'paymentStatus': 0,
            'receiptStatus': 0, 'shippingStatus': 0, 'paidAt': '', 'refundAt': '', 'charge': o['charge'],
            'coinNumber': int(g.get('integralCoin', '0')), 'coinAmount': o.get('coinPrice', 0),
            'isFreeForMe': '0', 'enableInviteDiscount': '0', 'inviteDiscountFee': '0',
            'inviteCode': o.get('inviteCode', ''), 'asin': g['id'], 'helpUrl': req.base + '/pages/help.html',
            'channel': o['channel'], 'statusText': ORDER_STATUS_NAME[0], 'user': user_json(STATE.users[o['userId']], req),
            'topicId': topic_json(TOPICS[o['watermarkOfTopicId']], req) if o.get('watermarkOfTopicId') in TOPICS else None}


# ---------------------------------------------------------------- routes
ROUTES = []


def route(methods, pattern):
    rx = re.compile('^' + pattern + '$')

    def deco(fn):
        ROUTES.append((methods.split('|'), rx, fn))
        return fn
    return deco


# ---- start-up
@route('GET', 'config')
def r_config(req):
    text = json.dumps(CONFIG, ensure_ascii=False).replace('{base}', req.base)
    text = re.sub(r'\{hash:([\w.-]+)\}', lambda m: MEDIA_FILES.get(m.group(1), {'etag': ''})['etag'], text)
    return json.loads(text)


@route('GET', 'config/error_code')
def r_error_codes(req):
    return ERROR_CODES


@route('GET', 'ad/all')
def r_ads(req):
    # the app's own promotional banners of the asked type (the catalogue's banners: only home_banner, the home
    # tab's banner), each linking to its template in the app (garmemex://topic/{id}); every other type
    # (topic_category, ad positions) has no fill
    kind = req.p('type')
    return [{'id': b['id'], 'type': b['type'], 'title': b['title'], 'imageUrl': req.media(b['image']),
             'linkUrl': 'garmemex://topic/%s' % b['topic'], 'openInSelneLio': '', 'isVipOnly': '0',
             'minAndroidVersion': '', 'minIosVersion': ''} for b in CATALOG['banners'] if b['type'] == kind]


@route('POST', 'install')
def r_install(req):
    token = req.need('deviceToken')
    with STATE.lock:
        STATE.stats['installs'][token] = {k: req.p(k) for k in ('deviceType', 'model', 'timeZone', 'appVersion', 'osVersion')}
    return 'installed %d' % len(STATE.stats['installs'])


@route('GET', 'message/reminder')
def r_reminder(req):
    u = req.user
    if u and vip_ends_soon(u):
        return {'msgObj': {'title': '会员将于 %s 到期' % u['vipPassDate'][:10], 'content': '续费会员，继续享受会员服务', 'actionText': '续费'}}
    if u:
        unpaid = [o for o in STATE.orders.values() if o['userId'] == u['id']]
        if unpaid:
            return {'msgObj': {'title': '订单待支付', 'content': '你有 %d 个订单尚未支付' % len(unpaid), 'actionText': '查看'}}
    return {}


# ---- users and SMS
PHONE_RX = re.compile(r'^1\d{10}$')


def check_phone(phone):
    if not PHONE_RX.match(phone or ''):
        raise ApiError(1010)
    return phone


def send_sms(purpose, phone):
    now = time.time()
    with STATE.lock:
        old = STATE.sms.get((purpose, phone))
        if old and now - old['sent'] < SMS_INTERVAL:
            raise ApiError(1012)
        code = '%06d' % random.randint(0, 999999)
        STATE.sms[(purpose, phone)] = {'code': code, 'expires': now + SMS_TTL, 'sent': now}
    log('[SMS] to %s (%s): code %s, valid %d min' % (phone, purpose, code, SMS_TTL // 60))
    return '验证码已发送'


def check_sms(purpose, phone, code):
    with STATE.lock:
        rec = STATE.sms.get((purpose, phone))
        if not rec or rec['expires'] < time.time() or rec['code'] != (code or '').strip():
            if rec:
                rec['tries'] = rec.get('tries', 0) + 1
                if rec['tries'] >= 5:  # a code stops working after five wrong tries
                    rec['expires'] = 0
            raise ApiError(1011)
        del STATE.sms[(purpose, phone)]


def new_user(phone, login_type):
    with STATE.lock:
        uid = 'u%06d' % (len(STATE.users) + 1)
        u = {'id': uid, 'userNo': 100000 + len(STATE.users) + 1, 'phone': phone, 'name': '用户' + phone[-4:],
             'password': None, 'createdAt': server_time(), 'coin': CONFIG['awardCoin'],
             'vipPassDate': '', 'cancelled': False, 'wechatNick': '', 'inviteCode': random.randint(100000, 999999), 'isNew': True,
             'loginType': login_type, 'captionTrial': None, 'personalized': True,
             'push': {'like': 1, 'commission': 1, 'bonus': 1, 'mention': 1, 'pm': 1, 'comment': 1, 'invite': 1,
                      'followee': 1, 'join': 1},
             'identity': None, 'wechatBound': False, 'invitedBy': ''}
        STATE.users[uid] = u
        STATE.by_phone[phone] = uid
    log('[account] %s signed up with %s, %d coins of sign-up award' % (uid, phone, u['coin']))
    return u


def login(u, req, login_type):
    if u['cancelled']:
        raise ApiError(1202)
    token = secrets.token_hex(16)
    with STATE.lock:
        STATE.sessions[token] = u['id']
        u['loginType'] = login_type
    req.user = u
    log('[login] %s %s via %s' % (u['id'], u['phone'], login_type))
    return user_json(u, req, token)


def user_by_phone(phone):
    uid = STATE.by_phone.get(phone)
    return STATE.users[uid] if uid else None


@route('GET', 'other/captcha\\.png')
def r_captcha(req):
    phone = check_phone(req.need('mobilePhoneNumber'))
    code = '%04d' % random.randint(0, 9999)
    STATE.captchas[phone] = code
    log('[captcha] for %s: %s' % (phone, code))
    return {'base64': base64.b64encode(digits_png(code)).decode()}


@route('GET', 'user/send_login_sms')
def r_send_login_sms(req):
    phone = check_phone(req.need('mobilePhoneNumber'))
    if user_by_phone(phone) is None:
        raise ApiError(211)
    given = req.p('captchaCode')
    old = STATE.sms.get(('login', phone))
    if given:
        if given != STATE.captchas.get(phone):
            raise ApiError(1013)
        STATE.captchas.pop(phone, None)
        STATE.sms.pop(('login', phone), None)
    elif old and time.time() - old['sent'] < CAPTCHA_WINDOW:
        raise ApiError(6017)  # a repeated send within the window needs the picture code
    return send_sms('login', phone)


@route('GET', 'user/login_with_sms')
def r_login_sms(req):
    phone, code = req.need('mobilePhoneNumber', 'smsCode')
    check_phone(phone)
    u = user_by_phone(phone)
    if u is None:
        raise ApiError(211)
    check_sms('login', phone, code)
    return login(u, req, 'sms')


@route('GET', 'user/login')
def r_login(req):
    phone, password = req.need('mobilePhoneNumber', 'password')
    u = user_by_phone(check_phone(phone))
    if u is None:
        raise ApiError(211)
    if u['password'] is None:
        raise ApiError(6014)
    if u['password'] != password:
        raise ApiError(1022)
    return login(u, req, 'password')


@route('GET', 'user/register/sms')
def r_register_sms(req):
    phone = check_phone(req.need('mobilePhoneNumber'))
    u = user_by_phone(phone)
    if u is not None and u['password'] is not None:
        raise ApiError(1020)
    return send_sms('register', phone)


@route('POST', 'user/register/mobile')
def r_register(req):
    phone, password, code = req.need('mobilePhoneNumber', 'password', 'smsCode')
    check_phone(phone)
    u = user_by_phone(phone)
    if u is not None and u['password'] is not None:
        raise ApiError(1020)
    check_sms('register', phone, code)
    u = u or new_user(phone, 'register')
    u['password'] = password
    u['invitedBy'] = req.p('inviteCode')
    return login(u, req, 'register')


@route('POST', 'user/login_with_shanyan/register')
def r_shanyan(req):
    req.need('token')
    # The one-key login token can only be checked by the carrier's gateway, which this stand-in is not.
    raise ApiError(1011, '一键登录校验失败，请使用短信验证码登录')


@route('GET', 'user/send_reset_password_sms')
def r_reset_sms(req):
    phone = check_phone(req.need('mobilePhoneNumber'))
    if user_by_phone(phone) is None:
        raise ApiError(211)
    return send_sms('reset', phone)


@route('GET', 'user/verify_reset_password_sms')
def r_reset_verify(req):
    phone, code = req.need('mobilePhoneNumber', 'smsCode')
    if user_by_phone(check_phone(phone)) is None:
        raise ApiError(211)
    rec = STATE.sms.get(('reset', phone))
    check_sms('reset', phone, code)
    with STATE.lock:  # the code stays for the reset that follows with the new password
        STATE.sms[('reset', phone)] = rec
    return '验证通过'


@route('GET', 'user/reset_password')
def r_reset(req):
    phone, code, password = req.need('mobilePhoneNumber', 'smsCode', 'password')
    u = user_by_phone(check_phone(phone))
    if u is None:
        raise ApiError(211)
    check_sms('reset', phone, code)
    u['password'] = password
    with STATE.lock:  # other sessions end when the password is reset
        for tk in [t for t, uid in STATE.sessions.items() if uid == u['id']]:
            del STATE.sessions[tk]
    return '密码已重置'


@route('GET', 'user/send_set_password_sms')
def r_set_password_sms(req):
    u = req.need_user()
    phone = check_phone(req.p('mobilePhoneNumber') or u['phone'])
    if phone != u['phone']:
        raise ApiError(1010, '请使用绑定的手机号')
    return send_sms('set_password', phone)


@route('PUT', 'user/set_password')
def r_set_password(req):
    u = req.need_user()
    code, password = req.need('smsCode', 'password')
    check_sms('set_password', u['phone'], code)
    u['password'] = password
    return '密码已设置'


@route('PUT', 'user/password')
def r_change_password(req):
    u = req.need_user()
    old, new = req.need('oldPassword', 'newPassword')
    if u['password'] is None:
        raise ApiError(6014)
    if u['password'] != old:
        raise ApiError(1023)
    u['password'] = new
    return {'logout': False}  # the page reads whether the change ended the session; it does not


@route('GET', 'user/send_check_owner_sms')
def r_owner_sms(req):
    u = req.need_user()
    phone = check_phone(req.p('mobilePhoneNumber') or u['phone'])
    if phone != u['phone']:
        raise ApiError(1010, '请使用绑定的手机号')
    return send_sms('check_owner', phone)


@route('GET', 'user/verify_sms_check_owner')
def r_owner_verify(req):
    u = req.need_user()
    check_sms('check_owner', u['phone'], req.need('smsCode'))
    STATE.owner_checked[u['id']] = time.time()
    return '验证通过'


@route('GET', 'user/send_change_mobile_sms')
def r_change_mobile_sms(req):
    u = req.need_user()
    phone = check_phone(req.need('mobilePhoneNumber'))
    other = user_by_phone(phone)
    if other is not None and other['id'] != u['id']:
        raise ApiError(1020)
    return send_sms('change_mobile', phone)


@route('PUT', 'user/verify_sms_bind_new_mobile')
def r_bind_new_mobile(req):
    u = req.need_user()
    phone, code = req.need('mobilePhoneNumber', 'smsCode')
    check_phone(phone)
    if time.time() - STATE.owner_checked.get(u['id'], 0) > 600:
        raise ApiError(1011, '请先验证原手机号')
    check_sms('change_mobile', phone, code)
    with STATE.lock:
        other = user_by_phone(phone)
        if other is not None and other['id'] != u['id']:
            raise ApiError(1020)
        STATE.by_phone.pop(u['phone'], None)
        u['phone'] = phone
        STATE.by_phone[phone] = u['id']
        STATE.owner_checked.pop(u['id'], None)
    return user_json(u, req, req.token)


@route('PUT', 'user/binding/mobile')
def r_bind_mobile(req):
    u = req.need_user()
    phone, code, password = req.need('mobilePhoneNumber', 'smsCode', 'password')
    check_phone(phone)
    check_sms('change_mobile', phone, code)
    with STATE.lock:
        other = user_by_phone(phone)
        if other is not None and other['id'] != u['id']:
            raise ApiError(1020)
        STATE.by_phone.pop(u['phone'], None)
        u['phone'] = phone
        u['password'] = password
        STATE.by_phone[phone] = u['id']
    return {'data': {'sessionToken': req.token, 'mobilePhoneNumber': phone}}


@route('GET', 'user/cancelled/sms')
def r_cancel_sms(req):
    u = req.need_user()
    phone = check_phone(req.p('mobilePhoneNumber') or u['phone'])
    if phone != u['phone']:
        raise ApiError(1010, '请使用绑定的手机号')
    return send_sms('cancel', phone)


@route('DELETE', 'user/cancelled_with_sms')
def r_cancel(req):
    u = req.need_user()
    phone, code = req.need('mobilePhoneNumber', 'smsCode')
    if phone != u['phone']:
        raise ApiError(1010, '请使用绑定的手机号')
    check_sms('cancel', phone, code)
    with STATE.lock:
        u['cancelled'] = True
        for tk in [t for t, uid in STATE.sessions.items() if uid == u['id']]:
            del STATE.sessions[tk]
    log('[account] %s cancelled' % u['id'])
    return '账号已注销'


@route('PUT', 'user/binding/wx')
def r_bind_wx(req):
    req.need_user()
    req.need('code')
    # The WeChat code can only be exchanged with WeChat's servers; the sign-in stand-in never yields one.
    raise ApiError(1502, '微信授权失败')


@route('DELETE', 'user/binding/wx')
def r_unbind_wx(req):
    req.need_user()  # no WeChat account is ever bound on the stand-in (see r_bind_wx): nothing to undo
    return {}


@route('GET', 'user/info')
def r_user_info(req):
    return user_json(req.need_user(), req, req.token)


@route('GET', 'user/info/(?P<uid>[^/]+)')
def r_author_info(req, uid):
    items = [t for t in CATALOG['topics'] if t['designer'] == uid]
    return dict(designer_json(uid, req), topics=len(items), sales=sum(t['feeds'] for t in items))


@route('PUT', 'user/info')
def r_user_update(req):
    u = req.need_user()
    name = req.p('name')
    if name:
        u['name'] = name
    for k in ('avatar', 'sign', 'pubWechat', 'pubMobile'):
        if req.p(k, None) is not None:
            u[k] = req.p(k)
    if req.p('wechat', None) is not None:
        u['wechatNick'] = req.p('wechat')
    u['gender'] = req.int_p('gender', default=u.get('gender', 0))
    return user_json(u, req, req.token)


@route('GET', 'user/welcome')
def r_welcome(req):
    hour = datetime.datetime.now().hour
    part = '早上好' if hour < 11 else ('下午好' if hour < 18 else '晚上好')
    name = req.user['name'] if req.user else ''
    return {'content': ('%s，%s' % (part, name)) if name else part}


@route('GET', 'user/logout')
def r_logout(req):
    with STATE.lock:
        STATE.sessions.pop(req.token, None)
    return '已退出登录'


@route('GET|PUT', 'user/config')
def r_user_config(req):
    u = req.need_user()
    if req.method == 'PUT':
        if isinstance(req.body, dict) and 'personalized' in req.body:
            u['personalized'] = req.body['personalized'] in (True, 'true', '1', 1)
        for k in ('invite', 'commission', 'bonus'):
            if req.p(k) != '':
                u['push'][k] = req.int_p(k)
    return {'push': dict(u['push']), 'personalized': u['personalized']}


FEEDBACK_TYPES = ['视频模板问题', '图片模板问题', '功能建议', '其他问题']
FEEDBACKS = []


@route('GET', 'feedback/types')
def r_feedback_types(req):
    return sid_page([{'id': 'fb%d' % i, 'name': n} for i, n in enumerate(FEEDBACK_TYPES, 1)], req)


@route('POST', 'feedback')
def r_feedback(req):
    type_id, content = req.need('typeId', 'content')
    FEEDBACKS.append({'typeId': type_id, 'content': content, 'contact': req.p('contact'), 'topicId': req.p('topicId'),
                      'userId': req.user['id'] if req.user else '', 'createdAt': server_time()})
    log('[feedback] %s: %s' % (type_id, content))
    return '反馈已提交'


@route('GET', 'user/account/amount')
def r_amount(req):
    return {'amount': req.need_user()['coin']}


@route('GET', 'user/caption/trial')
def r_caption_trial(req):
    u = req.need_user()
    started = u['captionTrial']
    if started is None:
        return {'onTrial': 'first'}  # the trial can be started
    on = time.time() - started < CATALOG['captionTrialDays'] * 86400
    return {'onTrial': 'onTrial' if on else 'close'}


@route('PUT', 'user/caption/start/trial')
def r_caption_start(req):
    u = req.need_user()
    if u['captionTrial'] is not None:
        raise ApiError(1700)
    u['captionTrial'] = time.time()
    return {'onTrial': 'onTrial'}


# ---- makes
@route('POST', 'user/topic_make')
def r_make(req):
    u = req.need_user()
    t = find_topic(req.need('topicId'))
    with STATE.lock:
        lst = STATE.makes.setdefault(u['id'], [])
        lst.insert(0, {'id': STATE.next_id('mk'), 'createdAt': server_time(), 'topic': t['id']})
    return {}


@route('GET', 'user/topic_makes')
def r_makes(req):
    u = req.need_user()
    items = [{'id': m['id'], 'createdAt': m['createdAt'], 'topicId': topic_json(TOPICS[m['topic']], req)}
             for m in STATE.makes.get(u['id'], [])]
    return sid_page(items, req)


@route('GET', 'user/topic_makes/count')
def r_makes_count(req):
    u = req.need_user()
    return {'count': len(STATE.makes.get(u['id'], [])), 'worksCount': len(STATE.works.get(u['id'], []))}


@route('GET', 'user/topic/(?P<designer>[^/]+)')
def r_designer_topics(req, designer):
    items = [t for t in CATALOG['topics'] if t['designer'] == designer]
    return [topic_json(t, req) for t in page_of(items, req)]


# ---- content
@route('GET', 'menu/list')
def r_menu(req):
    kind = req.need('type')
    menus = CATALOG['menus']
    if kind not in menus:
        return {}
    return {kind: menus[kind]}


@route('GET', 'menu/topics/(?P<target>[^/]+)')
def r_menu_topics(req, target):
    order = req.p('type')
    return [topic_json(t, req) for t in page_of(topics_by(req, tag=target, order=order), req)]


# ---- discover feed (the old discover tab's list, its likes and plays)
def discover_feed_json(f, req):
    likers = STATE.feed_likes.get(f['id'], set())
    d = DESIGNERS.get(f['user'], {'id': f['user'], 'name': f['user']})
    j = {'id': f['id'], 'type': f['type'], 'content': f['content'], 'createdAt': f['createdAt'],
         'userId': {'id': d['id'], 'name': d['name'], 'avatar': req.media('avatar.png')},
         'width': f['width'], 'height': f['height'], 'isTop': f.get('isTop', False), 'status': 0,
         'likes': f['likes'] + len(likers), 'isLiked': bool(req.user and req.user['id'] in likers),
         'plays': STATE.feed_plays.get(f['id'], 0), 'shareUrl': '%s/feeds/%s' % (req.base, f['id'])}
    if f.get('images'):
        j['multiImages'] = [{'id': '%s-%d' % (f['id'], i), 'url': req.media(n)} for i, n in enumerate(f['images'])]
    if f.get('video'):
        j.update({'imageUrl': req.media(f['cover']), 'thumbUrl': req.media(f['cover']), 'videoUrl': req.media(f['video'])})
        if f.get('topic'):
            j['videoObject'] = {'id': f['id'], 'topicId': f['topic'], 'topicLinkUrl': 'garmemex://topic/%s' % f['topic']}
    return j


def find_discover_feed(fid):
    f = next((x for x in CATALOG['discoverFeeds'] if x['id'] == fid), None)
    if f is None:
        raise ApiError(3000)
    return f


@route('GET', 'menu/feeds/(?P<menu>[^/]+)')
def r_menu_feeds(req, menu):
    page = sid_page([f for f in CATALOG['discoverFeeds'] if f['menu'] == menu], req)
    page['results'] = [discover_feed_json(f, req) for f in page['results']]
    return page


@route('POST', 'feeds/like/(?P<fid>[^/]+)')
def r_feed_like(req, fid):
    u = req.need_user()
    find_discover_feed(fid)
    with STATE.lock:
        STATE.feed_likes.setdefault(fid, set()).add(u['id'])
    return {}


@route('POST', 'feeds/play/(?P<fid>[^/]+)')
def r_feed_play(req, fid):
    find_discover_feed(fid)
    with STATE.lock:
        STATE.feed_plays[fid] = STATE.feed_plays.get(fid, 0) + 1
    return {}


@route('GET', 'topic/(?P<which>tag|intro)/(?P<tag>[^/]+)')
def r_topic_tag(req, which, tag):
    items = topics_by(req, tag=tag, kind=req.p('type'), order=req.p('order'))
    return [topic_json(t, req) for t in page_of(items, req)]


@route('GET', 'topic/tag_name/(?P<name>[^/]+)')
def r_topic_tag_name(req, name):
    ids = {g['id'] for cats in CATALOG['categoryTags'].values() for c in cats for g in c['tags']
           if g['name'].lower() == name.lower() or g['id'] == name}
    items = [t for t in topics_by(req, kind=req.p('type')) if ids & set(t['tags'])]
    return [topic_json(t, req) for t in page_of(items, req)]


@route('GET', 'topic/category')
def r_topic_category(req):
    kind = req.p('type') or 'topic'
    if kind == 'music':
        return [{'id': c['id'], 'name': c['name'], 'sortId': c['sortId'], 'isIntro': '0', 'isShow': True, 'tags': []}
                for c in CATALOG['musicCategories']]
    return [category_json(c, kind) for c in CATALOG['categoryTags'].get(kind, CATALOG['categoryTags']['topic'])]


@route('GET', 'topic/category/tag')
def r_category_tags(req):
    kind = req.p('type') or 'topic'
    cats = CATALOG['categoryTags'].get(kind, CATALOG['categoryTags']['topic'])
    return [category_json(c, kind) for c in cats]


@route('GET', 'topic/category/tag/(?P<tag>[^/]+)')
def r_category_tag_detail(req, tag):
    kind = req.p('type') or 'topic'
    for cats in CATALOG['categoryTags'].values():
        for c in cats:
            if c['id'] == tag or any(g['id'] == tag for g in c['tags']):
                return {'tagCategoryInfo': category_json(c, kind)}
    raise ApiError(6025)


@route('GET', 'topic/search')
def r_search(req):
    kw = req.p('keyword').lower()
    kind = req.p('type')
    if kw:
        with STATE.lock:
            STATE.searches[(kind or 'topic', kw)] = STATE.searches.get((kind or 'topic', kw), 0) + 1
    items = [t for t in topics_by(req, kind=kind)
             if kw and (kw in t['name'].lower() or kw in t['brief'].lower() or any(kw in g for g in t['tags']))]
    page = sid_page(items, req)
    page['results'] = [topic_json(t, req) for t in page['results']]
    return page


@route('GET', 'topic/keyword/hot')
def r_hot_keywords(req):
    kind = req.p('type') or 'topic'
    base = CATALOG['hotKeywords'].get(kind, CATALOG['hotKeywords']['topic'])
    searched = sorted(((c, k) for (ty, k), c in STATE.searches.items() if ty == kind), reverse=True)
    words = [k for c, k in searched] + [w for w in base if w not in {k for c, k in searched}]
    return page_of(words, req)


@route('GET', 'topic/set_list/(?P<which>all|intro)')
def r_set_list(req, which):
    kind = req.p('type')
    sets = [s for s in CATALOG['sets'] if not kind or kind in ('topic', 'all') or s['type'] == kind]
    if which == 'intro':
        return {'sid': '', 'results': [album_json(s, req) for s in sets]}
    page = sid_page(sets, req) if req.p('sid') else {'sid': '', 'results': page_of(sets, req)}
    page['results'] = [album_json(s, req) for s in page['results']]
    return page


@route('GET', 'topic/set/(?P<sid_>[^/]+)')
def r_set(req, sid_):
    s = next((x for x in CATALOG['sets'] if x['id'] == sid_), None)
    if s is None:
        raise ApiError(2500, '合集不存在')
    items = [TOPICS[x] for x in s['topics'] if x in TOPICS]
    return {'topics': [topic_json(t, req) for t in page_of(items, req)]}


@route('GET', 'topic/specials')
def r_specials(req):
    page = sid_page(CATALOG['specials'], req) if req.p('sid') else {'sid': '', 'results': page_of(CATALOG['specials'], req)}
    page['results'] = [album_json(s, req, 'topic_special') for s in page['results']]
    return page


def find_special(spid):
    s = next((x for x in CATALOG['specials'] if x['id'] == spid), None)
    if s is None:
        raise ApiError(2500, '专题不存在')
    return s


@route('GET', 'topic/special/(?P<spid>[^/]+)')
def r_special(req, spid):
    return {'topicSpecialInfo': album_json(find_special(spid), req, 'topic_special')}


@route('GET', 'topic/special/(?P<spid>[^/]+)/items')
def r_special_items(req, spid):
    s = find_special(spid)
    items = [TOPICS[x] for x in s['topics'] if x in TOPICS]
    return {'topics': [topic_json(t, req) for t in page_of(items, req)]}


@route('POST', 'stat/topic_set_list/(?P<cid>[^/]+)')
def r_set_click(req, cid):
    with STATE.lock:
        STATE.stats['setClicks'][cid] = STATE.stats['setClicks'].get(cid, 0) + 1
        n = STATE.stats['setClicks'][cid]
    return {'id': cid, 'clicks': n}


@route('GET', 'topic/(?P<tid>[^/]+)')
def r_topic(req, tid):
    return topic_json(find_topic(tid), req)


@route('GET', 'topic/resource/(?P<tid>[^/]+)')
def r_topic_resource(req, tid):
    return topic_json(find_topic(tid), req)


@route('GET', 'topic/render/(?P<tid>[^/]+)')
def r_topic_render(req, tid):
    t = find_topic(tid)
    count = 2 if t['type'] == 'topic_poster' else 1
    restraint = [{'srcId': 'p%d' % (i + 1), 'type': 'image', 'mediaFormat': {'needPortrait': False}, 'effectNum': 1}
                 for i in range(count)]
    return {'id': tid, 'editable': '1', 'source': req.media(t['zip']), 'metadata': json.dumps({'width': t['width'], 'height': t['height']}),
            'templateType': t['templateType'], 'restraint': restraint}


@route('POST', 'topic/feed/(?P<tid>[^/]+)')
def r_topic_feed(req, tid):
    find_topic(tid)
    with STATE.lock:
        STATE.feeds[tid] = STATE.feeds.get(tid, 0) + 1
    return {'id': tid, 'feeds': TOPICS[tid]['feeds'] + STATE.feeds[tid]}


@route('POST|DELETE', 'topic/favorite/(?P<tid>[^/]+)')
def r_favorite(req, tid):
    u = req.need_user()
    find_topic(tid)
    with STATE.lock:
        lst = STATE.favorites.setdefault(u['id'], [])
        if tid in lst:
            lst.remove(tid)
        if req.method == 'POST':
            lst.insert(0, tid)
    return '已收藏' if req.method == 'POST' else '已取消收藏'


@route('GET', 'topic/favorite')
def r_favorites(req):
    u = req.need_user()
    page = sid_page(list(STATE.favorites.get(u['id'], [])), req)
    page['results'] = [topic_json(TOPICS[x], req) for x in page['results']]
    return page


# ---- coins
@route('POST|PUT', 'topic/coin_consume/(?P<tid>[^/]+)')
def r_coin_consume(req, tid):
    u = req.need_user()
    t = find_topic(tid)
    rec = paid_record(u['id'], tid)
    if req.method == 'PUT':  # check before making: the topic must be free or bought
        if t['coinPrice'] > 0 and rec is None:
            raise ApiError(1301)
        return rec['id'] if rec else 'free'
    if rec is not None:
        return {'recordId': rec['id']}
    price = price_for(t, u)
    with STATE.lock:
        if u['coin'] < price:
            raise ApiError(1300)
        u['coin'] -= price
        rec = {'id': STATE.next_id('cc'), 'coin': price, 'consumeId': tid, 'consumeType': 'topic',
               'createdAt': server_time(), 'userId': u['id'], 'status': 'succeed'}
        STATE.coin_records.setdefault(u['id'], []).insert(0, rec)
    log('[coin] %s paid %d for %s, %d left' % (u['id'], price, tid, u['coin']))
    return {'recordId': rec['id']}


def coin_record_json(r, req):
    t = TOPICS[r['consumeId']]
    return {'coin': r['coin'], 'id': r['id'], 'consumeId': r['consumeId'], 'consumeType': r['consumeType'],
            'createdAt': r['createdAt'], 'userId': r['userId'], 'status': r['status'],
            'record': {'imageUrl': req.media(t['cover']), 'name': t['name'], 'type': t['type'], 'statusText': '已消费'}}


# ---- fonts, music, media resources
@route('GET', 'fonts/all')
def r_fonts(req):
    kind = req.p('type')
    fonts = CATALOG['fonts']
    if kind:
        return {'sid': '', 'results': [font_json(f, req) for f in fonts if kind in f['kinds']]}
    return {'topicFonts': [font_json(f, req) for f in fonts if 'topic' in f['kinds']],
            'subtitleFonts': [font_json(f, req) for f in fonts if 'subtitle' in f['kinds']]}


@route('GET', 'music/intro')
def r_music_intro(req):
    kind = req.p('type')
    items = [m for m in CATALOG['music'] if not kind or kind == 'music' or m['type'] == kind]
    return [music_json(m, req) for m in page_of(items, req)]


@route('GET', 'music/hot/(?P<kind>[^/]+)')
def r_music_hot(req, kind):
    items = [m for m in CATALOG['music'] if kind in ('all', 'hot') or m['type'] == kind]
    return [music_json(m, req) for m in page_of(items, req)]


@route('GET', 'music/hot')
def r_music_hot_all(req):
    return [music_json(m, req) for m in page_of(CATALOG['music'], req)]


@route('GET', 'music/info/(?P<mid>[^/]+)')
def r_music_info(req, mid):
    m = next((x for x in CATALOG['music'] if x['id'] == mid), None)
    if m is None:
        raise ApiError(2500, '音乐不存在')
    return music_json(m, req)


@route('GET', 'music/interior/search')
def r_music_search(req):
    kw = req.p('keyword').lower()
    if kw:
        with STATE.lock:
            STATE.searches[('music', kw)] = STATE.searches.get(('music', kw), 0) + 1
    items = [m for m in CATALOG['music'] if kw and (kw in m['name'].lower() or kw in m['artist'].lower() or kw in m['type'])]
    return [music_json(m, req) for m in page_of(items, req)]


@route('GET', 'sort/list')
def r_sort_list(req):
    kind = req.p('type') or 'sticker'
    if kind != 'sticker':
        return {'sid': '', 'results': []}
    return {'sid': '', 'results': [{'id': s['id'], 'name': s['name']} for s in CATALOG['stickerSorts']]}


@route('GET', 'sort/list/sticker/(?P<sort>[^/]+)')
def r_stickers(req, sort):
    info = MEDIA_FILES['sticker.zip']
    items = [{'id': s['id'], 'name': s['name'], 'footageHash': info['etag'], 'footageUrl': req.media('sticker.zip'),
              'imageUrl': req.media('sticker.png'), 'brief': s['name'], 'timeRule': '', 'isVipTicker': s['vip'],
              'isCanAdUnlock': False} for s in CATALOG['stickers'] if s['sort'] == sort]
    return sid_page(items, req)


@route('GET', 'border/style/all/(?P<types>[^/]+)')
def r_borders(req, types):
    wanted = set(types.split(','))
    return [{'id': b['id'], 'name': b['name'], 'type': b['type'], 'imageUrl': req.media('border.png'),
             'footageUrl': req.media('border-%s.zip' % b['type']),
             'footageHash': MEDIA_FILES['border-%s.zip' % b['type']]['etag']}
            for b in CATALOG['borders'] if 'all' in wanted or b['type'] in wanted]


@route('GET', 'albums/make_video/intro')
def r_sticking_music(req):
    info = MEDIA_FILES['sticking-music.zip']
    return [{'id': s['id'], 'name': s['name'], 'imageUrl': req.media('cover-green.png'),
             'footageHash': info['etag'], 'footageUrl': req.media('sticking-music.zip')} for s in CATALOG['stickingMusic']]


@route('GET', 'watermark/intro')
def r_watermarks(req):
    info = MEDIA_FILES['watermark.zip']
    items = [{'id': w['id'], 'no': w['no'], 'name': w['name'], 'brief': w['brief'], 'createdAt': '2026-01-01 16:00:00',
              'footageSize': str(info['size']), 'footageHash': info['etag'], 'footageUrl': req.media('watermark.zip'),
              'imageUrl': req.media('watermark.png'), 'internal': False} for w in CATALOG['watermarks']]
    return page_of(items, req)


# ---- goods and checkout
@route('GET', 'goods/groups')
def r_goods_groups(req):
    g = CATALOG['goods']
    return {'coinGoods': [goods_json(x, req, 'coin') for x in g['coinGoods']],
            'vipServices': [goods_json(x, req, 'service') for x in g['vipServices']],
            'purchaseAgreementUrl': req.base + '/pages/purchase.html', 'helpUrl': req.base + '/pages/help.html',
            'hasAutoRenewalFreeDays': '0'}


@route('GET', 'goods/watermark')
def r_goods_watermark(req):
    return goods_json(CATALOG['goods']['watermark'], req, 'watermark')


@route('POST', 'checkout/order')
def r_order(req):
    u = req.need_user()
    goods_id, channel = req.need('goodsId', 'channel')
    goods = all_goods()
    if goods_id not in goods:
        raise ApiError(1400)
    kind, g = goods[goods_id]
    coin_price = req.int_p('coinPrice', default=-1)
    if coin_price >= 0 and u['coin'] < coin_price:
        raise ApiError(1300)
    wtid = req.p('watermarkOfTopicId')
    if wtid:
        find_topic(wtid)
    with STATE.lock:
        no = STATE.next_id('SO')
        amount = int(round(float(g['price']) * 100))
        o = {'orderNo': no, 'no': len(STATE.orders) + 1, 'createdAt': server_time(), 'userId': u['id'], 'goodsId': goods_id,
             'type': req.p('type'), 'channel': channel, 'amount': amount, 'inviteCode': req.p('inviteCode'),
             'watermarkOfTopicId': wtid, 'confirmed': [],
             'charge': json.dumps({'id': 'ch_' + no, 'object': 'charge', 'order_no': no, 'channel': channel,
                                   'amount': amount, 'currency': 'cny', 'paid': False})}
        if coin_price >= 0:
            o['coinPrice'] = coin_price
        STATE.orders[no] = o
    log('[order] %s created %s (%s, %s) - it stays unpaid' % (u['id'], no, goods_id, channel))
    return order_json(o, req)


def find_order(req, no):
    o = STATE.orders.get(no)
    if o is None or o['userId'] != req.need_user()['id']:
        raise ApiError(1401)
    return o


@route('POST', 'checkout/order/confirm')
def r_order_confirm(req):
    o = find_order(req, req.need('orderNo'))
    o['confirmed'].append(req.p('uniqueId'))
    return {'orderNo': o['orderNo'], 'status': 'unpaid'}


@route('GET', 'checkout/orders/(?P<no>[^/]+)')
def r_order_status(req, no):
    o = find_order(req, no)
    return {'orderNo': o['orderNo'], 'status': 'unpaid', 'paymentStatus': 0, 'amount': o['amount'],
            'goodsId': o['goodsId'], 'createdAt': o['createdAt']}


@route('GET', 'checkout/notification/charge_succeed')
def r_charge_succeed(req):
    find_order(req, req.need('orderNo'))
    raise ApiError(1402)  # no payment ever reaches the stand-in


def record_from_order(o, req):
    kind, g = all_goods()[o['goodsId']]
    return {'createdAt': o['createdAt'], 'refId': o['orderNo'], 'goodsTypeName': {'coin': '金币', 'service': '会员', 'watermark': '去水印', 'topic': '模板'}[kind],
            'goodsType': kind, 'goodsName': g['name'], 'imageUrl': req.media('cover-gold.png'),
            'coin': g.get('integralCoin', '0'), 'quantity': 1, 'status': 0, 'no': o['orderNo'],
            'statusName': ORDER_STATUS_NAME[0], 'paymentMethod': o['channel'], 'amount': o['amount'] / 100.0,
            'desc': g['name']}


def user_orders(req, kinds):
    u = req.need_user()
    goods = all_goods()
    return sorted((o for o in STATE.orders.values() if o['userId'] == u['id'] and goods[o['goodsId']][0] in kinds),
                  key=lambda o: o['createdAt'], reverse=True)


@route('GET', 'checkout/history/(?P<which>charge|purchase|other|unfinished|coin_consume)')
def r_history(req, which):
    if which == 'charge':
        # the bills page asks for one recharge type at a time (service, coin or watermark)
        kind = req.p('type') if req.p('type') in ('service', 'coin', 'watermark') else 'coin'
        items = [record_from_order(o, req) for o in user_orders(req, (kind,))]
    elif which == 'purchase':
        items = [record_from_order(o, req) for o in user_orders(req, ('service', 'watermark', 'topic'))]
    elif which == 'other':
        u = req.need_user()
        items = []
        for r in STATE.coin_records.get(u['id'], []):
            t = TOPICS[r['consumeId']]
            items.append({'createdAt': r['createdAt'], 'refId': r['id'], 'goodsTypeName': '模板', 'goodsType': 'topic',
                          'goodsName': t['name'], 'imageUrl': req.media(t['cover']), 'coin': str(r['coin']),
                          'quantity': 1, 'status': 1, 'no': r['id'], 'statusName': '已完成', 'paymentMethod': 'coin',
                          'amount': 0, 'desc': t['name'], 'topic': topic_json(t, req)})
    elif which == 'unfinished':
        # Topics bought with coins and not made since: the drafts list opens them for making.
        u = req.need_user()
        kind = req.p('type') or 'all'
        made = {}
        for m in STATE.makes.get(u['id'], []):
            made[m['topic']] = max(made.get(m['topic'], ''), m['createdAt'])
        items = []
        for r in STATE.coin_records.get(u['id'], []):
            t = TOPICS[r['consumeId']]
            if made.get(t['id'], '') >= r['createdAt'] or kind not in ('all', t['type']):
                continue
            items.append({'createdAt': r['createdAt'], 'goodsTypeName': '模板', 'goodsType': 'topic',
                          'goodsName': t['name'], 'type': t['type'], 'typeName': t['templateType'], 'desc': t['brief'],
                          'error': '', 'local': False, 'order': True, 'topicId': topic_json(t, req)})
    else:
        u = req.need_user()
        items = [coin_record_json(r, req) for r in STATE.coin_records.get(u['id'], [])]
    return sid_page(items, req)


# ---- cloud render
def advance_task(task):
    """A render task finishes after three polls of its result (fails, if a resource was unreadable)."""
    if task['status'] == 'rendering' and task['polls'] >= 3 and task.get('unreadable'):
        task['status'] = 'failure'
        for w in STATE.works.get(task['userId'], []):
            if w['id'] == task['worksId']:
                w['taskStatus'] = 'failure'
    if task['status'] == 'rendering' and task['polls'] >= 3:
        task['status'] = 'completed'
        t = TOPICS[task['topicId']]
        image = t['type'] == 'topic_poster'
        work = {'id': task['worksId'], 'name': t['name'], 'topicId': t['id'],
                'coinConsumeRecordId': task.get('recordId', ''), 'taskStatus': 'completed',
                'type': 'image' if image else 'video', 'coverUrl': task['base'] + '/media/' + t['cover'],
                'url': task['base'] + '/media/' + (t['cover'] if image else 'video.mp4'),
                'width': t['width'], 'height': t['height'], 'douyinSubject': [], 'createdAt': server_time()}
        task['work'] = work
        for w in STATE.works.get(task['userId'], []):
            if w['id'] == work['id']:
                w.update(work)


def unreadable(resource):
    """A media resource whose url names a file this server's /media/ does not hold."""
    url = resource.get('url') or '' if isinstance(resource, dict) else ''
    return '/media/' in url and not os.path.isfile(os.path.join(MEDIA, url.rsplit('/media/', 1)[1]))


@route('GET', 'task/rendering')
def r_task_rendering(req):
    u = req.need_user()
    with STATE.lock:
        for task in STATE.tasks.values():
            if task['userId'] == u['id']:
                advance_task(task)
                if task['status'] == 'rendering':
                    raise ApiError(8002)
    return {}


@route('POST', 'task/render')
def r_task_render(req):
    u = req.need_user()
    body = req.body if isinstance(req.body, dict) else {}
    tid = body.get('topicId') or req.p('topicId')
    t = find_topic(tid)
    resources = body.get('resources') or []
    if not resources:
        raise ApiError(1001, '缺少参数 resources')
    record_id = body.get('coinConsumeRecordId') or ''
    if t['coinPrice'] > 0:
        rec = paid_record(u['id'], tid)
        if rec is None or (record_id and record_id != rec['id']):
            raise ApiError(1301)
    with STATE.lock:
        for task in STATE.tasks.values():
            if task['userId'] == u['id'] and task['status'] == 'rendering':
                raise ApiError(8002)
        task_id = STATE.next_id('task')
        works_id = STATE.next_id('wk')
        STATE.tasks[task_id] = {'taskId': task_id, 'userId': u['id'], 'topicId': tid, 'polls': 0,
                                'status': 'rendering', 'worksId': works_id, 'recordId': record_id,
                                'resources': len(resources), 'base': req.base,
                                'unreadable': any(unreadable(r) for r in resources)}
        image = t['type'] == 'topic_poster'
        STATE.works.setdefault(u['id'], []).insert(0, {
            'id': works_id, 'name': t['name'], 'topicId': tid, 'coinConsumeRecordId': record_id,
            'taskStatus': 'rendering', 'type': 'image' if image else 'video', 'coverUrl': req.media(t['cover']),
            'url': '', 'width': t['width'], 'height': t['height'], 'douyinSubject': [], 'createdAt': server_time()})
    log('[render] %s task %s for %s (%d resources)' % (u['id'], task_id, tid, len(resources)))
    return {'taskId': task_id, 'delay': 1000}


@route('GET', 'task/render/result')
def r_task_result(req):
    u = req.need_user()
    task = STATE.tasks.get(req.need('taskId'))
    if task is None or task['userId'] != u['id']:
        raise ApiError(8001)
    with STATE.lock:
        task['polls'] += 1
        advance_task(task)
    done = task['status'] == 'completed'
    return {'worksId': task['worksId'], 'status': task['status'], 'taskId': task['taskId'], 'delay': 1000,
            'url': task['work']['url'] if done else '', 'type': task['work']['type'] if done else ''}


@route('GET', 'works')
def r_works(req):
    if not req.token:
        return sid_page([], req)  # a visitor has no works; an unknown session still gets the session error
    u = req.need_user()
    with STATE.lock:
        for task in STATE.tasks.values():
            if task['userId'] == u['id']:
                advance_task(task)
    return sid_page(list(STATE.works.get(u['id'], [])), req)


@route('GET', 'works/(?P<wid>[^/]+)')
def r_work(req, wid):
    u = req.need_user()
    w = next((x for x in STATE.works.get(u['id'], []) if x['id'] == wid), None)
    if w is None:
        raise ApiError(8001, '作品不存在')
    return w


def parse_list(v):
    """A list sent as a JSON array, as repeated fields, as "[a, b]" (a List's toString) or as "a,b"."""
    if isinstance(v, list):
        return [x for item in v for x in (parse_list(item) if isinstance(item, str) else [str(item)])]
    v = (v or '').strip()
    if v.startswith('['):
        try:
            return [str(x) for x in json.loads(v)]
        except ValueError:
            v = v[1:-1]
    return [x.strip() for x in v.split(',') if x.strip()]


@route('POST', 'task/render/effects')
def r_effects(req):
    u = req.need_user()
    body = req.body if isinstance(req.body, dict) else {}
    infos = body.get('effectInfos') or []
    if not infos:
        raise ApiError(1001, '缺少参数 effectInfos')
    ids = []
    with STATE.lock:
        for info in infos:
            tid = STATE.next_id('fx')
            STATE.effect_tasks[tid] = {'taskId': tid, 'userId': u['id'], 'srcId': info.get('srcId', ''),
                                       'type': info.get('type', ''), 'url': info.get('url', ''), 'polls': 0}
            ids.append(tid)
    return {'taskIds': ids, 'delay': 1000}


@route('POST', 'task/render/effects/result')
def r_effects_result(req):
    u = req.need_user()
    raw = req.p('taskIds')
    if raw in ('', None, []):
        raise ApiError(1001, '缺少参数 taskIds')
    out = []
    with STATE.lock:
        for tid in parse_list(raw):
            t = STATE.effect_tasks.get(tid)
            if t is None or t['userId'] != u['id']:
                out.append({'taskId': tid, 'srcId': '', 'status': 'failed', 'url': ''})
                continue
            t['polls'] += 1
            done = t['polls'] >= 2
            src = t['url'] if t['url'] else req.media('cover-blue.png')
            out.append({'taskId': tid, 'srcId': t['srcId'], 'status': 'completed' if done else 'processing',
                        'url': src if done else '', 'isGrayScale': False})
    return {'result': out, 'delay': 1000, 'errorMsg': ''}


# ---- promote
@route('GET', 'promote/topic/categories')
def r_promote_categories(req):
    return [{'id': c['id'], 'name': c['name']} for c in CATALOG['promoteCategories']]


def promote_json(p, req):
    t = TOPICS[p['topic']]
    image = t['type'] == 'topic_poster'
    return {'id': p['id'], 'promoteText': '推广 %s' % t['name'], 'promoteLabel': '佣金 ¥%.2f' % p['commission'],
            'type': 'image' if image else 'video', 'thumbnailUrl': req.media(t['cover']), 'imageUrl': req.media(t['cover']),
            'width': float(t['width']), 'height': float(t['height']), 'videoUrl': '' if image else req.media('video.mp4'),
            'name': t['name'], 'brief': t['brief'], 'price': p['price'], 'commission': p['commission'],
            'designer': {'id': t['designer'], 'avatar': req.media('avatar.png')}, 'shareTitle': t['name'],
            'shareText': t['brief'], 'shareUrl': '%s/pages/topic.html?id=%s' % (req.base, t['id']), 'shareLink': '',
            'isImageType': image, 'materialUrl': req.media(t['zip']), 'labelVisibility': True}


@route('GET', 'promote/topics/(?P<cid>[^/]+)')
def r_promotes(req, cid):
    items = [p for p in CATALOG['promotes'] if p['category'] == cid]
    return [promote_json(p, req) for p in page_of(items, req)]


@route('POST', 'branch/link')
def r_branch_create(req):
    u = req.need_user()
    pid = req.need('promoteId')
    if not any(p['id'] == pid for p in CATALOG['promotes']):
        raise ApiError(1600, '推广内容不存在')
    hid = hashlib.sha1(('%s:%s' % (u['id'], pid)).encode()).hexdigest()[:10]
    link = '%s/pages/topic.html?b=%s' % (req.base, hid)
    STATE.links[hid] = {'hash_id': hid, 'link': link, 'project': 'stand-in',
                        'link_data': {'promoteId': pid, 'userId': u['id']}}
    return {'link': link}


@route('GET', 'branch/link')
def r_branch_check(req):
    link = STATE.links.get(req.need('hashId'))
    if link is None:
        raise ApiError(1600)
    return dict(link)


def income_of(u):
    return 0  # income comes from paid orders of shared links; no order is ever paid here


def fen(v):
    return '%.2f' % (v / 100.0)


@route('GET', 'user/income')
def r_income(req):
    u = req.need_user()
    total = income_of(u)
    limit = 1000
    return {'shareBackFee': total, 'yesterdayShareIncome': 0, 'totalShareIncome': total, 'minAmountLimited': limit,
            'residueLimited': total, 'shareBackFeeFormat': fen(total), 'yesterdayShareIncomeFormat': fen(0),
            'totalShareIncomeFormat': fen(total), 'minAmountLimitedFormat': fen(limit)}


@route('GET', 'user/wallet')
def r_wallet(req):
    u = req.need_user()
    return {'isIdentity': u['identity'] is not None, 'hasBindWechat': u['wechatBound'],
            'wechatInfo': {'isBindWechat': u['wechatBound'], 'nickName': u['wechatNick']}}


@route('PUT', 'user/withdraw/wallet')
def r_wallet_bind(req):
    req.need_user()
    req.need('code')
    raise ApiError(1502, '微信授权失败')  # only WeChat can turn the code into an account


def id_number_ok(n):
    if not re.match(r'^\d{17}[\dXx]$', n):
        return False
    weights = [7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2]
    check = '10X98765432'[sum(int(n[i]) * weights[i] for i in range(17)) % 11]
    return n[17].upper() == check


@route('PUT', 'user/withdraw/identity')
def r_identity(req):
    u = req.need_user()
    name, number = req.need('realName', 'idNumber')
    if not id_number_ok(number) or len(name) < 2:
        raise ApiError(1503)
    u['identity'] = {'realName': name, 'idNumber': number[:6] + '********' + number[-4:]}
    return {}


@route('POST', 'user/withdraw')
def r_withdraw(req):
    u = req.need_user()
    try:
        amount = int(round(float(req.need('amount')) * 100))
    except ValueError:
        raise ApiError(1001, '金额格式不正确')
    if u['identity'] is None:
        raise ApiError(1501)
    if not u['wechatBound']:
        raise ApiError(1502)
    if amount <= 0 or amount > income_of(u) or amount < 1000:
        raise ApiError(1500)
    return {}


@route('GET', 'checkout/promote/income')
def r_income_items(req):
    req.need_user()
    return sid_page([], req)


@route('GET', 'checkout/promote/income/total')
def r_income_total(req):
    req.need_user()
    return sid_page([], req)


# ---- uploads
@route('POST', 'file/oss/sts')
def r_oss_sts(req):
    body = req.body if isinstance(req.body, dict) else {}
    configs = body.get('fileConfig') or []
    if not configs:
        raise ApiError(1001, '缺少参数 fileConfig')
    scene = body.get('scene') or 'default'
    files = []
    for c in configs:
        ext = (c.get('extName') or 'bin').lstrip('.')
        key = 'uploads/%s/%s/%s.%s' % (re.sub(r'[^\w-]', '_', scene), c.get('type') or 'file', secrets.token_hex(8), ext)
        files.append({'url': '%s/%s/%s' % (req.base, BUCKET, key), 'name': key, 'bucket': BUCKET})
    return {'region': req.base, 'accessKeyId': 'standin-' + secrets.token_hex(4), 'accessKeySecret': secrets.token_hex(8),
            'stsToken': secrets.token_hex(16), 'expiration': server_time(time.time() + 3600), 'files': files}


@route('GET', 'file/token')
def r_file_token(req):
    storage = req.p('storage') or 'qiniu'
    return {'type': storage, 'bucket': BUCKET, 'url': '%s/%s/' % (req.base, BUCKET), 'token': secrets.token_hex(16),
            'appId': 'standin', 'expired': 3600}


@route('POST', 'file/sls/sts')
def r_sls_sts(req):
    return {'accessKeyId': 'standin-' + secrets.token_hex(4), 'accessKeySecret': secrets.token_hex(8),
            'accessKeyToken': secrets.token_hex(16), 'project': 'standin', 'store': 'app-log', 'endPoint': req.base + '/sls'}


# ---- reviews
def review_verdict(r):
    text = (r['text'] or '').lower()
    bad = [w for w in CATALOG['reviewBannedWords'] if w in text]
    if bad:
        return 'REJECT', '文字包含不允许的内容：%s' % ', '.join(bad)
    missing = [k for k in r['keys'] if k not in STATE.uploads]
    if missing:
        return 'REJECT', '图片未上传：%s' % ', '.join(missing)
    return 'PASS', ''


@route('POST', 'reviews')
def r_review(req):
    body = req.body if isinstance(req.body, dict) else {}
    keys = [k.get('fileKey') for k in (body.get('imageKeys') or []) if isinstance(k, dict)]
    r = {'taskId': STATE.next_id('rv'), 'text': body.get('text') or '', 'scene': body.get('scene') or '',
         'keys': keys, 'polls': 0}
    STATE.reviews[r['taskId']] = r
    if not keys:  # text alone is decided at once
        verdict, msg = review_verdict(r)
        return {'taskId': r['taskId'], 'reviewId': r['taskId'], 'status': 'done', 'reviewResult': verdict,
                'rejectMessage': msg, 'delay': 1000}
    return {'taskId': r['taskId'], 'reviewId': r['taskId'], 'status': 'processing', 'reviewResult': '',
            'rejectMessage': '', 'delay': 1000}


@route('GET', 'reviews/result')
def r_review_result(req):
    r = STATE.reviews.get(req.need('taskId'))
    if r is None:
        raise ApiError(1001, '审核任务不存在')
    r['polls'] += 1
    if r['polls'] < 2:
        return {'taskId': r['taskId'], 'reviewId': r['taskId'], 'status': 'processing', 'reviewResult': '',
                'rejectMessage': '', 'delay': 1000}
    verdict, msg = review_verdict(r)
    return {'taskId': r['taskId'], 'reviewId': r['taskId'], 'status': 'done', 'reviewResult': verdict,
            'rejectMessage': msg, 'delay': 1000}


# ---- statistics
@route('POST', 'stat/cron')
def r_stat_cron(req):
    body = req.body if isinstance(req.body, dict) else {}
    h = body.get('hash') or req.p('hash')
    data = body.get('data') or []
    with STATE.lock:
        if h and h in STATE.stats['batches']:
            return 'duplicate batch %s ignored' % h
        if h:
            STATE.stats['batches'].add(h)
        STATE.stats['events'] += len(data) if isinstance(data, list) else 0
        total = STATE.stats['events']
    return 'received %d events, %d in total' % (len(data) if isinstance(data, list) else 0, total)


# ---- the old cloud album client
def album_of(uid, req):
    with STATE.lock:
        a = STATE.albums.get(uid)
        if a is None:
            u = STATE.users.get(uid)
            a = {'userId': uid, 'name': u['name'] if u else uid, 'wxNumber': '', 'mobilePhoneNumber': u['phone'] if u else '',
                 'qrcode': '', 'sign': '', 'openVerify': False, 'isDeny': False, 'isTop': False, 'openWatermark': False,
                 'isCanDownloadImage': True}
            STATE.albums[uid] = a
    feeds = [f for f in STATE.album_feeds if f['userId'] == uid]
    d = dict(a)
    d.update({'imageUrl': req.media('avatar.png'), 'feedCount': len(feeds), 'newFeedCount': 0,
              'videoCount': sum(1 for f in feeds if f.get('videos')),
              'wxLite': {'path': '', 'originId': '', 'type': ''}, 'wxInfo': {'avatarUrl': req.media('avatar.png'), 'nickName': d['name']}})
    return d


@route('GET', 'albums/home')
def r_album_home(req):
    u = req.need_user()
    return {'albumInfo': album_of(u['id'], req), 'feeds': [f for f in STATE.album_feeds if f['userId'] == u['id']][:10],
            'fansCount': 0, 'newFansCount': 0, 'unReadMessages': 0,
            # CloudAlbumMainEntity's names: nobody follows an album and no message is kept on the stand-in
            'fansPendingNumber': 0, 'messageUnreadNumber': 0, 'notice': '', 'linkUrl': '',
            'isFeeds': bool(STATE.album_feeds)}


@route('PUT', 'albums')
def r_album_update(req):
    u = req.need_user()
    album_of(u['id'], req)
    body = req.body if isinstance(req.body, dict) else req.params
    for k in ('name', 'wxNumber', 'sign', 'openVerify', 'isTop', 'openWatermark', 'isCanDownloadImage'):
        if k in body:
            STATE.albums[u['id']][k] = body[k]
    return album_of(u['id'], req)


@route('GET', 'albums')
def r_album_list(req):
    u = req.need_user()
    if req.h.path.partition('?')[0].endswith('/'):  # albums/ with an empty user (a link's album/home): the user's own album, which PUT albums/ updates
        return album_of(u['id'], req)
    a = album_of(u['id'], req)  # CloudAlbumManagerListEntity's names: the user's own album heads the list
    a.update({'content': a.get('sign', ''), 'mine': True, 'isWatch': True, 'isPending': False})
    return page_of([a], req)


@route('GET', 'albums/stat')
def r_album_stat(req):
    u = req.need_user()
    feeds = [f for f in STATE.album_feeds if f['userId'] == u['id']]
    return {'timer': req.p('timer'), 'feeds': len(feeds), 'visits': 0, 'fans': 0, 'shares': 0}


@route('GET', 'albums/invite/configs')
def r_album_invite(req):
    # CloudAlbumInviteConfigEntity's names; empty texts make the page use its own
    return {'inviteTitle': '邀请好友', 'inviteContent': '', 'content': req.base + '/pages/invite.html',
            'inviteButtonLeftContent': '', 'inviteButtonRightContent': ''}


@route('GET', 'albums/extend/configs/(?P<uid>[^/]+)')
def r_album_qr(req, uid):
    a = album_of(uid, req)
    url = '%s/pages/about.html?album=%s' % (req.base, uid)
    # CloudAlbumQRCodeEntity's names: the poster and code shown to a guest (mini program share) and to an agent (link)
    return {'name': a['name'], 'avatarUrl': a['imageUrl'],
            'guest': {'posterUrl': req.media('cover-grey.png'), 'qrcodeUrl': req.media('cover-grey.png'),
                      'share': {'type': 0, 'wxLiteId': '', 'wxLitePath': 'pages/album?id=' + uid, 'wxLiteTitle': a['name'],
                                'wxLiteCoverUrl': a['imageUrl'], 'wxLiteWebpageUrl': url}},
            'agent': {'posterUrl': req.media('cover-blue.png'), 'qrcodeUrl': req.media('cover-blue.png'),
                      'shareTitle': a['name'], 'shareContent': a.get('sign', ''), 'shareUrl': url}}


@route('GET', 'albums/extend/content/(?P<uid>[^/]+)')
def r_album_copies(req, uid):
    who = {'name': req.user['name'] if req.user else '', 'avatar': req.media('avatar.png')}  # CloudAlbumPromotionCopyEntity's userId
    return page_of([{'id': 'copy1', 'content': '欢迎来看我的相册', 'userId': who}, {'id': 'copy2', 'content': '每天更新', 'userId': who}], req)


@route('POST', 'albums/feeds')
def r_feed_create(req):
    u = req.need_user()
    body = req.body if isinstance(req.body, dict) else {}
    f = dict(body)
    f.update(feed_media(f, req))
    f.setdefault('type', 'video' if f.get('video') else 'multiImages')  # the app's publish sends the media alone
    f.update({'id': STATE.next_id('af'), 'userId': u['id'], 'createdAt': server_time(), 'user': {'id': u['id'], 'name': u['name']},
              'releasedAt': server_time(),  # CloudAlbumFeedListEntity's names: its time and its album
              'albumInfo': {'userId': u['id'], 'name': album_of(u['id'], req)['name'], 'imageUrl': req.media('avatar.png')}})
    with STATE.lock:
        STATE.album_feeds.insert(0, f)
    return {'id': f['id']}


def feed_media(f, req):
    """The published keys (multiImages[].imageKey, video.videoKey/coverKey) as the stored objects' URLs."""
    def url(key):
        if key not in STATE.uploads:
            raise ApiError(3000, 'no uploaded file %s' % key)
        return '%s/%s/%s' % (req.base, BUCKET, key)
    out = {}
    if isinstance(f.get('multiImages'), list):  # an entry sent with its URL (no key) keeps it
        out['multiImages'] = [dict(i, imageUrl=url(i['imageKey']), thumbnailUrl=url(i['imageKey'])) if i.get('imageKey') else i
                              for i in f['multiImages']]
    v = f.get('video')
    if isinstance(v, dict) and v.get('videoKey'):
        out['video'] = dict(v, videoUrl=url(v['videoKey']), coverUrl=url(v.get('coverKey')), coverThumbnailUrl=url(v.get('coverKey')))
    return out


def find_feed(fid):
    f = next((x for x in STATE.album_feeds if x['id'] == fid), None)
    if f is None:
        raise ApiError(3000)
    return f


@route('GET', 'albums/feeds/home')
def r_feeds_home(req):
    req.need_user()
    return sid_page(list(STATE.album_feeds), req)


@route('GET', 'albums/feeds/search')
def r_feeds_search(req):
    kw = req.p('keyword').lower()
    uid = req.p('userId')
    items = [f for f in STATE.album_feeds if kw and kw in json.dumps(f, ensure_ascii=False).lower() and (not uid or f['userId'] == uid)]
    return sid_page(items, req)


@route('GET', 'albums/feeds/users/(?P<uid>[^/]+)')
def r_feeds_user(req, uid):
    return sid_page([f for f in STATE.album_feeds if f['userId'] == uid], req)


@route('GET', 'albums/feeds/users')
def r_feeds_own(req):  # albums/feeds/users/ with an empty user: the own album's feeds
    return r_feeds_user(req, req.need_user()['id'])


@route('GET|PUT|DELETE', 'albums/feeds/(?P<fid>[^/]+)')
def r_feed(req, fid):
    f = find_feed(fid)
    if req.method == 'GET':
        return f
    u = req.need_user()
    if f['userId'] != u['id']:
        raise ApiError(401)
    with STATE.lock:
        if req.method == 'DELETE':
            STATE.album_feeds.remove(f)
        elif isinstance(req.body, dict):
            f.update({k: v for k, v in req.body.items() if k not in ('id', 'userId', 'createdAt')})
            f.update(feed_media(f, req))
    return {}


@route('PUT', 'albums/top')
def r_album_top(req):
    u = req.need_user()
    album_of(u['id'], req)
    STATE.albums[u['id']]['isTop'] = str(req.p('isTop')).lower() in ('true', '1')
    return {}


@route('GET', 'albums/(?P<uid>[^/]+)')
def r_album(req, uid):
    return album_of(uid, req)


@route('GET|PUT', '(?P<which>albums|fans/albums)/permission/(?P<uid>[^/]+)')
def r_album_perm(req, which, uid):
    u = req.need_user()
    key = (which, u['id'], uid)
    with STATE.lock:
        perm = STATE.album_perm.setdefault(key, {'allowWatchMe': True, 'watchHim': True})
        if req.method == 'PUT':
            for k, v in (req.body if isinstance(req.body, dict) else req.params).items():
                perm[{'watchMe': 'allowWatchMe', 'canLook': 'allowWatchMe'}.get(k, k)] = str(v).lower() in ('true', '1')
    return dict(perm)


@route('GET|DELETE', 'fans/albums')
def r_fans(req):
    req.need_user()
    if req.method == 'DELETE':
        return {}
    return sid_page([], req)  # nobody follows an album on the stand-in


@route('PATCH|PUT|DELETE', 'fans/albums/(?P<what>verify|pass/all|cancel)')  # the client sends PUT (the HTTP core has no PATCH)
def r_fans_action(req, what):
    req.need_user()
    return {}


@route('GET', 'messages/albums')
def r_album_messages(req):
    req.need_user()
    return sid_page([], req)


@route('GET|PUT', 'push/config')
def r_album_push(req):
    u = req.need_user()
    with STATE.lock:
        cfg = STATE.album_push.setdefault(u['id'], {'produceFans': True, 'produceFeedsFromFollowAlbum': True, 'produceScanFromWxLite': True})
        if req.method == 'PUT':
            src = req.body if isinstance(req.body, dict) else req.params
            names = {'produceFans': 'produceFans', 'followTab': 'produceFeedsFromFollowAlbum', 'watchAble': 'produceScanFromWxLite'}
            for k, v in src.items():
                if k in names:
                    cfg[names[k]] = str(v).lower() in ('true', '1')
    return dict(cfg)


@route('POST', 'report/album_feed')
def r_album_report(req):
    req.need_user()
    body = req.body if isinstance(req.body, dict) else {}
    find_feed(body.get('albumFeedId') or req.p('albumFeedId'))
    STATE.album_reports.append(body)
    return {}


# ---- the discover feed's share links and reports
@route('GET', 'url/short')
def r_short_url(req):
    url = req.need('url')
    hid = hashlib.sha1(url.encode()).hexdigest()[:8]
    STATE.short_urls[hid] = url
    return {'url': '%s/s/%s' % (req.base, hid)}


@route('POST', 'report/(?P<object_type>[^/]+)')
def r_report(req, object_type):
    object_id, content = req.need('objectId', 'content')
    STATE.reports.append({'objectId': object_id, 'objectType': object_type, 'content': content,
                          'userId': req.user['id'] if req.user else '', 'createdAt': server_time()})
    log('[report] %s %s: %s' % (object_type, object_id, content))
    return {}


# ---------------------------------------------------------------- HTTP
def add_param(params, k, v):
    if k in params:  # a repeated key (a list sent as fields) keeps every value
        old = params[k]
        params[k] = (old if isinstance(old, list) else [old]) + [v]
    else:
        params[k] = v


def parse_params(handler, query, body, ctype):
    params = {}
    for part in re.split('[&?]', query):  # the app appends "?" even to a URL that already has one
        if part:
            for k, v in parse_qsl(part, keep_blank_values=True):
                add_param(params, k, v)
    body_obj = None
    if body:
        ct = (ctype or '').lower()
        if 'json' in ct or body[:1] in (b'{', b'['):
            try:
                body_obj = json.loads(body.decode('utf-8'))
            except ValueError:
                body_obj = None
        elif 'multipart/form-data' in ct:
            msg = BytesParser(policy=HTTP_POLICY).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            body_obj = {}
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                payload = part.get_payload(decode=True) or b''
                if part.get_filename() is not None or part.get_content_type() == 'application/octet-stream':
                    body_obj[name] = {'filename': part.get_filename(), 'bytes': payload}
                else:
                    text = payload.decode('utf-8', 'replace')
                    if part.get_content_type() == 'application/json':
                        try:
                            body_obj.update(json.loads(text))
                            continue
                        except ValueError:
                            pass
                    params[name] = text
        else:
            for k, v in parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True):
                add_param(params, k, v)
    return params, body_obj


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'AppServerStandIn/1.0'

    def log_message(self, fmt, *args):
        if VERBOSE:
            log('[http]', fmt % args)

    def base(self):
        host = self.headers.get('Host') or '%s:%d' % self.server.server_address[:2]
        return 'http://' + host

    def send(self, status, body, ctype='application/json; charset=utf-8', extra=None):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def envelope(self, status, error, data, message):
        body = json.dumps({'error': error, 'data': data, 'message': message}, ensure_ascii=False).encode('utf-8')
        self.send(status, body)

    def read_body(self):
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n > 0 else b''

    def handle_any(self):
        raw_path, _, query = self.path.partition('?')
        path = re.sub('/+', '/', raw_path)
        body = self.read_body()
        try:
            if path.startswith(API_PREFIX):
                return self.api(path[len(API_PREFIX):], query, body)
            if path.startswith('/media/') and self.command in ('GET', 'HEAD'):
                return self.file(os.path.join(MEDIA, os.path.basename(unquote(path[7:]))))
            if path.startswith('/s/') and path[3:] in STATE.short_urls:  # a short link of url/short
                return self.send(302, b'', 'text/plain', {'Location': STATE.short_urls[path[3:]]})
            if path.startswith('/pages/') and self.command in ('GET', 'HEAD'):
                return self.page(os.path.basename(path)[:-5] if path.endswith('.html') else os.path.basename(path))
            if (path.startswith('/%s/' % BUCKET) or path.startswith('/uploads/')
                    or (self.headers.get('Host', '').startswith(BUCKET + '.') and path != '/')):
                return self.object_store(path, body)
            if path == '/' and self.command == 'POST':
                return self.form_upload(body)
            if path.startswith('/sls/') or path.startswith('/logstores/'):
                log('[sls] %d bytes of logs received' % len(body))
                return self.send(200, b'{}')
            if path == '/' and self.command == 'GET':
                return self.send(200, FIRST_LINE.encode() + b'\n', 'text/plain; charset=utf-8')
            self.envelope(404, 404, None, ERROR_CODES['404'])
        except Exception as e:  # a broken request never stops the stand-in
            log('[error] %s %s: %r' % (self.command, self.path, e))
            self.envelope(500, 90000, None, 'stand-in error: %s' % e)

    def api(self, path, query, body):
        path = unquote(path).strip('/')
        params, body_obj = parse_params(self, query, body, self.headers.get('Content-Type'))
        req = Req(self, self.command, path, params, body_obj, self.base())
        # A literal path wins over a pattern with placeholders (topic/search before topic/{id}).
        found = sorted((rx.groups, n, fn, m) for n, (methods, rx, fn) in enumerate(ROUTES)
                       for m in [rx.match(path)] if m and self.command in methods)
        if found:
            _, _, fn, m = found[0]
            try:
                data = fn(req, **m.groupdict())
                if VERBOSE:
                    log('[api] %s %s -> ok' % (self.command, path))
                return self.envelope(200, 0, {} if data is None else data, '')
            except ApiError as e:
                log('[api] %s %s -> error %d %s' % (self.command, path, e.code, e.message))
                return self.envelope(200, e.code, None, e.message)
        log('[api] %s %s -> no such path' % (self.command, path))
        self.envelope(404, 404, None, ERROR_CODES['404'])

    def file(self, fp):
        if not os.path.isfile(fp):
            return self.envelope(404, 404, None, 'no such file')
        with open(fp, 'rb') as f:
            data = f.read()
        ext = os.path.splitext(fp)[1]
        ctype = {'.png': 'image/png', '.mp4': 'video/mp4', '.mp3': 'audio/mpeg', '.zip': 'application/zip',
                 '.ttf': 'font/ttf'}.get(ext, 'application/octet-stream')
        rng = self.headers.get('Range')
        m = re.match(r'bytes=(\d+)-(\d*)$', rng or '')
        if m:  # the app's downloader resumes with Range requests
            start = int(m.group(1))
            end = int(m.group(2)) if m.group(2) else len(data) - 1
            if start >= len(data):
                return self.send(416, b'', ctype, {'Content-Range': 'bytes */%d' % len(data)})
            part = data[start:end + 1]
            return self.send(206, part, ctype, {'Content-Range': 'bytes %d-%d/%d' % (start, start + len(part) - 1, len(data)),
                                                'Accept-Ranges': 'bytes', 'ETag': qiniu_etag(data)})
        self.send(200, data, ctype, {'Accept-Ranges': 'bytes', 'ETag': qiniu_etag(data)})

    def page(self, name):
        title, text = PAGES.get(name, ['页面', 'No such page on the local stand-in.'])
        html = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
                '<title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>' % (title, title, text))
        self.send(200, html.encode('utf-8'), 'text/html; charset=utf-8')

    def store(self, key, data, ctype):
        fp = os.path.join(STATE.upload_dir, hashlib.sha1(key.encode()).hexdigest())
        with open(fp, 'wb') as f:
            f.write(data)
        with STATE.lock:
            STATE.uploads[key] = {'path': fp, 'size': len(data), 'etag': qiniu_etag(data), 'type': ctype}
        log('[upload] stored %s (%d bytes)' % (key, len(data)))
        return STATE.uploads[key]

    def object_store(self, path, body):
        """Object storage: /bucket/key (path style, used for an IP endpoint) or /key (a host name endpoint)."""
        if path.startswith('/%s/' % BUCKET):
            key = unquote(path[len(BUCKET) + 2:])
        else:
            key = unquote(path.lstrip('/'))
        if self.command == 'PUT':
            obj = self.store(key, body, self.headers.get('Content-Type') or 'application/octet-stream')
            md5 = hashlib.md5(body).hexdigest().upper()
            return self.send(200, b'', 'application/xml', {'ETag': '"%s"' % md5, 'x-oss-request-id': secrets.token_hex(12),
                                                            'x-oss-hash-crc64ecma': str(crc64_ecma(body)), 'Content-MD5': base64.b64encode(hashlib.md5(body).digest()).decode()})
        obj = STATE.uploads.get(key)
        if obj is None:
            return self.send(404, b'<Error><Code>NoSuchKey</Code></Error>', 'application/xml',
                             {'x-oss-request-id': secrets.token_hex(12)})
        if self.command in ('GET', 'HEAD'):
            with open(obj['path'], 'rb') as f:
                data = f.read()
            return self.send(200, data, obj['type'], {'ETag': '"%s"' % obj['etag'], 'x-oss-request-id': secrets.token_hex(12)})
        self.send(405, b'', 'application/xml')

    def form_upload(self, body):
        """Form upload (the Qiniu client's form upload): fields key, token and file."""
        _, obj = parse_params(self, '', body, self.headers.get('Content-Type'))
        obj = obj or {}
        f = obj.get('file')
        if not isinstance(f, dict):
            return self.send(400, json.dumps({'error': 'file is missing'}).encode())
        key = obj.get('key') if isinstance(obj.get('key'), str) else None
        key = key or 'uploads/form/%s-%s' % (secrets.token_hex(6), f.get('filename') or 'file')
        rec = self.store(key, f['bytes'], 'application/octet-stream')
        self.send(200, json.dumps({'key': key, 'hash': rec['etag']}).encode())

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = do_HEAD = handle_any


VERBOSE = False
STATE = None
VIP_MEMBER = '19900000001'
FIRST_LINE = 'Stand-in for the app\'s own API server (a local stand-in, not the real service)'


def main():
    global STATE, VERBOSE
    ap = argparse.ArgumentParser(description=FIRST_LINE)
    ap.add_argument('--port', type=int, default=8866)
    ap.add_argument('--host', default='127.0.0.1', help='loopback by default')
    ap.add_argument('--verbose', action='store_true', help='log every request')
    ap.add_argument('--config', action='append', default=[], metavar='KEY=VALUE',
                    help='a value of data/config.json for this run, e.g. min_version_support=9.0.0 (an update offered)')
    args = ap.parse_args()
    VERBOSE = args.verbose
    for pair in args.config:
        key, _, value = pair.partition('=')
        CONFIG[key] = json.loads(value) if type(CONFIG.get(key)) in (int, float) else value  # a number stays a number
    STATE = State(tempfile.mkdtemp(prefix='app-server-standin-'))
    member = new_user(VIP_MEMBER, 'register')  # a member whose VIP ends in three days (password login)
    # the password as the app sends it: EncryptKits.encrypt(password, false), the lower-case hex MD5
    member.update(password=hashlib.md5('abc12345'.encode()).hexdigest(), vipPassDate=server_time(time.time() + 3 * 86400))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    print(FIRST_LINE, flush=True)
    base = 'http://%s:%d' % (args.host, server.server_address[1])
    log('listening on %s (API under %s%s); %d paths' % (base, base, API_PREFIX.rstrip('/'), len(ROUTES)))
    log('point the app at it: developer settings -> custom host %s (DebugConfig custom mode, saved by NativeData)' % base)
    log('SMS and captcha codes are printed here; uploads go to %s' % STATE.upload_dir)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
