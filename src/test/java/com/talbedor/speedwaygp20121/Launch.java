package com.talbedor.speedwaygp20121;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import com.talbedor.engine.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * The start command: mvn -q test -Dtest=Launch [-Dobb=DIR] [-Dstart=dummy]. It does the host's part
 * and no more: puts the expansion files of DIR in the game's obb folder, starts the application and
 * its Start activity (the template's with -Dstart=dummy), plays the GL thread's part for a few frames
 * and prints the content view.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		String obb = System.getProperty("obb", "");
		if (!obb.isEmpty()) {
			File folder = GameCase.mainExpansionFile().getParentFile();
			folder.mkdirs();
			for (File file : new File(obb).listFiles())
				Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		Class<? extends Activity> start = "dummy".equals(System.getProperty("start"))
				? com.talbedor.dummy.Start.class : Start.class;
		Activity activity = Robolectric.buildActivity(start).setup().get();
		View view = GameCase.content(activity);
		if (view instanceof App) {
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, App.screenWidth, App.screenHeight);
			for (int frame = 0; frame < 3; frame++) renderer.onDrawFrame(null);
			System.out.println("Content view: the engine view " + view.getClass().getName() + ", id " + view.getId()
					+ ", " + App.filesNumber + " game files");
		} else {
			System.out.println("Content view: " + ((TextView) view).getText());
		}
	}
}
