package com.brarelix;

import android.content.Context;
import android.os.Looper;

import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in (stubs/server/Backend.java) once per test JVM, as its users start it,
 * points the library at it through the brarelix.backend setting, and keeps what it prints.
 */
public final class BackendStandIn {

    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static Process process;

    private BackendStandIn() {
    }

    public static synchronized void start() throws Exception {
        if (process == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            process = new ProcessBuilder("java", "stubs/server/Backend.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Thread reader = new Thread(() -> out.lines().forEach(LOG::add));
            reader.setDaemon(true);
            reader.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            System.setProperty("brarelix.backend", "http://127.0.0.1:" + port);
            // On a device Retrofit answers on the main thread; it tells the device by the VM's name.
            okhttp3.internal.platform.Platform.Companion.get();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new retrofit2.Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
            while (!logged("backend stand-in on")) Thread.sleep(50);
        }
    }

    /** Runs the main looper, where network and download answers arrive, until done or 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; backend printed " + LOG);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static boolean logged(String text) {
        return LOG.stream().anyMatch(l -> l.contains(text));
    }

    /** The address of a file of stubs/server/data/img. */
    public static String img(String name) {
        return System.getProperty("brarelix.backend") + "/V4_MonitorApp/api/img/" + name;
    }

    /** Stores a house list as ListAds2 brings it (encrypted) and has the library read it. */
    public static void houseList(Context context, String list) throws Exception {
        PrefAds.saveStringPref(context, "mmm5", "{\"result\":\"ok\",\"data\":\"" + MCrypt.bytesToHex(new MCrypt().encrypt(list)) + "\"}");
        InitCustomAds.setModelList(context);
    }

    /** A house list of one app, with its icon, portrait image and portrait video (an address or ""). */
    public static void oneHouseApp(Context context, String icon, String portraitImage, String portraitVideo) throws Exception {
        houseList(context, "[{\"id\":\"1\",\"paket\":\"com.example.a\",\"title\":\"A\",\"deskripsi\":\"d\",\"icon\":\"" + icon
                + "\",\"img_lands\":\"\",\"img_potr\":\"" + portraitImage + "\",\"url_v_l\":\"\",\"url_v_p\":\"" + portraitVideo + "\"}]");
    }
}
