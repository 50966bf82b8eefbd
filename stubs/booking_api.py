# Stand-in for the booking API: answers RepositoryImpl's two calls from schedule.json, on localhost at base_url's port.
import json, os, re
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

here = os.path.dirname(os.path.abspath(__file__))
schedule = json.load(open(os.path.join(here, 'schedule.json')))
port = int(re.search(r'localhost:(\d+)', open(os.path.join(here, '../src/main/res/values/values.xml')).read())[1])


def free_hours(company, date, masters):
    """The date's free times, grouped by hour: a time is free when none of the masters is busy then."""
    busy = {time for master in masters for time in company['busy'].get(master, {}).get(date, [])}
    hours = {}
    start, close = (int(t[:2]) * 60 + int(t[3:]) for t in (company['open'], company['close']))
    for minute in range(start, close, company['step']):
        time = '%02d:%02d' % divmod(minute, 60)
        if time not in busy:
            hours.setdefault(minute // 60, []).append(time)
    return list(hours.values())


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path not in ('/times', '/time_list'):
            return self.send_error(404)
        form = dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode(), keep_blank_values=True))
        company = schedule.get(form.get('company'))
        if 'date' not in form or company is None:
            answer = {'error': 'No date given or no such company'}
        elif self.path == '/times':
            masters = {key.split('[')[2][:-1] for key in form if key.startswith('masters[')}
            answer = {'data': free_hours(company, form['date'], masters)}
        else:
            master = form.get('master', '0')
            answer = {'data': [{'master': int(master), 'time': free_hours(company, form['date'], {master})}]}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('localhost', port), Handler).serve_forever()
