/*
 * Drives the AllChapters screen under Robolectric against the in-memory database tree and a local
 * FcmServer, then checks what the screen stores and which messages reach the server. setUp empties
 * the token list and points fcm.url at the new server before any Client is built; tearDown
 * destroys the activity and stops the server. The helpers fill and submit the form, write a token,
 * read a path synchronously, and pump the main looper until the asynchronous HTTP replies are
 * handled.
 */
package com.belnelia.harivanshpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fcm.FcmServer;

@RunWith(RobolectricTestRunner.class)
public class AllChaptersTest {

    /**
     * Every reference shares one static tree, so data written by one test survives into the next
     * unless a test overwrites it.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private FcmServer fcm;
    private ActivityController<AllChapters> screen;

    @Before
    public void setUp() throws Exception {
        // Clears tokens left by an earlier test, so only devices added in this test receive
        // messages.
        root.child("Harivanshpuran_Token").setValue(null);
        fcm = new FcmServer();
        System.setProperty("fcm.url", fcm.url());
    }

    @After
    public void tearDown() {
        screen.destroy();
        fcm.stop();
    }

    @Test
    public void addingAChapterSavesItUnderItsId() {
        Map<String, Object> stored = new HashMap<>();
        // With ids "0" to "9999" already stored, the count reaches 10001 only if the new chapter's
        // key collides with none of them.
        for (int id = 0; id < 10000; id++) stored.put("" + id, "Old");
        root.child("HarivanshPuran").setValue(stored);
        addChapter("Chapter one", "How it begins");

        Map<String, Map<String, Object>> chapters = read("HarivanshPuran");
        assertEquals(10001, chapters.size());
        // Removing the old keys leaves only the key the screen created, which must also be stored
        // as its chapterId.
        chapters.keySet().removeAll(stored.keySet());
        String id = chapters.keySet().iterator().next();
        assertEquals(Map.of("chapterId", id, "title", "Chapter one", "youtubeUrl", "How it begins"), chapters.get(id));
    }

    @Test
    public void aNewChapterNotifiesEveryDevice() throws Exception {
        addDevice("a", "token-a");
        addChapter("Chapter one", "How it begins");
        addChapter("Chapter two", "What follows");
        // A device added later gets the latest chapter alone.
        addDevice("b", "token-b");

        // Waits for three deliveries, two to token-a and one to token-b, plus the success toast.
        idleUntil(() -> fcm.delivered.size() == 3 && ShadowToast.showedToast("New Story Added Successfully"));
        List<String> sent = new ArrayList<>();
        for (JsonObject message : fcm.delivered) {
            JsonObject data = message.getAsJsonObject("data");
            assertEquals("ReadStoryActivity", data.get("message").getAsString());
            sent.add(message.get("to").getAsString() + " " + data.get("title").getAsString() + ": " + data.get("body").getAsString());
        }
        // Replies come back from HTTP calls on other threads, so arrival order is not fixed;
        // sorting makes the comparison stable.
        sent.sort(null);
        assertEquals(List.of("token-a Chapter one: How it begins", "token-a Chapter two: What follows",
                "token-b Chapter two: What follows"), sent);

        // A blank token fails.
        addDevice("c", "");
        // FcmServer answers a blank token with success 0, which the test expects the screen to
        // report with this error toast.
        idleUntil(() -> ShadowToast.showedToast("Error!! while Adding Story "));
    }

    private void addChapter(String title, String description) {
        // Builds and starts the activity on first use only, so every chapter in one test goes
        // through the same screen.
        if (screen == null) screen = Robolectric.buildActivity(AllChapters.class).setup();
        AllChapters activity = screen.get();
        ((EditText) activity.findViewById(R.id.storyTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.storyDescription)).setText(description);
        activity.findViewById(R.id.addbtn).performClick();
    }

    private void addDevice(String key, String token) {
        NotificationDevices device = new NotificationDevices();
        device.setNotificationDevice(token);
        root.child("Harivanshpuran_Token").child(key).setValue(device);
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String path) {
        Object[] value = new Object[1];
        root.child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Works only because addValueEventListener calls onDataChange before returning; the result
        // is null when nothing is stored at the path.
        return (T) value[0];
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Tries up to 200 times, 25 ms apart (about five seconds), idling the paused main looper
        // so posted Retrofit callbacks get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
