package com.galvovex.appparam.app_param_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.flutter.embedding.engine.FlutterEngine;

@RunWith(RobolectricTestRunner.class)
public class AppParamBridgePluginTest {

    private static final String CHANNEL = "app_param_bridge";

    @Test
    public void answersItsMethodsUntilDetached() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        AppParamBridgePlugin plugin = new AppParamBridgePlugin();
        engine.addPlugin(plugin);

        String bootId = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/random/boot_id"))).trim();
        assertEquals(bootId, engine.invokeMethod(CHANNEL, "getBstime", null));
        assertTrue(((String) engine.invokeMethod(CHANNEL, "getAftime", null)).matches("\\d{7,}\\.\\d{9}"));
        assertEquals("", engine.invokeMethod(CHANNEL, "getPaid", null));
        assertEquals(FlutterEngine.NOT_IMPLEMENTED, engine.invokeMethod(CHANNEL, "getVersion", null));

        engine.removePlugin(plugin);
        assertEquals(FlutterEngine.NOT_IMPLEMENTED, engine.invokeMethod(CHANNEL, "getBstime", null));
    }
}
