/*
 * Serves two values to Dart over the "app_param_bridge" method channel and answers four other
 * known method names with an empty string. Attaching stores the application context and registers
 * this object as the handler. Detaching unregisters it and clears the context, which getUpdate
 * needs in order to stat the files directory.
 */
package com.galvovex.appparam.app_param_bridge;

import android.content.Context;
import android.system.Os;
import android.system.StructStat;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AppParamBridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private Context applicationContext;
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    applicationContext = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "app_param_bridge");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Four names succeed with "" rather than notImplemented, so Dart callers get a value instead
    // of a missing-method error.
    switch (call.method) {
      case "getFbtime":
      case "getSftime":
      case "getBootTimesSec":
      case "getPaid":
        result.success("");
        break;
      case "getBstime":
        result.success(getBoot());
        break;
      case "getAftime":
        result.success(getUpdate());
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
      channel = null;
    }
    applicationContext = null;
  }

  // Reads the kernel's boot id; "unknown" if it can't be read.
  private String getBoot() {
    StringBuilder stringBuilder = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
      String line;
      // Lines are joined with no separator; the final trim drops surrounding whitespace such as a
      // trailing newline.
      while ((line = reader.readLine()) != null) {
        stringBuilder.append(line);
      }
    } catch (IOException ignored) {
      return "unknown";
    }
    return stringBuilder.toString().trim();
  }

  // Access time of the app's files directory as "seconds.nanoseconds".
  private String getUpdate() {
    long at_times = 0;
    long filetime = 0;
    try {
      // With no context, for example after detach, the path is empty, Os.stat throws, and both
      // fields stay 0.
      StructStat stat = Os.stat(applicationContext != null ? applicationContext.getFilesDir().getAbsolutePath() : "");
      at_times = stat.st_atime;
      filetime = stat.st_atim.tv_nsec;
    } catch (Exception ignored) {
    }
    // Seconds are zero-padded to at least seven digits and nanoseconds to nine, so 12 s and 5 ns
    // give "0000012.000000005" and a failed stat gives "0000000.000000000".
    return String.format("%07d.%09d", at_times, filetime);
  }
}
