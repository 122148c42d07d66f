#!/usr/bin/env python3
"""Stub server: a small working replacement for the app's backends, which can't be had here.

One HTTP server on 127.0.0.1:80 (STUB_PORT to change) answers for every host the app names
(stubs/hosts points them here). Its store is seeded from stubs/data.json and kept in memory:
logins are checked, registrations are added, searches filter by their words, news come page by
page, analytics hits are recorded (GET /analytics lists them). Files the data names are served
from stubs/media.
"""
import datetime
import json
import os
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
STORE = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
STORE["analytics"] = []
NEWS_PER_PAGE = 5  # the app's numofitem


def matches(words, *texts):
    text = " ".join(texts).lower()
    return all(word in text for word in words.lower().split())


def login_rows(user):
    fields = {k: v for k, v in user.items() if k != "enrolments"}
    return [dict(fields, **enrolment) for enrolment in user["enrolments"]] or [fields]


def login(q):
    for user in STORE["users"]:
        if user["MobileNumber"] == q.get("mobile") and user["Password"] == q.get("password"):
            return login_rows(user)
    return "Invalid mobile number or password"


def forgot(q):
    for user in STORE["users"]:
        if user["MobileNumber"] == q.get("mobile") and user["Email"] == q.get("email"):
            return "Password sent to your registered email"
    return "No account with this mobile and email"


def register(q):
    if any(user["MobileNumber"] == q.get("MobileNumber") for user in STORE["users"]):
        return "Mobile number already registered"
    user = {"UserId": str(max(int(u["UserId"]) for u in STORE["users"]) + 1), "Username": q.get("Username", ""),
            "Password": q.get("Password", ""), "MobileNumber": q.get("MobileNumber", ""), "Email": q.get("Email", ""),
            "Status": "Active", "RegistraionDate": datetime.date.today().isoformat(), "MasterId": "1", "Premium": "No",
            "CompanyId": "1", "enrolments": []}
    for key in ("Village", "Residence", "BloodGroup", "Donor", "Gender", "Work"):
        user[key] = q.get(key, "")
    STORE["users"].append(user)
    return login_rows(user)


def record_analytics(q, host):
    hit = {"id": len(STORE["analytics"]) + 1, "host": host,
           "recorded_at": datetime.datetime.now().isoformat(timespec="seconds")}
    hit.update({k: q.get(k, "") for k in ("userid", "companyid", "view", "call", "email", "website", "brochure")})
    STORE["analytics"].append(hit)
    return [hit]


def media_name(name):
    """The media file for a name: a file of stubs/media, or the thumbnail of the video with that id."""
    if os.path.isfile(os.path.join(HERE, "media", name)):
        return name
    for video in STORE["search_videos"]:
        if video["video_id"] == name:
            return video["t_image"]
    return None


def category(q, path):
    cid = q.get("category_id", "")
    if cid.startswith("upload/"):
        return ("file", cid.rsplit("/", 1)[-1])
    if cid.startswith("api.php?"):
        inner = {k: v[0] for k, v in parse_qs(cid[len("api.php?"):], keep_blank_values=True).items()}
        q = dict(q, **inner)
        if "news" in q:
            news = [n for n in STORE["news"] if n["cat_id"] == q.get("cat_id")]
            page = int(q.get("page") or 1)
            rows = news[(page - 1) * NEWS_PER_PAGE:page * NEWS_PER_PAGE]
            return {"all_in_one_news": [dict(n, num=str(len(news))) for n in rows]}
        if "news_search" in q:
            return {"all_in_one_news": [n for n in STORE["news"]
                                        if matches(q["news_search"], n["news_heading"], n["news_description"])]}
        if "video_search" in q:
            return {"all_in_one_news": [v for v in STORE["search_videos"]
                                        if matches(q["video_search"], v["video_name"], v["video_description"])]}
        if "gallery_search" in q:
            return {"all_in_one_news": [{k: g[k] for k in ("id", "title", "gallery_image")} for g in STORE["galleries"]
                                        if matches(q["gallery_search"], g["title"])]}
        if "gallery_id" in q:
            return {"all_in_one_news": [image for g in STORE["galleries"] if g["id"] == q["gallery_id"] for image in g["images"]]}
        if "channel_search" in q:
            return {"all_in_one_news": [c for c in STORE["channels"] if matches(q["channel_search"], c["title"], c["description"])]}
        if "channel_id" in q:
            return {"all_in_one_news": [c for c in STORE["channels"] if c["id"] == q["channel_id"]]}
        return None
    # The app's list page and the baalgeet API each hold their own videos of a category.
    api = "baalgeet" if path.startswith("/baalgeet/") else "app"
    return [v for v in STORE["videos"] if v["category_id"] == cid and v["api"] == api]


def company_page(kind, ident):
    if kind == "site" and ident in STORE["companies"]:
        company = STORE["companies"][ident]
        return "<html><body><h1>%s</h1><p>%s</p></body></html>" % (company["name"], company["about"])
    for channel in STORE["channels"]:
        if kind == "channel" and channel["id"] == ident:
            return "<html><body><h1>%s</h1>%s</body></html>" % (channel["title"], channel["description"])
    return None


def answer(host, path, q):
    student = q.get("student_id", "")
    if path.endswith("/login.php"):
        return login(q)
    if path.endswith("/forgot.php"):
        return forgot(q)
    if path.endswith("/registration.php"):
        return register(q)
    if path.endswith("/insertanalytics.php"):
        return record_analytics(q, host)
    if path == "/analytics":
        return STORE["analytics"]
    if path.endswith("/splashscreenurls.php"):
        # The villages are those of a known user's community; an unknown user gets none.
        known = any(user["UserId"] == q.get("UserId") for user in STORE["users"])
        return dict(STORE["splash"], villages=STORE["splash"]["villages"] if known else [])
    if path.endswith("/pvi.php"):
        return STORE["attendance"].get(student)
    if path.endswith("/p6.1.1.php"):
        return STORE["invoices"].get(student, [])
    if path.endswith("/p6.1.2.php"):
        for invoice in STORE["invoices"].get(student, []):
            if invoice["id"] == q.get("invoice_id"):
                return {"source": invoice["bill_to"]}
        return None
    if path.endswith("/commitee.php"):
        return STORE["committee"]
    if path.endswith("/companydata.php"):
        company = STORE["companies"].get(q.get("companyid"))
        return company and {k: company[k] for k in ("website", "pages")}
    if path.endswith("/p3.2.1.php"):
        return STORE["audio"]
    if path.endswith("/halradu"):
        return STORE["songs"]
    if path.endswith("/category"):
        return category(q, path)
    match = re.match(r"^/(site|channel)/(\w+)$", path)
    if match:
        page = company_page(*match.groups())
        return page and ("html", page)
    match = re.match(r"^/vi/([^/]+)/hqdefault\.jpg$", path) or re.match(r"^/baalgeet/uploads/(?:halradu/)?([^/]+)$", path)
    if match:
        return ("file", match.group(1))
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        # The app puts a second "?" inside some query values, so only the first one splits.
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        # Login, forgot-password and registration send their fields form-encoded in the body.
        form = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        q.update({k: v[0] for k, v in parse_qs(form, keep_blank_values=True).items()})
        host = (self.headers.get("Host") or "").split(":")[0]
        result = answer(host, url.path, q)
        if isinstance(result, tuple) and result[0] == "file":
            name = media_name(result[1])
            if name is None:
                return self.send(404, b"not found", "text/plain")
            body = open(os.path.join(HERE, "media", name), "rb").read()
            kind = "image/png" if name.endswith(".png") else "audio/wav"
            return self.send(200, body, kind)
        if isinstance(result, tuple):
            return self.send(200, result[1].encode(), "text/html; charset=utf-8")
        if result is None:
            return self.send(404, b"not found", "text/plain")
        if isinstance(result, str):
            return self.send(200, result.encode(), "text/plain; charset=utf-8")
        return self.send(200, json.dumps(result).encode(), "application/json")

    do_POST = do_GET

    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(os.environ.get("STUB_PORT", "80"))), Handler).serve_forever()
