package com.example.xiaohua0417;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

/** What the app's tests share: waiting for worker threads, reading views and the stubs' data. */
public final class AppHelper {

	/** Idles the main looper until the condition holds, letting worker threads answer. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Stops the replacement server, so that the app's requests fail, until ApiServer.start(). */
	public static void stopServer() {
		ReflectionHelpers.<HttpServer>getStaticField(ApiServer.class, "server").stop(0);
		ReflectionHelpers.setStaticField(ApiServer.class, "server", null);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The lines of a file of the stubs' data folder. */
	public static List<String> data(String name) throws IOException {
		return Files.readAllLines(Paths.get("stubs/data", name), StandardCharsets.UTF_8);
	}

	/** Points the stand-ins at a data folder of the test's own, holding one file. */
	public static void useData(File folder, String name, String content) throws IOException {
		Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubs.data", folder.getPath());
	}
}
