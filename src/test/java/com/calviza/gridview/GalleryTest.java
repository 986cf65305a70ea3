/*
 * Robolectric tests for the gallery activity OldPhoto and its detail screen DetailPhoto. Helpers
 * write small pictures with chosen modification times into a bianlao folder on mounted external
 * storage, build OldPhoto, run the main looper so the grid fills, then tap the second cell and
 * build DetailPhoto from the intent that tap started. The tests check the cells, sharing to
 * qq_weibo, deleting, and the toast for an empty folder.
 */
package com.calviza.gridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.calviza.chuanyue.R;
import com.calviza.chuanyue.qq_weibo;
import com.calviza.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	private File folder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "bianlao");
		dir.mkdirs();
		return dir;
	}

	private File picture(String name, long time) throws Exception {
		File f = new File(folder(), name);
		FileOutputStream out = new FileOutputStream(f);
		// Each picture is an 8x8 bitmap stored as JPEG whatever the extension, so old.png holds
		// JPEG data too.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The 2000000000 ms picture is newer than the 1000000000 ms one, and openSecond expects
		// the older one at position 1.
		f.setLastModified(time);
		return f;
	}

	private GridView grid(ActivityController<OldPhoto> gallery) {
		// Runs queued main-looper work first, so the grid holds its cells before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) gallery.get().findViewById(R.id.photo_gridView);
	}

	// opens the second (older) picture of the grid and returns DetailPhoto for it
	private DetailPhoto openSecond(ActivityController<OldPhoto> gallery, File second) {
		GridView gv = grid(gallery);
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		Intent intent = shadowOf(gallery.get()).getNextStartedActivity();
		assertEquals(second.getPath(), intent.getStringExtra("fname"));
		return Robolectric.buildActivity(DetailPhoto.class, intent).setup().get();
	}

	@Test
	public void gridShowsPicturesAndShareOpensWeiboWithTappedPicture() throws Exception {
		picture("new.jpg", 2000000000L);
		File old = picture("old.png", 1000000000L);
		// Cleared first, so the later check can pass only if the share click set it.
		Utils.qqpath = "";
		ActivityController<OldPhoto> gallery = Robolectric.buildActivity(OldPhoto.class).setup();
		GridView gv = grid(gallery);
		assertEquals(2, gv.getChildCount());
		assertNotNull(((ImageView) gv.getChildAt(1)).getDrawable());
		DetailPhoto detail = openSecond(gallery, old);
		detail.findViewById(R.id.qqfenxiang).performClick();
		assertEquals(old.getPath(), Utils.qqpath);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(qq_weibo.class.getName(), share.getComponent().getClassName());
		assertEquals(old.getPath(), share.getStringExtra("fname"));
	}

	@Test
	public void deleteRemovesFileAndGridShowsOne() throws Exception {
		picture("new.jpg", 2000000000L);
		File old = picture("old.jpg", 1000000000L);
		ActivityController<OldPhoto> gallery = Robolectric.buildActivity(OldPhoto.class).setup();
		DetailPhoto detail = openSecond(gallery, old);
		// The gallery is paused while the detail screen is in front and resumed after the delete;
		// one cell afterwards requires the grid to be refilled on resume.
		gallery.pause();
		detail.findViewById(R.id.deletephoto).performClick();
		assertFalse(old.exists());
		assertEquals(true, detail.isFinishing());
		gallery.resume();
		assertEquals(1, grid(gallery).getChildCount());
	}

	@Test
	public void emptyFolderShowsToast() {
		folder();
		Robolectric.setupActivity(OldPhoto.class);
		assertEquals("您还没有拍照记录，请开始变老之旅吧！", ShadowToast.getTextOfLatestToast());
	}
}
