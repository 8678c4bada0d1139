#!/usr/bin/env bash
# Démarre le serveur de chantiers de remplacement (stubs/), puis l'application dans son hôte,
# Robolectric, avec les réglages donnés en NOM=VALEUR (les noms que lit
# SessionUserUtils.getParametreUser), et arrête le serveur à la fin.
# Exemple : bash start.sh prefIpEcorec=127.0.0.1 prefPortIpEcorec=8089 isHttps=false \
#   codeActivation1=AB12 codeActivation2=CD34 codeActivation3=EF56 codeActivation4=GH78 clefChantier=1001
set -eu
cd "$(dirname "$0")"
port=8089
props=()
for setting in "$@"; do
  [[ $setting == prefPortIpEcorec=* ]] && port=${setting#*=}
  props+=("-Dapp.$setting")
done
java stubs/siteserver/SiteServer.java "$port" stubs/chantiers.tsv &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "${props[@]}"
