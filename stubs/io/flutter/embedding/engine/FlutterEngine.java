// Stand-in for the Flutter engine (a host program that no registry serves). No Dart VM runs: the
// engine attaches plugins, keeps the platform view factories and the channels' handlers, and lets its
// caller play the Dart side: call a method on a channel and read the answer, make a platform view,
// and read the calls that the plugins sent to Dart.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/** One engine with its plugins; also the BinaryMessenger it hands them. */
public class FlutterEngine implements BinaryMessenger {

    /** The Dart side's answer to a call that no handler implements. */
    public static final String NOT_IMPLEMENTED = "notImplemented";

    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final Map<String, List<String>> sentToDart = new HashMap<>();

    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this);
    }

    public void addPlugin(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }

    public void removePlugin(FlutterPlugin plugin) {
        plugin.onDetachedFromEngine(binding);
    }

    public void registerViewFactory(String viewType, PlatformViewFactory factory) {
        viewFactories.put(viewType, factory);
    }

    /** The Dart side calls a method: the handler's answer, or NOT_IMPLEMENTED (also when no handler listens). */
    public Object invokeMethod(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        final Object[] answer = {NOT_IMPLEMENTED};
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    answer[0] = result;
                }

                @Override
                public void notImplemented() {
                    answer[0] = NOT_IMPLEMENTED;
                }
            });
        }
        return answer[0];
    }

    /** The Dart side shows a platform view of a registered type. */
    public PlatformView createView(Context context, String viewType, int viewId, Object arguments) {
        return viewFactories.get(viewType).create(context, viewId, arguments);
    }

    /** The methods the plugins called on the Dart side of a channel, oldest first. */
    public List<String> sentToDart(String channel) {
        List<String> methods = sentToDart.get(channel);
        return methods == null ? new ArrayList<String>() : methods;
    }

    /**
     * Flutter's BinaryMessenger carries encoded ByteBuffer messages through setMessageHandler and
     * send. The messenger here takes method-call handlers and MethodCall objects instead, with no
     * encoding between them.
     */
    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        List<String> methods = sentToDart.get(channel);
        if (methods == null) {
            methods = new ArrayList<>();
            sentToDart.put(channel, methods);
        }
        methods.add(call.method);
    }
}
