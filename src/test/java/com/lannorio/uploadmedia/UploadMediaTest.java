/*
 * Uploading, fetching and picking images as the game asks for them through UploadMediaAgent, and
 * what its listeners hear.
 */
package com.lannorio.uploadmedia;

import android.app.Activity;
import android.os.Environment;

import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadMediaTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Records "complete <done> <json>", which is the prefix that only() strips.
     */
    private final UpdateCompleteListener complete = (done, json) -> heard.add("complete " + done + " " + json);
    /**
     * Records "<percent> <taskId>", so the task id follows the first space.
     */
    private final UploadProgressListener progress = (percent, taskId) -> heard.add(percent + " " + taskId);
    private final DownloadListener fetched = new DownloadListener() {
        @Override
        public void onSuccess(boolean success, String json) {
            heard.add("success " + success + " " + json);
        }

        @Override
        public void onFailed(boolean success, String json) {
            heard.add("failed " + success + " " + json);
        }
    };
    private Activity game;
    private UploadMediaAgent agent;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        agent = UploadMediaAgent.getInstance();
    }

    /**
     * Creates the folder when missing and writes size zero bytes, replacing any file already
     * there.
     */
    private File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** The JSON after the prefix of the only thing heard. */
    private JSONObject only(String prefix) throws Exception {
        // Requires exactly one recorded line, with the whole list as the failure message, and
        // removes it so the next check starts from an empty list.
        assertEquals(heard.toString(), 1, heard.size());
        String line = heard.remove(0);
        assertEquals(prefix, line.substring(0, prefix.length()));
        return new JSONObject(line.substring(prefix.length()));
    }

    @Test
    public void uploadReportsProgressByChunksThenItsTask() throws Exception {
        // 40 and 80 percent are 16384 and 32768 bytes of this 40960-byte file, as whole percents.
        File image = file(game.getCacheDir(), "shot.png", 40_960);
        agent.uploadImage(image.getPath(), "token", "s", complete, progress);

        assertEquals(4, heard.size());
        // Taking the text after the third character works only because the first percent has two
        // digits and is followed by a space.
        String taskId = heard.get(0).substring(3);
        assertEquals(List.of("40 " + taskId, "80 " + taskId, "100 " + taskId), heard.subList(0, 3));
        // Dropping the three progress lines leaves the completion as the only entry.
        heard.subList(0, 3).clear();
        JSONObject done = only("complete true ");
        assertEquals(0, done.getInt("code"));
        assertEquals(taskId, done.getString("taskId"));
    }

    @Test
    public void uploadOfMissingOrEmptyFileFails() throws Exception {
        // A missing file reports done as false with code 6001.
        agent.uploadImageV2("{\"file_path\":\"/no/such.png\",\"image_token\":\"t\"}", complete, progress);
        assertEquals(6001, only("complete false ").getInt("code"));
        File empty = file(game.getCacheDir(), "empty.png", 0);
        // An empty file differs from a missing one: done is true but the code is -1.
        agent.uploadImage(empty.getPath(), "token", "s", complete, progress);
        assertEquals(-1, only("complete true ").getInt("code"));
    }

    @Test
    public void imagesAreFetchedIntoTheFolder() throws Exception {
        // The folder name "pics" is relative, and the saved path is expected under getFilesDir.
        agent.downLoadImage(file(game.getCacheDir(), "a.png", 7).toURI().toString(), "pics", fetched);
        String saved = only("success true ").getString("url");
        assertEquals(new File(game.getFilesDir(), "pics/a.png").getPath(), saved);
        assertEquals(7, new File(saved).length());

        File dir = new File(game.getCacheDir(), "batch");
        String one = file(game.getCacheDir(), "one.png", 3).toURI().toString();
        String two = file(game.getCacheDir(), "two.png", 5).toURI().toString();
        // The urls go in as a JSON array; the result maps each source url to its saved path under
        // the given absolute folder and echoes that folder as extra.
        agent.downLoadImages("[\"" + one + "\",\"" + two + "\"]", dir.getPath(), fetched);
        JSONObject batch = only("success true ");
        assertEquals(dir.getPath(), batch.getString("extra"));
        assertEquals(5, new File(batch.getJSONObject("data").getString(two)).length());
        assertEquals(new File(dir, "one.png").getPath(), batch.getJSONObject("data").getString(one));

        // A source that does not exist is reported through onFailed with code 6004 and an empty
        // url.
        agent.downLoadImage(new File(dir, "gone.png").toURI().toString(), "pics", fetched);
        JSONObject failed = only("failed false ");
        assertEquals(6004, failed.getInt("code"));
        assertEquals("", failed.getString("url"));
    }

    @Test
    public void localImagesArePickedNewestFirst() throws Exception {
        File pictures = game.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The modification times are in milliseconds and set the newest-first order between the
        // two images.
        file(pictures, "old.jpg", 4).setLastModified(1_000_000L);
        file(pictures, "new.png", 4).setLastModified(2_000_000L);
        // notes.txt keeps the current time, newer than both images, so getting new.png as the one
        // path means the text file is left out.
        file(pictures, "notes.txt", 4);
        AccessImageListener picked = json -> heard.add("picked " + json);

        agent.accessLocalImage(0, false, "{}", picked);
        JSONArray newest = only("picked ").getJSONArray("imagePaths");
        assertEquals(1, newest.length());
        assertEquals(new File(pictures, "new.png").getPath(), newest.getString(0));
        agent.accessLocalImage(1, true, "{}", picked);
        assertEquals(6005, only("picked ").getInt("code"));

        // The chosen 4-byte image is uploaded in one step, so a single progress line at 100 comes
        // before the completion.
        agent.oneKeyUploadGameImage(0, false, "{\"image_token\":\"t\"}", complete, progress);
        assertEquals("100", heard.remove(0).split(" ")[0]);
        assertEquals(0, only("complete true ").getInt("code"));
    }
}
