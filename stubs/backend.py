# Stand-in for the app's backend server: python3 stubs/backend.py [port], on 127.0.0.1 (port 8360).
# It serves the orders and cancel reasons of stubs/orders.json, keeping every change in memory while it runs.
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "orders.json"), encoding="utf-8") as f:
    DB = json.load(f)
# an order holds the defaults, and "" for any other field that it does not name
BLANK = {k: "" for o in DB["orders"] for k in o}
ORDERS = {o["serial"]: {**BLANK, **DB["defaults"], **o} for o in DB["orders"]}
REASONS = DB["reasons"]


def answer(data=None, msg="success", code=200):
    return {"code": code, "msg": msg, "data": data}


def detail(q):
    o = ORDERS.get(q.get("serial"))
    return answer(o) if o else answer(msg="订单不存在", code=400)


def cancel(form):
    o = ORDERS.get(form.get("serial"))
    r = next((r for r in REASONS if r["id"] == form.get("reason")), None)
    if o is None or r is None or o["status"] not in ("1", "2"):
        return answer(msg="订单不存在" if o is None else "取消原因无效" if r is None else "该订单不可取消", code=400)
    # the last reason is the free-text one: its typed text is the reason
    text = form.get("other", "").strip() if r is REASONS[-1] else ""
    o.update(status="5", cancel_reason=text or r["reason"], updated_at=time.strftime("%Y-%m-%d %H:%M"))
    return answer(msg="取消成功")


class Handler(BaseHTTPRequestHandler):
    def reply(self, route, args):
        u = urlsplit(self.path)
        if u.path not in route:
            return self.send_error(404)
        body = json.dumps(route[u.path](dict(parse_qsl(args(u)))), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.reply({"/appoint/detail": detail, "/appoint/cancel_reasons": lambda q: answer(REASONS)}, lambda u: u.query)

    def do_POST(self):
        form = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        self.reply({"/appoint/cancel": cancel}, lambda u: form)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8360), Handler).serve_forever()
