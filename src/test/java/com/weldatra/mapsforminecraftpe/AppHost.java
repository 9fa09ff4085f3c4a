/*
 * Test helpers shared by AppStart and MainActivityTest. idleUntil advances Robolectric's main
 * looper in 25 ms steps and gives real background threads the same time. savePng renders a
 * laid-out view into a PNG under target/screens. startServer answers the app's configured server
 * address from files on disk. Each server must be stopped by its caller, because a second one
 * cannot bind the same port.
 */
package com.weldatra.mapsforminecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the start and the tests: the main looper run until a condition holds, a
 * screen saved as a PNG, and a static server of stubs/server/ on the port of R.string.server.
 */
class AppHost {

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, so about 5 s of looper time and 5 s of wall time. The
        // condition is checked before each round; one that never holds, such as () -> false,
        // simply uses the full span.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // A final idle runs whatever is due now, whether the condition held or the limit ran out.
        // The method never fails on timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File savePng(View view, String name) throws Exception {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Serves stubs/server/ on the port of R.string.server; a path given with its own status and body
     * answers that instead.
     */
    static HttpServer startServer(final String ownPath, final int status, final byte[] body) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/server", path);
            boolean own = path.equals(ownPath);
            // Example: with ownPath "/maps/castle.zip", status 500 and body "down", that path
            // answers 500 with 4 bytes. "/maps.json" answers 200 with the file if
            // stubs/server/maps.json exists, and any other path answers 404. A null ownPath never
            // matches, so only files are served.
            byte[] bytes = own ? body : file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer there is no body, which an empty array needs; 0
            // would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(own ? status : file.isFile() ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
