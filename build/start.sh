#!/usr/bin/env bash
# The start command: builds, then runs the app under Robolectric with the stub platform server,
# reading one command a line from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null
exec java ${SESSION_OPTS:-} -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" \
    org.junit.runner.JUnitCore com.lorriria.game.session.AppSession
