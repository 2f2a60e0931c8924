#!/bin/sh
# Makes the test certificates with openssl, in this folder: ca.pem (EC, a CA with name
# constraints and a policy), ee.pem (RSA, issued by the CA, with the extensions that the selector
# reads) and plain.pem (EC, self-issued, no extension but basic constraints).
set -e
t=$(mktemp -d)
cat > $t/ext <<'CNF'
[ca]
basicConstraints = critical,CA:true,pathlen:1
keyUsage = critical,keyCertSign,cRLSign
subjectKeyIdentifier = hash
nameConstraints = permitted;DNS:example.com,permitted;email:example.com,permitted;dirName:dir,excluded;DNS:bad.example.com
certificatePolicies = 1.2.3.4
[dir]
O = Example
[ee]
basicConstraints = CA:false
keyUsage = digitalSignature,keyEncipherment
extendedKeyUsage = serverAuth,clientAuth
subjectKeyIdentifier = hash
authorityKeyIdentifier = keyid
subjectAltName = DNS:www.example.com,email:ee@example.com,IP:192.0.2.1,URI:http://www.example.com/,dirName:alt
certificatePolicies = 1.2.3.4,1.2.3.5
2.5.29.16 = DER:3022800F32303235303130313030303030305A810F32303939313233313030303030305A
[alt]
O = Example
CN = alt
[plain]
basicConstraints = CA:false
CNF
openssl ecparam -name prime256v1 -genkey -noout -out $t/ca.key
openssl ecparam -name prime256v1 -genkey -noout -out $t/plain.key
openssl genrsa -out $t/ee.key 1024
openssl req -new -key $t/ca.key -subj "/O=Example/CN=Test CA" -out $t/ca.csr
openssl x509 -req -in $t/ca.csr -signkey $t/ca.key -days 36500 -set_serial 1 -extfile $t/ext -extensions ca -out ca.pem
openssl req -new -key $t/ee.key -subj "/O=Example/CN=ee" -out $t/ee.csr
openssl x509 -req -in $t/ee.csr -CA ca.pem -CAkey $t/ca.key -days 36500 -set_serial 2 -extfile $t/ext -extensions ee -out ee.pem
openssl req -new -key $t/plain.key -subj "/O=Other/CN=plain/emailAddress=plain@example.com" -out $t/plain.csr
openssl x509 -req -in $t/plain.csr -signkey $t/plain.key -days 36500 -set_serial 3 -extfile $t/ext -extensions plain -out plain.pem
rm -r $t
