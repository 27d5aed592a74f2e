#!/usr/bin/env python3
"""Stand-in for the online word source, a server that can't be had here: a small word server on
this machine. It answers GET /LETTERS ('*' is one letter of any kind) with an HTML page that holds,
as links with a data-word attribute inside a div of class wordblock, every word of the app's own
words.db of two letters or more that can be made from those letters.

Run: python3 stubs/word_server.py PORT, then point the app at the address it prints."""
import os
import sqlite3
import sys
from collections import Counter
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import unquote, urlsplit

DB = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'databases', 'words.db')
WORDS = [row[0] for row in sqlite3.connect(DB).execute('SELECT words FROM words')]


def can_make(word, letters):
    have = Counter(letters)
    missing = sum(max(0, n - have[c]) for c, n in Counter(word).items())
    return missing <= have['*']


class WordHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        letters = unquote(urlsplit(self.path).path).strip('/').lower()
        links = ''.join('<a href="#" data-word="%s">%s</a>' % (w, w)
                        for w in WORDS if 2 <= len(w) <= len(letters) and can_make(w, letters))
        body = ('<html><body><div class="wordblock">%s</div></body></html>' % links).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/html; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1])
    print('-Dwordfinder.word_src=http://127.0.0.1:%d/|' % port, flush=True)
    HTTPServer(('127.0.0.1', port), WordHandler).serve_forever()
