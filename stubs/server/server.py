#!/usr/bin/env python3
"""Stand-in for the backend of the com.renvato.killaxiao app (football scores, analysis,
recommended picks, simulated lottery bets). The real server (http://203.0.113.10:8000 and
http://203.0.113.1:8000, one server with shared state) cannot be had; this one answers the same
endpoints from the seed data in data.json, with real state kept in memory.

Start:  python3 stubs/server/server.py <port>
It listens on 127.0.0.1:<port>. The app reaches it through the JVM proxy setting
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so request lines come in absolute form
(GET http://203.0.113.10:8000/api/...); origin form works too.

Every answer is {"code":200,"message":...,"data":...}; a refusal has another code, a Chinese
message and empty data of the success type. Dates in data.json are offsets from the day the
server starts; odds, results, standings, hit rates and analysis are computed from team strengths
and scores. Images are plain PNGs made here. SMS texts go to stderr.

Stub-only endpoints (for tests):
  GET  /stub/sms?mobile=<m>              last SMS code sent to <m>, {"code":200,"data":"123456"}
  POST /stub/version   ver=<x.y>         change the version record /api/news/version answers
  POST /stub/finish    gameno=<id>&score=<h:a>[&half=<h:a>]
                                         give a match a final score (status 4), then settle
  POST /stub/page      size=<n>          cap every page of a paged list at n rows (0: no cap), to show paging
"""
import itertools, json, math, os, re, secrets, struct, sys, tempfile, threading, time, zlib
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote_plus

HOST_URL = "http://203.0.113.1:8000"
HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
UPLOAD_DIR = tempfile.mkdtemp(prefix="killaxiao-upload-")
LOCK = threading.RLock()
START = datetime.now().replace(second=0, microsecond=0)
TODAY = START.date()
WEEK = "一二三四五六日"
PAGE = 20
PAGE_CAP = [0]                                                      # set by /stub/page


def ms(dt):
    return int(dt.timestamp() * 1000)


def day_at(offset, hhmm):
    h, m = map(int, hhmm.split(":"))
    return datetime.combine(TODAY + timedelta(days=offset), datetime.min.time()).replace(hour=h, minute=m)


def log(msg):
    sys.stderr.write(msg + "\n")
    sys.stderr.flush()


def png(w, h, rgb):
    """A solid-colour PNG made with zlib and struct."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def hexrgb(c):
    return [int(c[i:i + 2], 16) for i in (1, 3, 5)]


def img(name):
    return "%s/img/%s.png" % (HOST_URL, name)


def pct(a, b):
    return "%d%%" % round(100.0 * a / b) if b else "0%"


def f2(x):
    return "%.2f" % x


# ---------------------------------------------------------------- teams, matches, odds model
LEAGUES = {int(k): v for k, v in DATA["leagues"].items()}          # league no -> [name, colour]
TEAMS = {t[0]: dict(zip(DATA["team_cols"], t)) for t in DATA["teams"]}
for t in TEAMS.values():
    t["league"] = t["id"] // 10                                     # team 11..14 -> league 1
IMG_COLOURS = {"team%d" % t["id"]: t["color"] for t in TEAMS.values()}
IMG_COLOURS.update({"news%d" % n["id"]: n["color"] for n in DATA["news"]})
IMG_COLOURS.update({"ad%d" % (i + 1): a["color"] for i, a in enumerate(DATA["ads"])})

SCORE_GRID = {"3": ["10", "20", "21", "30", "31", "32", "40", "41", "42", "50", "51", "52"],
              "1": ["00", "11", "22", "33"],
              "0": ["01", "02", "12", "03", "13", "23", "04", "14", "24", "05", "15", "25"]}
OTHER = {"3": "90", "1": "99", "0": "09"}
CODES = {"1": ["3", "1", "0"], "2": ["3", "1", "0"],
         "3": sum((SCORE_GRID[k] + [OTHER[k]] for k in "310"), []),
         "4": [str(i) for i in range(8)],
         "5": [a + b for a in "310" for b in "310"]}
ASIA_NAMES = ["平手", "平手/半球", "半球", "半球/一球", "一球", "一球/球半", "球半", "球半/两球", "两球", "两球/两球半", "两球半"]


def spf(h, a):
    return "3" if h > a else ("1" if h == a else "0")


def poisson(lam, k):
    return math.exp(-lam) * lam ** k / math.factorial(k)


def soccer_code(h, a):
    c = "%d%d" % (h, a)
    return c if h <= 5 and a <= 5 and c in CODES["3"] else OTHER[spf(h, a)]


class Match:
    def __init__(self, d):
        self.id = d["id"]
        self.home, self.away = TEAMS[d["h"]], TEAMS[d["a"]]
        self.league = self.home["league"]
        self.board = "m" in d                             # today's card (score lists)
        if self.board:
            self.kick = START + timedelta(minutes=d["m"])
        else:
            self.kick = day_at(d["d"], d["t"])
        self.lt = d.get("lt", [1, 80])
        self.sale = d.get("s")                           # market statuses when on sale, else None
        self.rec = d.get("r", 0)                          # 1: 胜平负 tip, 2: 让球 tip
        self.corners = d.get("cn")
        self.events = []
        for e in d.get("ev", "").split():
            self.events.append((1 if e[0] == "h" else 2, int(e[1:-1]), "gpoyrs".index(e[-1])))
        self.final = tuple(map(int, d["sc"].split(":"))) if "sc" in d else None
        self.half = tuple(map(int, d["ht"].split(":"))) if "ht" in d else None
        self.forced = False
        self.model()

    # -- expected goals and every market, from team strengths (a little jitter per match id)
    def model(self):
        j = 1 + ((zlib.crc32(str(self.id).encode()) % 7) - 3) / 30.0
        lh = 1.35 * self.home["attack"] * self.away["defence"] * 1.12 * j
        la = 1.35 * self.away["attack"] * self.home["defence"] * 0.92 / j
        self.lh, self.la = lh, la
        d = lh - la
        self.hc = -2 if d > 1.3 else (-1 if d >= 0 else 1)
        self.asia = max(-2.5, min(2.5, round(d * 4) / 4))
        self.goal_line = math.floor(lh + la) + 0.5
        full, hf = {}, {}
        for h1, a1, h2, a2 in itertools.product(range(6), repeat=4):
            p = poisson(lh * .45, h1) * poisson(la * .45, a1) * poisson(lh * .55, h2) * poisson(la * .55, a2)
            full[(h1 + h2, a1 + a2)] = full.get((h1 + h2, a1 + a2), 0) + p
            k = spf(h1, a1) + spf(h1 + h2, a1 + a2)
            hf[k] = hf.get(k, 0) + p
        P = {"1": {}, "2": {}, "3": {}, "4": {}, "5": hf}
        for (h, a), p in full.items():
            for t, k in (("1", spf(h, a)), ("2", spf(h + self.hc, a)), ("3", soccer_code(h, a)), ("4", str(min(h + a, 7)))):
                P[t][k] = P[t].get(k, 0) + p
        self.prob = P
        ret = {"1": .89, "2": .89, "3": .80, "4": .82, "5": .82}
        self.odds = {t: {k: min(999.0, max(1.01, round(ret[t] / max(P[t].get(k, 0), 1e-6), 2))) for k in CODES[t]}
                     for t in CODES}

    # -- live state, from the clock: 45 min, 15 min break, 45 min
    def state(self, now=None):
        if self.forced:
            return "4", 90
        e = int(((now or datetime.now()) - self.kick).total_seconds() // 60)
        if e < 0 or (not self.events and self.final is None):
            return "0", 0
        if self.final is not None and not self.events:
            return "4", 90
        if e < 45:
            return "1", e + 1
        if e < 60:
            return "2", 45
        if e < 105:
            return "3", e - 14
        return "4", 90

    def score(self, upto=None):
        """(home, away) goals up to a minute (events) or the final score; None if not started."""
        st, minute = self.state()
        if st == "0":
            return None
        if self.final is not None and (self.forced or not self.events):
            return self.final if upto is None or upto >= 90 else self.half
        lim = minute if upto is None else min(minute, upto)
        h = sum(1 for s, m, k in self.events if k <= 2 and m <= lim and s == 1)
        a = sum(1 for s, m, k in self.events if k <= 2 and m <= lim and s == 2)
        return h, a

    def finished(self):
        return self.state()[0] == "4"

    def result(self):
        """Codes of every market, computed from the score; None while not finished."""
        if not self.finished():
            return None
        h, a = self.score()
        hh, ha = self.score(45)
        r = {"1": spf(h, a), "2": spf(h + self.hc, a), "3": soccer_code(h, a), "4": str(min(h + a, 7)),
             "5": spf(hh, ha) + spf(h, a)}
        return r

    def hit(self, t, c):
        r = self.result()
        return r is not None and r[t] == c

    def matchno(self):
        same = sorted((m for m in MATCHES.values() if m.kick.date() == self.kick.date() and (1 in m.lt) == (1 in self.lt)),
                      key=lambda m: (m.kick, m.id))
        return "周%s%03d" % (WEEK[self.kick.weekday()], same.index(self) + 1)

    def deadline(self):
        return self.kick - timedelta(minutes=10)

    def on_sale(self):
        return self.sale is not None and 1 in self.lt and datetime.now() < self.deadline() and not self.forced

    def hc_text(self):
        return "%+d" % self.hc


def asia_name(line):
    n = ASIA_NAMES[min(int(round(abs(line) * 4)), 10)]
    return ("受" + n) if line < 0 and n != "平手" else n


MATCHES = {}
for _d in DATA["matches"]:
    MATCHES[_d["id"]] = Match(_d)


def find_match(v):
    try:
        return MATCHES.get(int(str(v).strip()))
    except ValueError:
        return None


def score_text(m):
    s = m.score()
    return "%d:%d" % s if s else ""


def half_text(m):
    st = m.state()[0]
    return "%d:%d" % m.score(45) if st in ("2", "3", "4") else ""


# ---------------------------------------------------------------- state: users, codes, orders
USERS, TOKENS, CODES_SENT, LAST_SMS, FOCUS, ORDERS, SUGGESTIONS = {}, {}, {}, {}, {}, [], []
VERSION = dict(DATA["version"])
for u in DATA["users"]:
    USERS[u["uid"]] = dict(u, username=u["mobile"])
INVITES = {uid: [dict(i, createtime=ms(day_at(i["d"], "12:00")), nickimg=img("avatar%s%d" % (uid, n)))
                 for n, i in enumerate(rows)] for uid, rows in DATA["invites"].items()}
NEWS = [dict(n, publishtime=ms(day_at(n["d"], n["t"])), picimg=img("news%d" % n["id"])) for n in DATA["news"]]


def user_by_mobile(mobile):
    return next((u for u in USERS.values() if u["mobile"] == mobile), None)


def user_json(u, token=None):
    return {"token": token or "", "uid": u["uid"], "username": u["username"], "nickname": u["nickname"],
            "nickimg": u["nickimg"], "realname": u["realname"], "cardno": u["cardno"]}


def mobile_error(mobile, vtype):
    """(code, message) when mobile can't get or use an SMS code of vtype (0 register, 2 reset), else None."""
    known = user_by_mobile(mobile)
    if not re.fullmatch(r"1\d{10}", mobile):
        return 400, "手机号码不正确"
    if vtype == "0" and known:
        return 409, "该手机号已注册"
    if vtype == "2" and not known:
        return 404, "该手机号未注册"
    return None


def check_code(mobile, vtype, code):
    rec = CODES_SENT.get((mobile, vtype))
    if not code:
        return "验证码不能为空"
    if not rec or rec[0] != code:
        return "验证码错误"
    if time.time() > rec[1]:
        return "验证码已过期，请重新获取"
    return None


# ---------------------------------------------------------------- orders
def parse_raw(body):
    out = {}
    for part in body.split("&"):
        if "=" in part:
            k, v = part.split("=", 1)
            out[k.strip()] = unquote_plus(v) if k.strip() == "mobileType" else v
    return out


def esym(ns, k):
    return sum(math.prod(c) for c in itertools.combinations(ns, k))


def make_order(uid, body, created, check_sale=True):
    """Parse and price an order/create body. Returns (order, None) or (None, refusal message)."""
    f = parse_raw(body)
    try:
        ways = [int(w.split("-")[0]) for w in f["passway"].split(",") if w]
        parts = f["buycontent"].split("#")
        bets, money = int(parts[3]), int(f["ordermoney"])
        entries = []
        for e in parts[2].split(":"):
            g, t, cs = e.split("|")
            entries.append((g, t, cs.split(",")))
    except (KeyError, ValueError, IndexError):
        return None, "投注内容格式错误"
    if f.get("lotteryid") != "1":
        return None, "彩种不存在"
    if not ways or any(w < 1 or w > 8 for w in ways) or (1 in ways and len(ways) > 1):
        return None, "过关方式错误"
    picks = {}                                     # gameno -> [(type, content, odd)]
    for g, t, cs in entries:
        m = find_match(g)
        if m is None:
            return None, "赛事%s不存在" % g
        if t not in CODES or not cs or any(c not in CODES[t] for c in cs) or len(set(cs)) != len(cs):
            return None, "投注选项错误"
        if check_sale:
            if not m.on_sale():
                return None, "%s %sVS%s 已停售或已过投注截止时间" % (m.matchno(), m.home["name"], m.away["name"])
            st = m.sale[int(t) - 1]
            if st == "0" or (st == "2" and ways == [1]):
                return None, "%s 该玩法%s" % (m.matchno(), "未开售" if st == "0" else "仅支持过关投注")
        picks.setdefault(str(m.id), []).extend((t, c, m.odds[t][c]) for c in cs)
    types = {t for g, t, cs in entries}
    n = len(picks)
    if max(ways) > n or (ways != [1] and n < 2):
        return None, "过关方式与所选场次不符"
    if ways != [1] and ((types & {"3", "5"} and max(ways) > 4) or ("4" in types and max(ways) > 6)):
        return None, "所选玩法不支持该过关方式"
    real_bets = sum(esym([len(p) for p in picks.values()], w) for w in ways)
    if bets != real_bets:
        return None, "注数有误（应为%d注）" % real_bets
    if money <= 0 or money % (2 * bets) or not 1 <= money // (2 * bets) <= 99999:
        return None, "投注金额有误"
    now = datetime.now()
    oddcontent = ":".join("%s|%s|%s" % (g, t, ",".join("%s-%.2f" % (c, find_match(g).odds[t][c]) for c in cs))
                          for g, t, cs in entries)
    num = lambda v: f2(float(v)) if re.fullmatch(r"-?\d*\.?\d+", v or "") else "0.00"
    return {"orderno": "SN%s%04d" % (created.strftime("%Y%m%d%H%M%S"), len(ORDERS) + 1), "uid": uid,
            "createtime": ms(created), "bettype": types.pop() if len(types) == 1 else "9",
            "passway": f["passway"], "ways": ways, "ordermoney": str(money), "bets": str(bets),
            "multiple": money // (2 * bets), "picks": picks, "oddcontent": oddcontent,
            "preminmoney": num(f.get("preminmoney")), "premaxmoney": num(f.get("premaxmoney")),
            "ordertype": f.get("ordertype", "0"), "awardflag": "0", "awardmoney": "",
            "mobileType": f.get("mobileType", ""), "received": ms(now)}, None


def settle(order):
    """Settle when every match has a result: each N-1 pass pays the product of the odds x 2 x multiple."""
    if order["awardflag"] != "0":
        return False
    ms_ = [find_match(g) for g in order["picks"]]
    if not all(m.finished() for m in ms_):
        return False
    win = 0.0
    for w in order["ways"]:
        for combo in itertools.combinations(list(order["picks"].items()), w):
            for tup in itertools.product(*[p for g, p in combo]):
                if all(find_match(g).hit(t, c) for (g, _), (t, c, o) in zip(combo, tup)):
                    win += math.prod(o for t, c, o in tup) * 2 * order["multiple"]
    order["awardflag"], order["awardmoney"] = ("1", f2(win)) if win > 0 else ("2", "")
    return True


def settle_all():
    return [o["orderno"] for o in ORDERS if settle(o)]


for _o in DATA["orders"]:
    _order, _err = make_order(_o["uid"], _o["body"], day_at(_o["d"], _o["t"]), check_sale=False)
    if _err:
        raise SystemExit("seed order refused: " + _err)
    ORDERS.append(_order)
settle_all()


# ---------------------------------------------------------------- views of a match
def score_item(m, uid):
    st, minute = m.state()
    now_min = minute if st in "123" else 999
    ev = [e for e in m.events if st == "4" or e[1] <= now_min] if st != "0" else []
    cnt = lambda side, kind: str(sum(1 for s, mi, k in ev if s == side and k == kind))
    cn = m.corners if st != "0" and m.corners else None
    frac = 1.0 if st == "4" else minute / 90.0
    lg = LEAGUES[m.league]
    return {"id": str(m.id), "team500id": str(m.id), "gameno": str(m.id), "leaguename": lg[0], "tcolor": lg[1],
            "leaguecolor": lg[1], "matchno": m.matchno(), "homeTeam": m.home["name"], "awayTeam": m.away["name"],
            "hometeamname": m.home["name"], "awayteamname": m.away["name"], "asianame": asia_name(m.asia),
            "handicap": asia_name(m.asia), "asiaresult": asia_result(m, 1) if st == "4" else "",
            "totalscore": score_text(m), "halfscore": half_text(m), "status": st, "matchStatus": st,
            "matchTime": "%d'" % minute if st in "123" else ("90'" if st == "4" else ""),
            "startTime": m.kick.strftime("%Y-%m-%d %H:%M"), "playtime": ms(m.kick),
            "hred": cnt(1, 4), "hyellow": cnt(1, 3), "ared": cnt(2, 4), "ayellow": cnt(2, 3),
            "jqhome": str(int(cn[0] * frac)) if cn else "", "jqaway": str(int(cn[1] * frac)) if cn else "",
            "events": [{"vtype": s, "eventtype": k, "miunte": mi, "outtime": 0} for s, mi, k in ev],
            "lotterytype": ",".join(map(str, m.lt)),
            "focus": "1" if uid and m.id in FOCUS.get(uid, set()) else "0"}


def bet_item(m):
    lg = LEAGUES[m.league]
    it = {"teamid": m.id, "team500id": m.id, "gameno": str(m.id), "status": "1" if m.on_sale() else "0",
          "horder": "[%s]" % rank_of(m.home), "aorder": "[%s]" % rank_of(m.away),
          "hometeamname": m.home["name"], "awayteamname": m.away["name"], "leaguename": lg[0], "leaguecolor": lg[1],
          "matchno": m.matchno(), "playtime": ms(m.kick), "realplaytime": str(ms(m.deadline())),
          "wlhandicap": m.hc_text()}
    sale = m.sale or "00000"
    for i, k in enumerate(["handicapwdlstatus", "wdlstatus", "soccerstatus", "totalscorestatus", "halfscorestatus"]):
        it[k] = sale[i]
    for c in "310":
        it["wdl" + c], it["wdlPass" + c] = f2(m.odds["1"][c]), f2(m.odds["2"][c])
    for c in CODES["3"]:
        it["score" + c] = f2(m.odds["3"][c])
    for c in CODES["4"]:
        it["goals" + c] = f2(m.odds["4"][c])
    for c in CODES["5"]:
        it["hf" + c] = f2(m.odds["5"][c])
    return it


def result_item(m):
    r = m.result()
    it = {"id": str(m.id), "playtime": ms(m.kick), "matchno": m.matchno(), "leaguename": LEAGUES[m.league][0],
          "totalscore": score_text(m), "halfscore": half_text(m), "homeshortname": m.home["name"],
          "awayshortname": m.away["name"], "wlhandicap": m.hc_text()}
    if r:                                                             # no result object before the final whistle
        it["result"] = {"spf": r["1"], "spfodd": f2(m.odds["1"][r["1"]]), "wdlspf": r["2"],
                        "wdlspfodd": f2(m.odds["2"][r["2"]]), "soccer": r["3"], "soccerodd": f2(m.odds["3"][r["3"]]),
                        "goals": r["4"], "goalsodd": f2(m.odds["4"][r["4"]]), "half": r["5"],
                        "halfOdd": f2(m.odds["5"][r["5"]])}
    return it


# ---------------------------------------------------------------- standings, form, analysis
def standings(league):
    rows = {t["id"]: {"teamname": t["name"], "sum": 0, "win": 0, "draw": 0, "lost": 0, "gf": 0, "ga": 0}
            for t in TEAMS.values() if t["league"] == league}
    for m in MATCHES.values():
        if m.league == league == m.away["league"] and m.finished():     # friendlies count for no table
            h, a = m.score()
            for t, f, g in ((m.home, h, a), (m.away, a, h)):
                r = rows[t["id"]]
                r["sum"] += 1; r["gf"] += f; r["ga"] += g
                r["win" if f > g else "draw" if f == g else "lost"] += 1
    out = sorted(rows.values(), key=lambda r: (-(3 * r["win"] + r["draw"]), -(r["gf"] - r["ga"]), -r["gf"], r["teamname"]))
    return [{"teamname": r["teamname"], "ranking": str(i + 1), "sum": str(r["sum"]), "win": str(r["win"]),
             "draw": str(r["draw"]), "lost": str(r["lost"]), "rewin": str(r["gf"] - r["ga"]),
             "score": str(3 * r["win"] + r["draw"])} for i, r in enumerate(out)]


def rank_of(team):
    return next(r["ranking"] for r in standings(team["league"]) if r["teamname"] == team["name"])


def asia_result(m, side):
    h, a = m.score()
    d = (h - a - m.asia) * (1 if side == 1 else -1)
    return "赢" if d > 0 else ("输" if d < 0 else "走")


def played(team, before=None, side=None):
    ms_ = [m for m in MATCHES.values() if m.finished() and (m.kick < before if before else True)
           and ((side in (None, 1) and m.home is team) or (side in (None, 2) and m.away is team))]
    return sorted(ms_, key=lambda m: m.kick, reverse=True)


def row(m, team):
    h, a = m.score()
    side = 1 if m.home is team else 2
    return {"matchDate": m.kick.strftime("%Y-%m-%d"), "league": LEAGUES[m.league][0], "homeTeam": m.home["name"],
            "homeGoals": str(h), "awayGoals": str(a), "awayTeam": m.away["name"], "handicapString": asia_name(m.asia),
            "result": asia_result(m, side), "total": "%g" % m.goal_line, "str": "大" if h + a > m.goal_line else "小"}


def rates(ms_, team):
    """(win, handicap-win, over) percentages and details for a team over matches."""
    w = d = l = aw = ad = al = big = 0
    for m in ms_:
        h, a = m.score()
        f, g = (h, a) if m.home is team else (a, h)
        w, d, l = w + (f > g), d + (f == g), l + (f < g)
        r = asia_result(m, 1 if m.home is team else 2)
        aw, ad, al = aw + (r == "赢"), ad + (r == "走"), al + (r == "输")
        big += h + a > m.goal_line
    n = len(ms_)
    return [(pct(w, n), "%d胜%d平%d负" % (w, d, l)), (pct(aw, n), "%d赢%d走%d输" % (aw, ad, al)),
            (pct(big, n), "%d大%d小" % (big, n - big))]


def pair_blocks(hm, am):
    hr, ar = rates(hm[0], hm[1]), rates(am[0], am[1])
    return [{"homepercent": hr[i][0], "homedetail": hr[i][1], "awaypercent": ar[i][0], "awaydetail": ar[i][1]}
            for i in range(3)]


def analyz_his(m):
    H, A = m.home, m.away
    rk = standings(m.league)
    rank = {r["teamname"]: r["ranking"] for r in rk}
    st = m.state()
    h2h = [x for x in MATCHES.values() if x.finished() and x is not m and {x.home["id"], x.away["id"]} == {H["id"], A["id"]}]
    h2h.sort(key=lambda x: x.kick, reverse=True)
    hr = rates(h2h, H)
    data = {"match": {"league": LEAGUES[m.league][0], "matchDate": m.kick.strftime("%Y-%m-%d %H:%M"),
                      "homeTeam": H["name"], "awayTeam": A["name"], "homeRanking": rank[H["name"]],
                      "awayRanking": rank.get(A["name"], ""), "matchStatus": st[0], "total": score_text(m),
                      "matchTime": "%d'" % st[1] if st[0] in "123" else m.kick.strftime("%H:%M"),
                      "homelogo": img("team%d" % H["id"]), "awaylogo": img("team%d" % A["id"])},
            "ranking": rk, "matchTeamList": [row(x, H) for x in h2h],
            "allnear": {"homenear": [row(x, H) for x in played(H, m.kick)[:30]],
                        "awaynear": [row(x, A) for x in played(A, m.kick)[:30]]}}
    for key, (p, dt) in zip(("winPerc", "winOddPerc", "moreBallPerc"), hr):
        data[key] = {"homepercent": p, "homedetail": dt}
    for n, suf in ((10, "10"), (30, "")):
        a = pair_blocks((played(H, m.kick)[:n], H), (played(A, m.kick)[:n], A))
        s = pair_blocks((played(H, m.kick, 1)[:n], H), (played(A, m.kick, 2)[:n], A))
        for i, k in enumerate(("nearMatchWinPerc", "nearMatchWinOddPerc", "nearMatchMoreBallPerc")):
            data[k + suf] = a[i]
        for i, k in enumerate(("nearhomesame", "nearhomesameodd", "nearhomesameball")):
            data[k + suf] = s[i]

    def future(team):
        fx = sorted((x for x in MATCHES.values() if x is not m and x.state()[0] == "0" and x.kick > m.kick
                     and team in (x.home, x.away)), key=lambda x: x.kick)
        return [{"matchDate": x.kick.strftime("%Y-%m-%d"), "league": LEAGUES[x.league][0], "homeTeam": x.home["name"],
                 "awayTeam": x.away["name"], "period": "%d天" % (x.kick.date() - max(m.kick.date(), TODAY)).days}
                for x in fx]
    data["futureMatch"] = {"futureHome": future(H), "futureAway": future(A)}
    return data


def jitter(*key):
    return 1 + ((zlib.crc32("-".join(map(str, key)).encode()) % 81) - 40) / 1000.0   # 0.96 .. 1.04


def company_odds(m, ci, live):
    name, margin = DATA["companies"][ci]
    p = m.prob["1"]
    raw = [(1 - margin) / p[k] * jitter(m.id, ci, k, live) for k in "310"]
    return name, [round(max(1.01, o), 2) for o in raw]


def eur_table(m):
    rows = []
    for ci in range(len(DATA["companies"])):
        name, init = company_odds(m, ci, 0)
        live = company_odds(m, ci, 1)[1]
        rows.append((name, init, live))
    return rows


def eureodd(m, vtype, page):
    rows = eur_table(m)
    ret = lambda o: f2(100.0 / sum(1 / x for x in o))
    avg = [sum(1 / r[2][i] / sum(1 / x for x in r[2]) for r in rows) / len(rows) for i in range(3)]
    out = []
    for name, init, live in rows:
        if vtype == "1":
            vals = [f2(live[i] * avg[i]) for i in range(3)]
        elif vtype == "2":
            s = sum(1 / x for x in live)
            vals = [f2((1 / live[i]) / s * (s - 1) * 100) for i in range(3)]
        else:
            vals = None
        vo = {"initOdd1": f2(init[0]), "initOdd2": f2(init[1]), "initOdd3": f2(init[2]), "liveOdd1": f2(live[0]),
              "liveOdd2": f2(live[1]), "liveOdd3": f2(live[2]), "initRePercent": ret(init), "returnPercent": ret(live)}
        if vals:
            vo.update(initOdd1=vals[0], initOdd2=vals[1], initOdd3=vals[2])
        out.append({"companyName": name, "oddDataVo": vo})
    size = 10 if vtype == "0" else len(out)
    return out[(page - 1) * size: page * size]


def asiaodd(m):
    out = []
    for ci, (name, margin) in enumerate(DATA["companies"][:8]):
        vo = {}
        for pre, live in (("init", 0), ("live", 1)):
            line = m.asia + (0.25 if live and jitter(m.id, ci, "L") > 1.03 else 0)
            hw = round((0.95 - margin / 2) * jitter(m.id, ci, "h", live), 2)
            aw = round(2 * (0.95 - margin / 2) - hw, 2)
            vo.update({pre + "Odd1": f2(hw), pre + "Odd2": f2(aw), pre + "Odd3": asia_name(line)})
        out.append({"companyName": name, "oddDataVo": vo})
    return out


def tips(m, kind):
    """Tipped outcomes for market 1 (胜平负) or 2 (让球): the likeliest; under 50% also its neighbour (draw, or the likelier side)."""
    p = m.prob[kind]
    best = max("310", key=lambda k: p[k])
    if p[best] >= 0.5:
        return [best]
    return [best, "1"] if best != "1" else ["1", max("30", key=lambda k: p[k])]


def ownerodd(m):
    H, A = m.home, m.away
    kind = "2" if m.rec == 2 else "1"
    tp = tips(m, kind)
    rows = eur_table(m)
    avg = lambda i, live: sum(r[2 if live else 1][i] for r in rows) / len(rows)
    sd = lambda i: math.sqrt(sum((r[2][i] - avg(i, 1)) ** 2 for r in rows) / len(rows))
    h2h = [x for x in MATCHES.values() if x.finished() and x is not m and {x.home["id"], x.away["id"]} == {H["id"], A["id"]}]
    rk = {r["teamname"]: r for r in standings(m.league)}
    rk.setdefault(A["name"], {"ranking": "", "score": ""})        # a friendly: the away side plays in another league
    form = lambda t: rates(played(t, m.kick)[:6], t)[0][1]
    p = m.prob[kind]
    star = max(1, min(5, int(p[tp[0]] * 8)))
    lab = {"3": "主胜", "1": "平局", "0": "客胜"} if kind == "1" else {"3": "让胜", "1": "让平", "0": "让负"}
    owner = {"homeHisMatch": rates(h2h, H)[0][1], "awayHisMatch": rates(h2h, A)[0][1],
             "homeNearMatch": form(H), "awaryNearMatch": form(A), "handcip": "%g" % m.asia,
             "handcipStr": asia_name(m.asia), "homeArg": asiaodd(m)[0]["oddDataVo"]["liveOdd1"],
             "awayArg": asiaodd(m)[0]["oddDataVo"]["liveOdd2"],
             "homeRight": "%d" % round(H["attack"] / H["defence"] * 50), "awayRight": "%d" % round(A["attack"] / A["defence"] * 50),
             "homeLevel": rk[H["name"]]["score"] + "分", "awayLevel": rk[A["name"]]["score"] + "分",
             "homeHot": pct(m.prob["1"]["3"], m.prob["1"]["3"] + m.prob["1"]["0"]),
             "awayHot": pct(m.prob["1"]["0"], m.prob["1"]["3"] + m.prob["1"]["0"]),
             "apiWin": f2(avg(0, 1)), "apiDraw": f2(avg(1, 1)), "apiLost": f2(avg(2, 1)),
             "comissWin": pct(m.prob["1"]["3"], 1), "comissDraw": pct(m.prob["1"]["1"], 1), "comissLost": pct(m.prob["1"]["0"], 1),
             "oddDiffWin": "%+.2f" % (avg(0, 1) - avg(0, 0)), "oddDiffDraw": "%+.2f" % (avg(1, 1) - avg(1, 0)),
             "oddDiffLost": "%+.2f" % (avg(2, 1) - avg(2, 0)), "dispersionWin": f2(sd(0)), "dispersionDraw": f2(sd(1)),
             "dispersionLost": f2(sd(2)), "topflag": "0", "asiatop": "0" if m.asia >= 0 else "1",
             "top": ["1" if "0" in tp else "0", "1" if "1" in tp else "0", kind, "1" if "3" in tp else "0"],
             "odd": [f2(m.odds[kind][k]) for k in "013"], "star": star,
             "desc": "%sVS%s：模型预计进球 %.1f:%.1f，推荐%s。" % (H["name"], A["name"], m.lh, m.la, "/".join(lab[k] for k in tp))}
    match = {"homeRanking": rk[H["name"]]["ranking"], "awayRanking": rk[A["name"]]["ranking"], "homeTeamShort": H["name"],
             "awayTeamShort": A["name"], "total": score_text(m) if m.finished() else "", "rq": m.hc if kind == "2" else 0}
    return {"owner": owner, "match": match}


# ---------------------------------------------------------------- recommendations
def rec_item(m):
    kind = "2" if m.rec == 2 else "1"
    tp = tips(m, kind)
    r = m.result()
    res = r[kind] if r else ""
    flag = "0" if not r else ("1" if res in tp else "2")
    return {"matchNo": m.matchno(), "leagueName": LEAGUES[m.league][0], "matchTime": m.kick.strftime("%H:%M"),
            "totalScore": score_text(m), "homeTeam": m.home["name"], "awayTeam": m.away["name"],
            "homeImg": img("team%d" % m.home["id"]), "awayImg": img("team%d" % m.away["id"]),
            "lotteryType": kind, "handicap": m.hc_text() if kind == "2" else "",
            "odd": [f2(m.odds[kind][k]) for k in "013"], "top": ["1" if k in tp else "0" for k in "013"],
            "awardflag": flag, "awardselected": res if flag == "1" else tp[0], "awardresult": res,
            "asiatop": "0" if m.asia >= 0 else "1", "team500id": m.id}


def rec_days():
    days = {}
    for m in sorted(MATCHES.values(), key=lambda m: (m.kick, m.id)):
        if m.rec:
            days.setdefault(m.kick.date(), []).append(rec_item(m))
    return days


def day_stats(items):
    done = [i for i in items if i["awardflag"] != "0"]
    hits = sum(1 for i in done if i["awardflag"] == "1")
    return {"total": str(len(items)), "award": str(hits),
            "percent": "%.1f%%" % (100.0 * hits / len(done)) if done else "0.0%", "list": items}


def recommon_list(top):
    today = date.today()
    days = rec_days()
    keep = sorted((d for d in days if not top or d in (today, today - timedelta(days=1))), reverse=True)
    data = {"predate": str(today - timedelta(days=1)), "nowdate": str(today), "days": [str(d) for d in keep]}
    for d in keep:
        data[str(d)] = day_stats(days[d])
    last = [i for d, items in days.items() if today - timedelta(days=7) <= d < today for i in items if i["awardflag"] != "0"]
    hits = sum(1 for i in last if i["awardflag"] == "1")
    data.update(last7total=str(len(last)), last7award=str(hits),
                last7awardpercent="%.1f%%" % (100.0 * hits / len(last)) if last else "0.0%")
    return data


# ---------------------------------------------------------------- HTTP
def ok(data, message="成功"):
    return {"code": 200, "message": message, "data": data}


def no(code, message, data=None):
    return {"code": code, "message": message, "data": {} if data is None else data}


def paged(rows, q, size=PAGE):
    page, size = max(1, int(q.get("pageNo") or 1)), max(1, int(q.get("pageSize") or size))
    size = min(size, PAGE_CAP[0] or size)
    return rows[(page - 1) * size: page * size]


def parse_day(s, default):
    try:
        return datetime.strptime(s[:10], "%Y-%m-%d").date()
    except (TypeError, ValueError):
        return default


def needs_login(empty=None, msg="请先登录"):
    """Endpoint needs a known token; otherwise a 401 refusal with empty data of the success type."""
    def wrap(fn):
        return lambda api: fn(api) if api.uid else no(401, msg, empty)
    return wrap


class Api:
    """One request: query/form values in q, the logged-in uid (or None) in uid."""
    def __init__(self, h, q, body):
        self.h, self.q, self.body = h, q, body
        tok = h.headers.get("token", "")
        self.uid = TOKENS.get(tok)

    # -- accounts
    def code_send(self):
        mobile, vtype = self.q.get("mobile", ""), self.q.get("vtype", "")
        bad = mobile_error(mobile, vtype)
        if bad:
            return no(*bad)
        if vtype not in ("0", "2"):
            return no(400, "验证码类型错误")
        code = "%06d" % secrets.randbelow(1000000)
        CODES_SENT[(mobile, vtype)] = (code, time.time() + DATA["sms_ttl_seconds"])
        LAST_SMS[mobile] = code
        log("SMS to %s: %s" % (mobile, code))
        return ok({}, "验证码已发送")

    def checked(self, vtype):
        """(mobile, pwd md5, None) when mobile, password hash and the SMS code of vtype all check out."""
        mobile, pwd = self.q.get("mobile", ""), self.q.get("pwd", "").lower()
        bad = mobile_error(mobile, vtype)
        err = (bad[1] if bad else "密码格式错误" if not re.fullmatch(r"[0-9a-f]{32}", pwd)
               else check_code(mobile, vtype, self.q.get("code", "")))
        if not err:
            del CODES_SENT[(mobile, vtype)]
        return mobile, pwd, err

    def reg(self):
        mobile, pwd, err = self.checked("0")
        if err:
            return no(400, err)
        uid = str(10001 + len(USERS))
        while uid in USERS:
            uid = str(int(uid) + 1)
        USERS[uid] = {"uid": uid, "mobile": mobile, "username": mobile, "pwd": pwd, "nickname": "", "nickimg": "",
                      "realname": "", "cardno": "", "mobileType": self.q.get("mobileType", "")}
        return self.issue(USERS[uid], "注册成功")

    def issue(self, u, msg):
        tok = secrets.token_hex(16)
        TOKENS[tok] = u["uid"]
        return ok(user_json(u, tok), msg)

    def login(self):
        u = user_by_mobile(self.q.get("mobile", ""))
        if not u:
            return no(404, "该手机号未注册")
        if u["pwd"] != self.q.get("pwd", "").lower():
            return no(400, "密码错误")
        return self.issue(u, "登录成功")

    def retrie_pwd(self):
        mobile, pwd, err = self.checked("2")
        if err:
            return no(400, err)
        user_by_mobile(mobile)["pwd"] = pwd
        return ok({}, "密码重置成功")

    @needs_login(msg="登录已失效，请重新登录")
    def member(self):
        return ok(user_json(USERS[self.uid], self.h.headers.get("token")))

    @needs_login()
    def edit(self):
        u = USERS[self.uid]
        names = {"nickimg": "头像", "nickname": "昵称", "realname": "真实姓名", "cardno": "证件号码", "username": "账户名称"}
        fields = [k for k in names if k in self.q]
        if len(fields) != 1:
            return no(400, "参数错误")
        k = fields[0]
        v = self.q[k].strip()
        if not v:
            return no(400, "%s不能为空" % names[k])
        if k == "username" and any(o["username"] == v and o is not u for o in USERS.values()):
            return no(409, "账户名称已被使用")
        if len(v) > 200:
            return no(400, "%s太长" % names[k])
        u[k] = v
        return ok(user_json(u), "修改成功")

    def upload(self):
        ctype = self.h.headers.get("Content-Type", "")
        m = re.search(r"boundary=\"?([^\";]+)", ctype)
        if not m:
            return no(400, "上传格式错误", {"path": ""})
        for part in self.body.split(b"--" + m.group(1).encode()):
            head, _, content = part.partition(b"\r\n\r\n")
            if b'name="file"' not in head:
                continue
            fn = re.search(rb'filename="([^"]*)"', head)
            ext = os.path.splitext(fn.group(1).decode("utf-8", "replace"))[1].lower() if fn else ""
            ext = ext if re.fullmatch(r"\.[a-z0-9]{1,5}", ext) else ".jpg"
            name = secrets.token_hex(8) + ext
            with open(os.path.join(UPLOAD_DIR, name), "wb") as f:
                f.write(content[:-2] if content.endswith(b"\r\n") else content)
            return ok({"path": "%s/upload/%s" % (HOST_URL, name)}, "上传成功")
        return no(400, "请选择要上传的文件", {"path": ""})

    @needs_login()
    def suggest(self):
        c = self.q.get("content", "").strip()
        if not c:
            return no(400, "请输入意见反馈")
        if len(c) > 200:
            return no(400, "意见反馈不能超过200字")
        SUGGESTIONS.append({"uid": self.uid, "content": c, "time": ms(datetime.now())})
        log("suggestion from %s: %s" % (self.uid, c))
        return ok({}, "提交成功，感谢您的反馈")

    def rule(self):
        return ok(DATA["rule"])

    @needs_login({"now": "0.00", "total": "0.00"})
    def commission(self):
        rows = INVITES.get(self.uid, [])
        today = [r for r in rows if datetime.fromtimestamp(r["createtime"] / 1000).date() == date.today()]
        return ok({"now": f2(sum(float(r["money"]) for r in today)), "total": f2(sum(float(r["money"]) for r in rows))})

    @needs_login([])
    def invite(self):
        rows = sorted(INVITES.get(self.uid, []), key=lambda r: -r["createtime"])
        return ok([{k: r[k] for k in ("nickimg", "userName", "money", "createtime")} for r in paged(rows, self.q)])

    # -- content
    def news_list(self):
        rows = [n for n in NEWS if self.q.get("top") != "1" or n["top"]]
        rows.sort(key=lambda n: -n["publishtime"])
        return ok([{k: n[k] for k in ("id", "title", "publishtime", "browsers", "picimg", "username")}
                   for n in paged(rows, self.q, 100)])

    def news_info(self):
        n = next((n for n in NEWS if str(n["id"]) == self.q.get("newsid", "")), None)
        if not n:
            return no(404, "文章不存在")
        n["browsers"] += 1
        return ok({k: n[k] for k in ("id", "title", "publishtime", "browsers", "picimg", "username", "content")})

    def adv(self):
        place = self.q.get("place") or "index"
        rows = [{"advimgurl": img("ad%d" % (i + 1)), "advurl": a["advurl"], "advname": a["advname"]}
                for i, a in enumerate(DATA["ads"]) if a["place"] == place]
        return ok(rows[:int(self.q.get("pageSize") or 10)])

    def version(self):
        return ok(dict(VERSION))

    # -- matches
    def scores(self, lottery):
        lt = self.q.get("lotterytype") or lottery
        rows = [m for m in MATCHES.values() if m.board and (not lt or int(lt) in m.lt)]
        rows.sort(key=lambda m: ({"1": 0, "2": 0, "3": 0, "0": 1, "4": 2}.get(m.state()[0], 3), m.kick, m.id))
        return ok([score_item(m, self.uid) for m in paged(rows, self.q)])

    def pre(self):
        tomorrow = date.today() + timedelta(days=1)
        a = parse_day(self.q.get("startDate"), tomorrow)
        b = parse_day(self.q.get("endDate"), a)
        lt = self.q.get("lotterytype")
        rows = sorted((m for m in MATCHES.values() if a <= m.kick.date() <= b and (not lt or int(lt) in m.lt)),
                      key=lambda m: (m.kick, m.id))
        return ok([score_item(m, self.uid) for m in paged(rows, self.q)])

    @needs_login([])
    def focus_list(self):
        rows = sorted((MATCHES[i] for i in FOCUS.get(self.uid, set())), key=lambda m: (m.kick, m.id))
        return ok([score_item(m, self.uid) for m in paged(rows, self.q)])

    def focus(self, add):
        if not self.uid:
            return no(401, "请先登录")
        m = find_match(self.q.get("gameno", ""))
        if not m:
            return no(404, "赛事不存在，无法关注")
        s = FOCUS.setdefault(self.uid, set())
        if add:
            if m.id in s:
                return no(409, "已关注该赛事")
            s.add(m.id)
            return ok({}, "关注成功")
        if m.id not in s:
            return no(404, "未关注该赛事")
        s.discard(m.id)
        return ok({}, "已取消关注")

    def result(self):
        d = parse_day(self.q.get("startDate"), date.today())
        rows = paged(sorted((m for m in MATCHES.values() if 1 in m.lt and m.kick.date() == d),
                            key=lambda m: (m.kick, m.id)), self.q)
        if not rows:                                                  # the day's key only for rows on this page
            return ok({}, "当日暂无开奖")
        return ok({d.strftime("%Y%m%d"): [result_item(m) for m in rows]})

    def match_list(self):
        start = parse_day(self.q.get("startDate"), date.today())
        if self.q.get("lotteryid", "1") != "1":
            return no(404, "暂无在售赛事", {"days": []})
        sale = [m for m in MATCHES.values() if m.on_sale() and m.kick.date() >= start]
        days = sorted({m.kick.date() for m in sale})
        if not days:
            return no(404, "暂无在售赛事", {"days": []})
        data = {"days": [str(d) for d in days]}
        for d in days:
            ms_ = sorted((m for m in MATCHES.values() if 1 in m.lt and m.kick.date() == d and m.state()[0] == "0"),
                         key=lambda m: (m.kick, m.id))
            data[str(d)] = [bet_item(m) for m in ms_]
        return ok(data)

    def recommon(self):
        return ok(recommon_list(self.q.get("top") == "1"))

    def recommon_his(self):
        today = date.today()
        items = rec_days().get(today, [])
        return ok({"predate": str(today - timedelta(days=1)), "nowdate": str(today), "total": str(len(items)), "list": items})

    def analyz(self, which):
        m = find_match(self.q.get("teamid", ""))
        if not m:
            empty = {"company": []} if which in ("eur", "asia") else {}
            return no(404, "赛事不存在", empty)
        if which == "his":
            return ok(analyz_his(m))
        if which == "eur":
            return ok({"company": eureodd(m, self.q.get("vtype") or "0", max(1, int(self.q.get("pageNo") or 1)))})
        if which == "asia":
            return ok({"company": asiaodd(m)})
        return ok(ownerodd(m))

    # -- orders
    @needs_login()
    def order_create(self):
        o, err = make_order(self.uid, self.body.decode("utf-8", "replace"), datetime.now())
        if err:
            return no(400, err)
        ORDERS.append(o)
        return ok({"orderno": o["orderno"]}, "模拟投注成功")

    @needs_login({"order": []})
    def order_list(self):
        settle_all()
        a = parse_day(self.q.get("startDate"), None)
        b = parse_day(self.q.get("endDate"), None)
        flag = self.q.get("awardflag", "")
        rows = []
        for o in sorted(ORDERS, key=lambda o: -o["createtime"]):
            d = datetime.fromtimestamp(o["createtime"] / 1000).date()
            if o["uid"] == self.uid and (not flag or o["awardflag"] == flag) and (not a or d >= a) and (not b or d <= b):
                rows.append({k: o[k] for k in ("orderno", "awardflag", "awardmoney", "ordermoney", "createtime",
                                                "passway", "bets")})
        return ok({"order": paged(rows, self.q)})

    @needs_login()
    def order_info(self):
        o = next((o for o in ORDERS if o["orderno"] == self.q.get("orderno") and o["uid"] == self.uid), None)
        if not o:
            return no(404, "订单不存在")
        settle(o)
        data = {"order": {k: o[k] for k in ("orderno", "oddcontent", "awardflag", "awardmoney", "passway", "ordermoney",
                                            "bets", "preminmoney", "premaxmoney", "createtime")}}
        data["order"]["multiple"] = str(o["multiple"])
        for g in o["picks"]:
            m = find_match(g)
            r = m.result() or {}
            data[g] = {"matchno": m.matchno(), "homeshortname": m.home["name"], "awayshortname": m.away["name"],
                       "totalscore": score_text(m) if r else "",
                       "result": {"spf": r.get("1", ""), "wdlspf": r.get("2", ""), "soccer": r.get("3", ""),
                                  "goals": r.get("4", ""), "half": r.get("5", "")}}
        return ok(data)

    # -- stub-only
    def stub_sms(self):
        code = LAST_SMS.get(self.q.get("mobile", ""))
        return ok(code) if code else no(404, "没有发给该号码的短信", "")

    def stub_version(self):
        ver = self.q.get("ver", "")
        if not re.fullmatch(r"\d+(\.\d+)*", ver):
            return no(400, "版本号格式错误")
        VERSION["ver"] = ver
        for k in ("url", "c"):
            if k in self.q:
                VERSION[k] = self.q[k]
        return ok(dict(VERSION))

    def stub_finish(self):
        m = find_match(self.q.get("gameno", ""))
        sc = re.fullmatch(r"(\d+):(\d+)", self.q.get("score", ""))
        ht = re.fullmatch(r"(\d+):(\d+)", self.q.get("half", "") or "0:0")
        if not m or not sc or not ht:
            return no(400, "参数错误：gameno, score=h:a[, half=h:a]")
        final, half = (int(sc[1]), int(sc[2])), (int(ht[1]), int(ht[2]))
        if half[0] > final[0] or half[1] > final[1]:
            return no(400, "半场比分不能大于全场比分")
        m.final, m.half, m.forced = final, half, True
        return ok({"match": result_item(m), "settled": settle_all()}, "比赛已完场")

    def stub_page(self):
        PAGE_CAP[0] = max(0, int(self.q.get("size") or 0))
        return ok({"size": PAGE_CAP[0]})


ROUTES = {
    "/api/login/code/send": Api.code_send, "/api/login/reg": Api.reg, "/api/login/index": Api.login,
    "/api/login/retriePwd": Api.retrie_pwd, "/api/mem/findMemberInfo": Api.member, "/api/mem/edit": Api.edit,
    "/api/file/upload": Api.upload, "/api/mem/suggest/save": Api.suggest, "/api/mem/rule": Api.rule,
    "/api/mem/commission": Api.commission, "/api/mem/invite": Api.invite, "/api/news/list": Api.news_list,
    "/api/news/info": Api.news_info, "/api/news/adv/list": Api.adv, "/api/news/version": Api.version,
    "/api/match/alllive": lambda a: a.scores(""), "/api/match/jclive": lambda a: a.scores("1"),
    "/api/match/dclive": lambda a: a.scores("80"), "/api/match/pre": Api.pre, "/api/mem/focus/list": Api.focus_list,
    "/api/mem/focus/add": lambda a: a.focus(True), "/api/mem/focus/cancel": lambda a: a.focus(False),
    "/api/match/result": Api.result, "/api/match/list": Api.match_list, "/api/match/recommon/list": Api.recommon,
    "/api/match/recommon/his": Api.recommon_his, "/api/analyz/his": lambda a: a.analyz("his"),
    "/api/analyz/eureodd": lambda a: a.analyz("eur"), "/api/analyz/asiaodd": lambda a: a.analyz("asia"),
    "/api/analyz/ownerodd": lambda a: a.analyz("owner"), "/api/order/create": Api.order_create,
    "/api/order/list": Api.order_list, "/api/order/info": Api.order_info,
    "/stub/sms": Api.stub_sms, "/stub/version": Api.stub_version, "/stub/finish": Api.stub_finish,
    "/stub/page": Api.stub_page,
}
POST_ONLY = {"/stub/version", "/stub/finish", "/stub/page"}
PNG_CACHE = {}


class Handler(BaseHTTPRequestHandler):
    server_version = "KillaxiaoStub/1.0"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def do_GET(self):
        self.handle_any(b"")

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        self.handle_any(self.rfile.read(n) if n else b"")

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self, body):
        u = urlsplit(self.path)                      # absolute form or origin form
        path = u.path.rstrip("/") or "/"
        q = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        if self.command == "POST" and "multipart" not in self.headers.get("Content-Type", "") \
                and path != "/api/order/create":
            q.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()})
        if path.startswith("/img/") and path.endswith(".png"):
            return self.image(path[5:-4])
        if path.startswith("/upload/"):
            f = os.path.join(UPLOAD_DIR, os.path.basename(path))
            if os.path.isfile(f):
                ct = {".png": "image/png", ".gif": "image/gif", ".webp": "image/webp"}.get(os.path.splitext(f)[1], "image/jpeg")
                return self.send(200, open(f, "rb").read(), ct)
            return self.send(404, b"not found", "text/plain")
        fn = ROUTES.get(path)
        if fn is None:
            out = no(404, "接口不存在")
        elif path in POST_ONLY and self.command != "POST":
            out = no(405, "请使用POST")
        else:
            with LOCK:
                try:
                    out = fn(Api(self, q, body))
                except Exception as e:                  # never leave the app without an envelope
                    log("error on %s: %r" % (path, e))
                    out = no(500, "服务器错误")
        self.send(200, json.dumps(out, ensure_ascii=False).encode("utf-8"), "application/json;charset=UTF-8")

    def image(self, name):
        if not re.fullmatch(r"[A-Za-z0-9_-]{1,64}", name):
            return self.send(404, b"not found", "text/plain")
        if name not in PNG_CACHE:
            col = IMG_COLOURS.get(name) or "#%06X" % (zlib.crc32(name.encode()) & 0x7F7F7F | 0x303030)
            w, h = (320, 160) if name.startswith(("ad", "news")) else (96, 96)
            PNG_CACHE[name] = png(w, h, hexrgb(col))
        self.send(200, PNG_CACHE[name], "image/png")


def main():
    if len(sys.argv) < 2:
        raise SystemExit("usage: python3 stubs/server/server.py <port>")
    srv = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    log("stand-in backend on 127.0.0.1:%s, uploads in %s, day 0 = %s" % (sys.argv[1], UPLOAD_DIR, TODAY))
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
