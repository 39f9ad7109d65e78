package com.jpxxl.bingniaozf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import standin.server.StandInServer;

/** Starts the stand-in server for each test and waits for callbacks that loopj and AsyncTask post to the main looper. */
public abstract class TestSupport {

	@Before
	public void startServer() {
		StandInServer.start();
		StandInServer.reset();
	}

	public static StandInServer server() {
		return StandInServer.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (20 s at most). */
	public static boolean waitUntil(BooleanSupplier condition) {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
		return condition.getAsBoolean();
	}
}
