# Stand-in for the bundle server, which can't be had: python3 stubs/bundle_server.py DIR PORT
import hashlib, http.server, json, os, sys, urllib.parse, zipfile

os.chdir(sys.argv[1])


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path != "/bundle":
            return super().do_GET()
        try:
            n = int(urllib.parse.parse_qs(url.query)["bundleId"][0])
            v = max(os.listdir(str(n)), key=lambda v: [int(p) for p in v.split(".")])
            served = f"{n}/{v}/" + os.listdir(f"{n}/{v}")[0]
            name = os.path.basename(served).removesuffix(".zip")
            data = zipfile.ZipFile(served).read(name) if served.endswith(".zip") else open(served, "rb").read()
        except Exception:
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"bundleId": n, "version": v, "fileName": name, "location": os.path.abspath(served),
            "url": f"http://localhost:{self.server.server_port}/{served}", "hash": hashlib.md5(data).hexdigest()}).encode())


server = http.server.HTTPServer(("localhost", int(sys.argv[2])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
