package com.soldedor.yinational;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README, "Start"), not a test: starts the stand-in server, then the app as Android would
 * with Robolectric as the host (the application, its providers, the manifest's launcher activity), runs it until
 * its next screen is up, prints that screen with its visible texts and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.boot();
		Context aContext = RuntimeEnvironment.getApplication();
		Intent aLauncher = aContext.getPackageManager().getLaunchIntentForPackage(aContext.getPackageName());
		// The manifest's launcher activity, started with the launcher's intent; the screen shown
		// is the one it moves on to.
		Robolectric.buildActivity(Class.forName(aLauncher.getComponent().getClassName()).asSubclass(Activity.class), aLauncher).setup();
		// Null if no screen opens within 20 s, and the lines below then throw.
		Activity aScreen = AppHost.next();
		AppHost.run(1000);

		View aView = aScreen.getWindow().getDecorView();
		System.out.println("Screen: " + aScreen.getClass().getName());
		System.out.println("Texts: " + AppHost.texts(aView));
		// NATIVE graphics mode makes this draw real pixels; 360 × 640 dp at xhdpi is about 720 ×
		// 1280 px.
		Bitmap aPicture = Bitmap.createBitmap(aView.getWidth(), aView.getHeight(), Bitmap.Config.ARGB_8888);
		aView.draw(new Canvas(aPicture));
		// Relative to the working directory; FileOutputStream throws if target doesn't exist.
		File aFile = new File("target/screen.png");
		try (FileOutputStream aOut = new FileOutputStream(aFile)) {
			aPicture.compress(Bitmap.CompressFormat.PNG, 100, aOut);
		}
		System.out.println("Picture: " + aFile.getAbsolutePath());
	}
}
