// A small in-memory stand-in for the app's server, for running the app here (not the real server).
// One Node.js process: plain `http` answers the form POSTs under /api/v0.1/ (see shared/BACKEND.md),
// and socket.io 2.x on the same server carries the chat events. Users, orders, interests,
// acceptances and messages live in memory only; the catalogue is read from catalogue.json beside
// this file. Start: node server.js PORT   (or PORT=... node server.js); it listens on 127.0.0.1.
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const socketio = require('socket.io');

const port = Number(process.argv[2] || process.env.PORT);
if (!port) {
  console.error('usage: node server.js PORT');
  process.exit(2);
}
const catalogue = JSON.parse(fs.readFileSync(path.join(__dirname, 'catalogue.json'), 'utf8'));

// State. Ids count up from 1; tokens map to users and stay valid until the process ends.
const pending = new Map(); // sign-up id -> { id, phone, code }
const users = new Map(); // user id -> user
const byPhone = new Map(); // phone -> user
const tokens = new Map(); // token -> user
const orders = []; // oldest first
const messages = []; // oldest first
let nextPendingId = 1;
let nextUserId = 1;
let nextOrderId = 1;

// Small helpers.
const ok = (fields) => Object.assign({ status: 2000 }, fields);
const no = (status, msg) => ({ status, msg });
const str = (v) => (v === undefined || v === null ? '' : String(v));
const int = (v, def) => {
  const n = parseInt(v, 10);
  return Number.isFinite(n) ? n : def;
};
const num = (v) => {
  const n = parseFloat(v);
  return Number.isFinite(n) ? n : 0;
};
const pad = (n) => String(n).padStart(2, '0');

// Rows of page pageNo (from 1), `limit` rows a page.
function page(list, pageNo, limit) {
  const p = Math.max(1, int(pageNo, 1));
  const l = Math.max(1, int(limit, 10));
  return list.slice((p - 1) * l, p * l);
}

function diffForHumans(t) {
  const s = Math.floor((Date.now() - t) / 1000);
  for (const [secs, unit] of [[86400, 'day'], [3600, 'hour'], [60, 'minute']]) {
    if (s >= secs) {
      const k = Math.floor(s / secs);
      return `${k} ${unit}${k > 1 ? 's' : ''} ago`;
    }
  }
  return 'just now';
}

function dateTimeText(t) {
  const d = new Date(t);
  return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}`;
}

// Catalogue look-ups.
const subCatsOf = (catId) => catalogue.sub_categories.filter((s) => s.cat_id === catId);
const productsOf = (subCatId) => catalogue.products.filter((p) => p.sub_cat_id === subCatId);
const productById = (id) => catalogue.products.find((p) => p.id === id);

// Shapes shared by several answers.
const prodDetails = (p) => ({ id: p.id, sub_cat_id: p.sub_cat_id, title: p.title, desc: p.desc, cover_pic: p.cover_pic });
const senderInfo = (u) => ({ id: u.id, full_name: u.full_name, prof_pic: u.prof_pic });
const isInterested = (o, u) => o.interests.includes(u.id);
const findOrder = (id) => orders.find((o) => o.id === int(id));

// One handler per path under /api/v0.1/: (body, caller) -> answer.
const routes = {
  'sign-up'(b) {
    const phone = str(b.phone).trim();
    if (!phone) return { status: 4000, msg: 'Phone number is required', data: { msg: 'Phone number is required' } };
    const rec = { id: nextPendingId++, phone, code: String(crypto.randomInt(100000, 1000000)) };
    pending.set(rec.id, rec);
    return ok({ msg: 'Verification code sent', data: { id: rec.id, code: rec.code } });
  },

  'mobile-sign-up-code-verification'(b) {
    const rec = pending.get(int(b.id));
    if (!rec || rec.code !== str(b.code).trim()) {
      return { status: 4002, msg: 'Wrong verification code', data: { msg: 'Wrong verification code' } };
    }
    pending.delete(rec.id);
    let u = byPhone.get(rec.phone);
    if (!u) {
      u = { id: nextUserId++, phone: rec.phone, user_type: '0', prof_pic: '', full_name: '', email: '', gender: '', blood_grp: '', desc: '' };
      users.set(u.id, u);
      byPhone.set(u.phone, u);
    }
    Object.assign(u, { device_no: str(b.device_no), push_key: str(b.push_key), lat: num(b.lat), lon: num(b.lon) });
    const key = crypto.randomBytes(20).toString('hex');
    tokens.set(key, u);
    const { id, user_type, phone, prof_pic, full_name, email, gender, blood_grp, desc } = u;
    return ok({ msg: 'Verified', data: { key, id, user_type, phone, prof_pic, full_name, email, gender, blood_grp, desc } });
  },

  'get-cat-sub-cat'(b) {
    const rows = page(catalogue.categories, b.pageNo, b.limit);
    return ok({ data: rows.map((c) => ({ id: c.id, title: c.title, sub_cat: subCatsOf(c.id).map((s) => ({ id: s.id, title: s.title })) })) });
  },

  'get-product-by-main-cat'(b) {
    const rows = page(catalogue.categories, b.pageNo, b.limit);
    return ok({
      data: rows.map((c) => ({
        id: c.id, title: c.title, desc: c.desc,
        child_products: subCatsOf(c.id).flatMap((s) => productsOf(s.id)),
      })),
    });
  },

  // The entries of a category are its sub-categories; their ids come back as sub_cat_id below.
  'get-sub-product-list'(b) {
    return ok({ data: page(subCatsOf(int(b.cat_id)), b.pageNo, b.limit) });
  },

  'get-product-by-sub-cat'(b) {
    const subCatId = int(b.sub_cat_id);
    if (!catalogue.sub_categories.some((s) => s.id === subCatId)) return no(4004, 'No such sub-category');
    return ok({ data: page(productsOf(subCatId), b.pageNo, b.limit) });
  },

  // sub_cat_id here is a product id (the app sends the product's own id).
  'order-place-customer'(b, me) {
    const product = productById(int(b.sub_cat_id));
    if (!product) return no(4004, 'No such product');
    const o = {
      id: nextOrderId++, user_id: me.id, product, count: Math.max(1, int(b.order_count, 1)),
      name: str(b.customer_name).trim() || me.full_name, note: str(b.order_note),
      lat: num(b.lat), lon: num(b.lon), at: Date.now(), interests: [], accepted_by: null,
    };
    orders.push(o);
    return ok({ msg: 'Request placed', data: { order_id: o.id } });
  },

  'my-order-list'(b, me) {
    const mine = orders.filter((o) => o.user_id === me.id).reverse();
    return ok({
      data: page(mine, b.pageNo, b.limit).map((o) => ({
        id: o.id, total_interest: o.interests.length, is_active: o.accepted_by ? '2' : '1',
        prod_details: prodDetails(o.product), created_at_format: { diffForHumans: diffForHumans(o.at) },
      })),
    });
  },

  'order-interested-list'(b, me) {
    const o = findOrder(b.order_id);
    if (!o) return no(4004, 'No such request');
    if (o.user_id !== me.id) return no(4003, 'Not your request');
    return ok({
      data: page(o.interests, b.pageNo, b.limit).map((userId) => {
        const u = users.get(userId);
        return {
          order_id: o.id, is_accepted: o.accepted_by === userId ? 1 : 0, order_is_active: o.accepted_by ? 2 : 1,
          user_info: { id: u.id, full_name: u.full_name, prof_pic: u.prof_pic, phone: u.phone },
        };
      }),
    });
  },

  'order-list-by-customer'(b, me) {
    const others = orders.filter((o) => o.user_id !== me.id).reverse();
    return ok({
      data: page(others, b.pageNo, b.limit).map((o) => ({
        id: o.id, is_interested: isInterested(o, me) ? '1' : '0', user_id: o.user_id, child_prod_id: o.product.id,
        product_count: o.count, name: o.name, order_note: o.note, lat: o.lat, lon: o.lon,
        prod_details: prodDetails(o.product), created_at_format: { diffForHumans: diffForHumans(o.at) },
      })),
    });
  },

  'order-interested-by-seller'(b, me) {
    const o = findOrder(b.order_id);
    if (!o) return no(4004, 'No such request');
    if (o.user_id === me.id) return no(4003, 'This is your own request');
    if (!isInterested(o, me)) o.interests.push(me.id);
    return ok({ msg: 'Marked as interested' });
  },

  'seller-interested-order-list'(b, me) {
    const mine = orders.filter((o) => isInterested(o, me)).reverse();
    return ok({
      data: page(mine, b.pageNo, b.limit).map((o) => {
        const buyer = users.get(o.user_id);
        return {
          order_id: o.id, order_is_active: o.accepted_by === me.id ? '1' : '0', product_count: o.count,
          prod_details: prodDetails(o.product),
          order_by_user_infos: {
            id: buyer.id, full_name: buyer.full_name || o.name, lat: o.lat, lon: o.lon,
            prof_pic: buyer.prof_pic, phone: buyer.phone,
          },
          created_at_format: { diffForHumans: diffForHumans(o.at) },
        };
      }),
    });
  },

  'order-offer-accept-customer'(b, me) {
    const o = findOrder(b.order_id);
    if (!o) return no(4004, 'No such request');
    if (o.user_id !== me.id) return no(4003, 'Only the requester can accept');
    const sellerId = int(b.order_received_by);
    if (!o.interests.includes(sellerId)) return no(4004, 'That user is not interested in this request');
    if (o.accepted_by && o.accepted_by !== sellerId) return no(4009, 'Another user is already accepted');
    o.accepted_by = sellerId;
    return ok({ msg: 'Accepted' });
  },

  'user-profile-info-update'(b, me) {
    for (const k of ['full_name', 'email', 'gender', 'blood_grp', 'desc', 'user_type']) {
      if (b[k] !== undefined) me[k] = str(b[k]);
    }
    return ok({ msg: 'Profile updated' });
  },

  'user-location-update'(b, me) {
    if (b.lat === undefined || b.lon === undefined) return no(4000, 'lat and lon are required');
    me.lat = num(b.lat);
    me.lon = num(b.lon);
    return ok({ msg: 'Location updated' });
  },

  // Messages of one event between the caller and peer_id, newest first, 20 a page.
  'app/getConversation'(b, me) {
    const peerId = int(b.peer_id);
    const eventId = str(b.event_id);
    const list = messages
      .filter((m) => m.event_id === eventId && ((m.from === me.id && m.to === peerId) || (m.from === peerId && m.to === me.id)))
      .reverse();
    return ok({
      data: page(list, b.pageNo, 20).map((m) => ({
        event_id: m.event_id, msg: m.msg, sender: senderInfo(users.get(m.from)),
        created_at: { dateTimeText: dateTimeText(m.at) },
      })),
    });
  },

  // Stores the message and emits it on the events named by the receiver's and the sender's ids.
  'app/sendMsg'(b, me) {
    const to = users.get(int(b.to));
    if (!to) return no(4004, 'No such user');
    if (!str(b.msg).trim()) return no(4000, 'Message is empty');
    if (!str(b.event_id)) return no(4000, 'event_id is required');
    const m = { event_id: str(b.event_id), from: me.id, to: to.id, msg: str(b.msg), at: Date.now() };
    messages.push(m);
    const payload = {
      cType: 'p2p',
      data: { event_id: m.event_id, msg: m.msg, created_at: { dateTimeText: dateTimeText(m.at) } },
      sender: senderInfo(me),
    };
    for (const id of new Set([to.id, me.id])) io.emit(String(id), payload);
    return ok({ msg: 'Message sent' });
  },
};

const noToken = new Set(['sign-up', 'mobile-sign-up-code-verification']);
const tokenInBody = new Set(['app/getConversation', 'app/sendMsg']);

function send(res, code, answer) {
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(answer));
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  const match = /^\/api\/v0\.1\/(.+?)\/?$/.exec(url.pathname);
  const name = match && match[1];
  if (!name || !Object.prototype.hasOwnProperty.call(routes, name)) return send(res, 404, no(4040, 'Not found'));
  if (req.method !== 'POST') return send(res, 405, no(4050, 'Use POST'));
  let raw = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => {
    raw += chunk;
    if (raw.length > 1e6) req.destroy();
  });
  req.on('end', () => {
    const body = Object.fromEntries(new URLSearchParams(raw));
    let me = null;
    if (!noToken.has(name)) {
      me = tokens.get(tokenInBody.has(name) ? body.token : url.searchParams.get('token'));
      if (!me) return send(res, 200, no(4001, 'Invalid or missing token'));
    }
    let answer;
    try {
      answer = routes[name](body, me);
    } catch (err) {
      console.error(err);
      return send(res, 500, no(5000, 'Server error'));
    }
    console.log(`POST ${name} -> ${answer.status}`);
    send(res, 200, answer);
  });
});

// socket.io 2.x on the same server; clients listen on the event named by their own user id.
const io = socketio(server, { serveClient: false });

server.listen(port, '127.0.0.1', () => console.log(`stub server on http://127.0.0.1:${port}/`));
