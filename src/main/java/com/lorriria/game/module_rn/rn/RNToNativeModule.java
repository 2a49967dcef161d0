/*
 * Native module exposed to React Native JavaScript as RNToNativeTool. sendMessage receives a JSON
 * string whose "event" field selects the route. Third-party login or bind requests made while
 * offline are answered at once through NativeToRNModule with a network-error status. "app_page"
 * events go to setRNCurPage. Everything else is wrapped in a Message tagged
 * EventBusContents.EVENT_RN and posted on the default EventBus for a subscriber to handle.
 */
package com.lorriria.game.module_rn.rn;

import android.os.Message;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_common.http.BaseHttp;
import com.lorriria.game.module_rn.R;
import com.lorriria.game.module_rn.constant.EventBusContents;

import org.greenrobot.eventbus.EventBus;

public class RNToNativeModule extends ReactContextBaseJavaModule {
    private static final String EVENT_PAGE = "app_page";
    /**
     * Kept as a ReactContext so it can be passed to NativeToRNModule and used for the network
     * check and string resources.
     */
    private ReactContext mReactContext;

    public RNToNativeModule(ReactApplicationContext context) {
        super(context);
        mReactContext = context;
    }
    /*
        需要返回一个名字 这个名字标识我们rn使用桥接需要用的模块
     */
    @Override
    public String getName() {
        // JavaScript reaches this module by this name, so renaming it breaks every JS caller.
        return "RNToNativeTool";
    }

    @ReactMethod
    public void sendMessage(String json, Promise callback) {
        try {
            JsonParser parser = new JsonParser();
            // Malformed JSON, a root that is not an object, or a missing "event" field throws
            // here; the exception is caught below and only printed.
            JsonObject object = parser.parse(json).getAsJsonObject();
            String event = object.get("event").getAsString();
            // The network is checked only for login and bind events; for example,
            // "requestLineData" while offline is answered locally and never posted.
            if(isThirdLogin(event) && !BaseHttp.isNetworkConnected(mReactContext)){
                responseNoNet(event);
            }else if (EVENT_PAGE.equals(event)) {
                setRNCurPage(json);
            } else {
                Message message = Message.obtain();
                message.what = EventBusContents.EVENT_RN;
                // The raw JSON string is forwarded rather than the parsed object, so subscribers
                // must parse it again.
                message.obj = json;
                EventBus.getDefault().post(message);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void responseNoNet(String event){
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("event",event);
        // Echoes the original event name so NativeToRNModule routes the reply to the same login or
        // bind channel the request belongs to.
        writableMap.putString("status",mReactContext.getResources().getString(R.string.net_error));
        NativeToRNModule.sendMsg(mReactContext,writableMap);
    }

    private boolean isThirdLogin(String event){
        // These substrings must match the lists in NativeToRNModule.sendMsg, or offline replies
        // land on callRn instead of the login or bind channel.
        return event.contains("requestFbData") || event.contains("requestLineData") || event.contains("requestTwitterData")  || event.contains("requestWechatData") ||
                event.contains("fbBind") || event.contains("lineBind") || event.contains("twitterBind") || event.contains("wechatBind");
    }

    private void setRNCurPage(String json){
    }

    private void startCounter(String accountType,String eventId,boolean isChange){
    }
}
