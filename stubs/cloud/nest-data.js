/*
 * Part of the cloud stand-in (Nest.kt's NestData): Nest's data service, the Firebase realtime database at
 * developer-api.nest.com that the app's Firebase client (1.1.1) reads and writes, handed on to the npm package
 * firebase-server (package.json beside this file; `npm ci` here installs it). The stand-in runs it with node and
 * writes JSON lines to its input: first {address, key, cert, secret}: where it listens (port 443), the stand-in's TLS
 * key and certificate, and the secret that signs Nest's access tokens (Firebase custom tokens), without which no one
 * reads or writes; then {data}: a signed-in user's structures and thermostats, which become the tree. It writes each
 * new value of the tree to its output as a line, and ends with its input.
 */
const https = require('https');
const readline = require('readline');
const FirebaseServer = require('firebase-server');

let ready;
readline.createInterface({input: process.stdin}).on('line', (line) => {
  const message = JSON.parse(line);
  if (!ready) {
    ready = new Promise((resolve) => {
      const server = https.createServer({key: message.key, cert: message.cert}).listen(443, message.address, () => {
        const nest = new FirebaseServer({server}, 'developer-api.nest.com');
        nest.setAuthSecret(message.secret);
        nest.setRules({rules: {'.read': 'auth != null', '.write': 'auth != null'}});
        nest.baseRef.on('value', (snap) => console.log(JSON.stringify(snap.val())));
        resolve(nest);
      });
    });
  } else {
    ready.then((nest) => {
      nest.baseRef.set(message.data);
      nest.targaryen = nest.targaryen.with({data: message.data});
    });
  }
}).on('close', () => process.exit());
