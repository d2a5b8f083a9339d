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
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import fcm.FcmServer;

@RunWith(RobolectricTestRunner.class)
public class AllChaptersTest {

    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private FcmServer fcm;

    @Before
    public void setUp() throws Exception {
        root.setValue(null);
        fcm = new FcmServer();
        System.setProperty("fcm.url", fcm.url());
    }

    @After
    public void tearDown() {
        fcm.stop();
    }

    @Test
    public void addingAChapterSavesItUnderItsId() {
        addChapter("Chapter one", "How it begins");

        Map<String, Map<String, Object>> chapters = read("HarivanshPuran");
        assertEquals(1, chapters.size());
        String id = chapters.keySet().iterator().next();
        assertEquals(Map.of("chapterId", id, "title", "Chapter one", "youtubeUrl", "How it begins"), chapters.get(id));
    }

    @Test
    public void aNewChapterNotifiesEveryDevice() throws Exception {
        addDevice("a", "token-a");
        addDevice("b", "token-b");
        addChapter("Chapter two", "What follows");

        idleUntil(() -> fcm.delivered.size() == 2 && ShadowToast.showedToast("New Story Added Successfully"));
        Set<String> tokens = new HashSet<>();
        for (JsonObject message : fcm.delivered) {
            tokens.add(message.get("to").getAsString());
            assertEquals("{\"title\":\"Chapter two\",\"message\":\"ReadStoryActivity\",\"body\":\"What follows\"}",
                    message.get("data").toString());
        }
        assertEquals(Set.of("token-a", "token-b"), tokens);

        // The listener stays registered: a device added later is sent to, and a blank token fails.
        addDevice("c", "");
        idleUntil(() -> ShadowToast.showedToast("Error!! while Adding Story "));
    }

    private void addChapter(String title, String description) {
        AllChapters activity = Robolectric.buildActivity(AllChapters.class).setup().get();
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
        return (T) value[0];
    }

    /** FCM answers on OkHttp's thread, and the app's callbacks are posted to the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
