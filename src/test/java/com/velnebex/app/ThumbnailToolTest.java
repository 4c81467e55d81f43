/*
 * Drives the thumbnail tool from HomeActivity in Robolectric against the test backend, using
 * ffmpeg-made media picked through the activity's pickers. The first test follows one thumbnail
 * from four extracted video frames through style, title, position and ratio choices. It checks
 * that the Generate click stops at the licence gate without posting, then launches the gated job
 * directly on the tool's scope. It then checks the uploaded params, the preview, the save into
 * Downloads and reopening from history. The second test covers the rule that fewer than two frames
 * never become the frame set, for a single image and for a file with no picture, and that two
 * images pass.
 */
package com.velnebex.app;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.CoroutineLauncher;
import unnamed.SubmitScriptJob;
import unnamed.ThumbnailManager;

import static com.velnebex.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailToolTest {
    /** The poller waits 3 s between polls on the main looper: let its clock run while waiting. */
    private static void settle(BooleanSupplier condition) {
        waitTimed(condition, 60000);
    }

    /**
     * Compares only the latest toast, so a check passes while the expected message is the most
     * recent one, not once it has been replaced by another.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts thumbnail submissions among all requests the server has recorded; comparing counts
     * around a click shows whether that click sent anything.
     */
    private static int posts(BackendServer server) {
        return (int) server.received().stream().filter(r -> r.method.equals("POST") && r.path.equals("/api/thumbnail")).count();
    }

    /**
     * The tool is read from the activity after the click opens it. Waiting until the style spinner
     * holds more than one entry makes a later setSelection(2) land on a loaded preset rather than
     * an empty list.
     */
    private static ThumbnailManager openTool(HomeActivity home) {
        click(home, R.id.thumbnailToolBtn);
        ThumbnailManager tool = home.thumbnailTool;
        settle(() -> ((Spinner) home.findViewById(R.id.thumbnailStyleSpinner)).getCount() > 1);
        return tool;
    }

    @Test
    public void fourFramesOfAVideoGiveAThumbnailThatIsShownSavedAndInHistory() throws Exception {
        HomeActivity home = startApp();
        BackendServer server = backend();
        ThumbnailManager tool = openTool(home);
        click(home, R.id.thumbnailPickVideoBtn);
        pick(home, testVideo("clip.mp4", 4, "320x240"));
        settle(() -> toast("Extracted 4 frames"));
        assertEquals("4/4", ((TextView) home.findViewById(R.id.thumbnailFrameCount)).getText().toString());

        ((Spinner) home.findViewById(R.id.thumbnailStyleSpinner)).setSelection(2);
        ((TextView) home.findViewById(R.id.thumbnailTitleInput)).setText("Big News");
        click(home, R.id.positionBottomBtn);
        click(home, R.id.ratio43Btn);
        // Taking the POST count before the click lets the later equality prove that the gated
        // click sent no submission.
        int before = posts(server);
        click(home, R.id.generateThumbnailBtn);
        assertTrue("the UI stops at the licence gate", toast("Activation required"));
        assertFalse(tool.isGenerating);
        assertEquals(before, posts(server));

        // Behind the gate: the body the gated branch launches on the tool's scope.
        CoroutineLauncher.launch(tool.scope, null, null, new SubmitScriptJob(tool, null), 3);
        settle(() -> toast("Thumbnail ready!"));
        BackendServer.Received submit = server.last("POST", "/api/thumbnail");
        JSONObject params = new JSONObject(submit.part("params").text());
        // Spinner position 2 is expected to map to the "gaming" preset, and the bottom and 4:3
        // buttons to "bottom" and "4:3" in the JSON params part.
        assertEquals("gaming", params.getString("style_preset"));
        assertEquals("Big News", params.getString("title_text"));
        assertEquals("bottom", params.getString("title_position"));
        assertEquals("4:3", params.getString("aspect_ratio"));
        // An image_3 part must exist, so the multipart upload carries frames as well as the
        // params.
        assertNotNull(submit.part("image_3"));
        String id = tool.thumbnailId;
        assertTrue(home.findViewById(R.id.thumbnailResultSection).isShown());
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.thumbnailPreviewImage)).getDrawable()).getBitmap();
        // A 4:3 result is expected at 1024x768; 1024/768 reduces to 4/3.
        assertEquals(1024, shown.getWidth());
        assertEquals(768, shown.getHeight());
        // The cached JPEG is read before saving because the save is expected to remove it; its
        // bytes are later compared with the Downloads copy.
        byte[] image = Files.readAllBytes(new File(home.getCacheDir(), "thumbnail_" + id + ".jpg").toPath());

        click(home, R.id.thumbnailSaveBtn);
        settle(() -> toast("Thumbnail saved to Downloads!"));
        // The saved name keeps at most the first 8 characters of the id: an id "abc" stays whole
        // as thumbnail_abc.jpg, while "0123456789" gives thumbnail_01234567.jpg.
        String name = "thumbnail_" + id.substring(0, Math.min(8, id.length())) + ".jpg";
        try (Cursor row = home.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "relative_path"}, "_display_name = ?", new String[]{name}, null)) {
            assertTrue(name + " is in Downloads", row.moveToFirst());
            assertTrue(row.getString(1).startsWith("Download"));
            assertArrayEquals(image, Files.readAllBytes(new File(row.getString(0)).toPath()));
        }
        assertFalse(new File(home.getCacheDir(), "thumbnail_" + id + ".jpg").exists());

        click(home, R.id.thumbnailNewBtn);
        click(home, R.id.thumbnailHistoryBtn);
        View dialog = dialogView();
        RecyclerView list = dialog.findViewById(R.id.thumbnailHistoryRecyclerView);
        settle(() -> list.getAdapter() != null);
        // A RecyclerView only has child rows after measure and layout. Measuring at an exact width
        // of 1000 and at most 2000 high, then laying out in that box, creates the first row so
        // getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        // Clicking the first row is expected to load that history entry back, shown by the result
        // section reappearing with the same id after the New button.
        list.getChildAt(0).performClick();
        settle(() -> home.findViewById(R.id.thumbnailResultSection).isShown());
        assertEquals(id, tool.thumbnailId);
    }

    @Test
    public void fewerThanTwoFramesGiveTheCodesMessages() throws Exception {
        HomeActivity home = startApp();
        ThumbnailManager tool = openTool(home);
        // One 320x240 red frame as a JPEG; picking it alone must be refused with a toast, leaving
        // frames empty.
        File image = media("one.jpg", "-f", "lavfi", "-i", "color=c=red:s=320x240", "-frames:v", "1");
        click(home, R.id.thumbnailPickImagesBtn);
        pick(home, image);
        assertTrue(toast("Select at least 2 images"));
        assertTrue(tool.frames.isEmpty());

        // A "video" without a picture: its duration reads, but no frame comes out of it.
        click(home, R.id.thumbnailPickVideoBtn);
        pick(home, media("tone.m4a", "-f", "lavfi", "-i", "sine=duration=3"));
        settle(() -> toast("Failed to extract enough frames"));
        assertTrue(tool.frames.size() < 2);

        // Two images pass the same rule and become the frames.
        click(home, R.id.thumbnailPickImagesBtn);
        ShadowActivity shadow = shadowOf(home);
        // Robolectric records the picker intent. Answering it with ClipData holding both files and
        // result code -1, which is Activity.RESULT_OK, delivers a two-file selection.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ClipData both = ClipData.newRawUri("", Uri.fromFile(image));
        File second = media("two.jpg", "-f", "lavfi", "-i", "color=c=blue:s=320x240", "-frames:v", "1");
        both.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent answer = new Intent();
        answer.setClipData(both);
        shadow.receiveResult(picker, -1, answer);
        settle(() -> tool.frames.size() == 2);
        // Two frames are accepted and counted against a total of 4.
        assertEquals("2/4", ((TextView) home.findViewById(R.id.thumbnailFrameCount)).getText().toString());
    }
}
