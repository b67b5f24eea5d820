package com.soldedor.yinational;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates, with the view classes it names, in the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() {
		List<String> aFailed = new ArrayList<>();
		// Relative to the working directory; a missing folder gives null and the loop throws.
		for (String aFile : new File("src/main/res/layout").list()) {
			// one screen each: a screen holds one map fragment
			FragmentActivity aActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			String aName = aFile.replace(".xml", "");
			try {
				// With attachToRoot false the parent only supplies layout params.
				LayoutInflater.from(aActivity).inflate(aActivity.getResources().getIdentifier(aName, "layout", aActivity.getPackageName()),
						new FrameLayout(aActivity), false);
			} catch (RuntimeException e) {
				// Inflation errors often wrap the real reason, so the cause is added.
				aFailed.add(aName + ": " + e + (e.getCause() != null ? " / " + e.getCause() : ""));
			}
		}
		// All failures are reported at once, one per line.
		assertTrue(String.join("\n", aFailed), aFailed.isEmpty());
	}
}
