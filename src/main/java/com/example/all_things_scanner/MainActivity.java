/*
 * Hosts the Flutter UI and answers Dart calls on the method channel named by channelName. onCreate
 * registers the generated plugins and then installs the channel handler, which routes each call by
 * method name. "init" builds a configuration around an install id kept in SharedPreferences and
 * hands it to m.a().c. "report" forwards an event name to m.a().d.
 */
package com.example.all_things_scanner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import b.c.b.a.l;
import b.c.b.a.m;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.example.all_things_scanner.config.AnalyticsSwitch;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.UUID;

public class MainActivity extends FlutterActivity {

    /**
     * 通道名称
     */
    public String channelName = "analytic.ixrivia";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getFlutterEngine() is used only after super.onCreate, which attaches the engine that
        // plugin registration and the channel need.
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(getFlutterEngine());
        //通道回调
        setUpChannel();

    }

    /**
     * 初始化通道
     * Dart调用Native
     */
    private void setUpChannel() {
        // The channel object is not kept; the handler stays registered on the engine's messenger,
        // and calls arrive on the platform main thread.
        new MethodChannel(this.getFlutterEngine().getDartExecutor().getBinaryMessenger(), channelName).setMethodCallHandler((call, result) -> {
            handleMethodCall(call,result);
        });
    }

    /**
     * 通道方法调用
     */
    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every handled method checks AnalyticsSwitch.enabled first, so while it is off, calls are
        // accepted and do nothing. Each handled call is answered with success, any other one with
        // notImplemented, so the Dart future completes.
        switch (call.method){
            case "init":
                if (AnalyticsSwitch.enabled){
                    initAnalytics();
                }
                break;
            case "report":
                if (AnalyticsSwitch.enabled){
                    // call.argument returns null when Dart omits "eventName", and that null is
                    // passed on to m.a().d unchanged.
                    String eventName = call.argument("eventName");
                    m.a().d(eventName);
                }
                break;
            case "toggle":
                if (AnalyticsSwitch.enabled){
                    boolean isToggle = call.argument("isToggle");
                }
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /**
     * 初始化统计配置
     */
    public void initAnalytics(){
        SharedPreferences sp = getSharedPreferences("report",MODE_PRIVATE);
        String analyticId = sp.getString("analytic_id","");
        // An empty string means no id was saved yet, so a random UUID is created and stored; later
        // launches reuse it. commit() writes synchronously before the config is built.
        if (TextUtils.isEmpty(analyticId)) {
            analyticId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("analytic_id",analyticId);
            editor.commit();
        }
        // The id and the value 110 are set on the builder, then a() produces the config passed
        // with the application to m.a().c.
        l.a_2 builder = new l.a_2(getApplicationContext());
        builder.c(analyticId);
        builder.b(110);
        l config = builder.a();
        m.a().c(getApplication(), config);
    }
}
