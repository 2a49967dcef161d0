// A tiny game for the stub server: it talks to the native shell over the Egret external
// interface, as the real game does (J2N out, N2J in).
(function () {
    var status = document.getElementById("status");
    function send(event, data) {
        egret.ExternalInterface.call("J2N", JSON.stringify({event: event, data: data || {}}));
    }
    egret.ExternalInterface.addCallback("N2J", function (message) {
        var msg = JSON.parse(message);
        status.textContent = "native: " + msg.event;
        if (msg.event === "doJsReady") {
            send("init");
        } else if (msg.event === "init") {
            send("modoLogin");
        } else if (msg.event === "modoLogin") {
            send("loginSuccess");
            send("closeLoading");
        }
    });
    send("doJsReady");
})();
