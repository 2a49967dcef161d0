package com.lorriria.game.module_rn;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.session.AppDriver;

import org.junit.After;


import static org.robolectric.Shadows.shadowOf;

/** Drives the app and reads what the React Native page side receives. */
public abstract class RnPageTestBase {

    protected final AppDriver d = new AppDriver(null);

    @After
    public void closeDriver() {
        d.close();
    }

    /** The launch props of the page on top. */
    protected Bundle props() {
        return ((ReactActivity) d.top()).getReactRootView().getAppProperties();
    }

    /** Waits for the page's reply with this event name; fails the test when none comes. */
    protected ReactContext.EmittedEvent reply(String event) {
        for (int i = 0; i < 100; i++) {
            for (ReactContext.EmittedEvent e : d.reactContext().getEmittedEvents()) {
                if (event.equals(json(e).get("event").getAsString())) {
                    return e;
                }
            }
            d.pump(50);
        }
        throw new AssertionError("no reply " + event + " in " + d.reactContext().getEmittedEvents());
    }

    protected static JsonObject json(ReactContext.EmittedEvent e) {
        return new JsonParser().parse(e.payloadJson).getAsJsonObject();
    }

    /** The page's reply as "channel status" after clearing earlier replies. */
    protected String answer(String pageMessage, String event) {
        d.reactContext().clearEmittedEvents();
        d.page(pageMessage);
        ReactContext.EmittedEvent e = reply(event);
        JsonObject o = json(e);
        return e.channel + " " + (o.has("status") ? o.get("status").getAsString() : "-");
    }

    protected SPUtil sp() {
        return SPUtil.getInstance(d.app());
    }

    protected String str(int id) {
        return d.app().getString(id);
    }

    /** The next intent the app started (outside ones included) whose action is given. */
    protected Intent started(String action) {
        Intent i;
        while ((i = shadowOf(d.app()).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    protected static String ev(String event) {
        return "{\"event\":\"" + event + "\",\"data\":{}}";
    }
}
