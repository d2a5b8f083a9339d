/*
 * Lets a user add a chapter to the Firebase "HarivanshPuran" list, then push a notification about
 * it to every device token stored under "Harivanshpuran_Token". onCreate binds the form views,
 * opens both database references and builds a Retrofit APIService against the FCM base URL. Each
 * tap on the add button writes the shared chapter object under a fresh push key. It then attaches
 * a child listener on the token path whose onChildAdded calls sendNotifications once per token.
 * The previous tap's child listener is removed first, and onDestroy detaches both listeners held
 * in tokenListener and tokenValues.
 */
package com.belnelia.harivanshpuran;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belnelia.harivanshpuran.SendNotificationPack.APIService;
import com.belnelia.harivanshpuran.SendNotificationPack.Client;
import com.belnelia.harivanshpuran.SendNotificationPack.Model.Data;
import com.belnelia.harivanshpuran.SendNotificationPack.Model.MyResponse;
import com.belnelia.harivanshpuran.SendNotificationPack.Model.NotificationSender;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChapters extends AppCompatActivity {
    EditText storyId, storyTitle, storyDesc;
    Button addBtn;
    DatabaseReference rootRef;
    DatabaseReference tokensRef;
    ListView listChapters;
    DeviceList deviceList;
    ChaptersList chapter;
    HarivanshPuranChaptersAdapter chaptersAdapter;
    /**
     * Collects every token record the child listener receives; it is not cleared here, so repeated
     * taps append the same devices again.
     */
    ArrayList<NotificationDevices> notificationArrayList = new ArrayList<NotificationDevices>();
    private APIService apiService;
    /**
     * The child listener currently attached to tokensRef, null until the first tap; kept so it can
     * be removed before the next tap and in onDestroy.
     */
    ChildEventListener tokenListener;
    ValueEventListener tokenValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chapters);


        storyId = findViewById(R.id.storyId);
        storyTitle = findViewById(R.id.storyTitle);
        storyDesc = findViewById(R.id.storyDescription);
        addBtn = findViewById(R.id.addbtn);
        rootRef = FirebaseDatabase.getInstance().getReference();
        tokensRef = FirebaseDatabase.getInstance().getReference().child("Harivanshpuran_Token");
        chapter = new ChaptersList();

        // Retrofit's create turns the APIService interface into a client whose calls go to this
        // base URL.
        apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // push() gives a new key, also the chapter's id.
                String chapterId = rootRef.child("HarivanshPuran").push().getKey();
                // One ChaptersList instance is reused for every tap, so its id, title and URL are
                // overwritten each time before the write.
                chapter.setChapterId(chapterId);
                chapter.setTitle(storyTitle.getText().toString());

                chapter.setYoutubeUrl(storyDesc.getText().toString());
                // setValue is not awaited: notifications go out right after, whether or not the
                // chapter write succeeds.
                rootRef.child("HarivanshPuran").child(chapterId).setValue(chapter);
                // Copied into locals because the anonymous listener below can only capture
                // effectively final variables, so it keeps this tap's values.
                String chapterTitle = chapter.getTitle();
                String chapterDesc = chapter.getYoutubeUrl();
                //Read the device tokens and notify each device
                if (tokenListener != null) tokensRef.removeEventListener(tokenListener);
                // onChildAdded fires once for every token already stored and again for each token
                // added while attached, so devices that register later also get this chapter's
                // notification until the next tap or onDestroy removes the listener.
                tokenListener = tokensRef.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        if (dataSnapshot.getValue() != null) {
                            NotificationDevices notificationDevices = dataSnapshot.getValue(NotificationDevices.class);
                            System.out.println("device---->"+notificationDevices.getNotificationDevice());
                            String device=notificationDevices.getNotificationDevice();
                            notificationArrayList.add(notificationDevices);
                            sendNotifications(device, chapterTitle, "ReadStoryActivity",chapterDesc);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Called if Firebase refuses or aborts the token read, for example on a
                        // permission failure; no notification is then sent.
                        Toast.makeText(AllChapters.this,"Error!! while Adding Story ", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Sends one FCM request for a single device token: the Data payload carries the title,
            // the fixed "ReadStoryActivity" string as message and the chapter URL as body, and
            // enqueue runs the call asynchronously.
            private void sendNotifications(String usertoken, String title,
                                           String message, String body) {
                Data data = new Data(title, message, body);
                NotificationSender sender = new NotificationSender(data, usertoken);
                apiService.sendNotification(sender).enqueue(new Callback<MyResponse>() {
                    // Retrofit on Android delivers these callbacks on the main thread, which the
                    // Toast calls need.
                    @Override
                    public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                        // Only an HTTP 200 or a network failure shows a toast, one per device; other
                        // status codes pass silently.
                        if (response.code() == 200) {
                            if (response.body().success != 1) {
                                Toast.makeText(AllChapters.this,"Error!! while Adding Story ", Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(AllChapters.this, "New Story Added Successfully", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<MyResponse> call, Throwable t) {
                        Toast.makeText(AllChapters.this,"Error!! while Adding Story ", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Read from the database

        tokenValues = tokensRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                dataSnapshot.getValue();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                System.out.println("The read failed: " + error.getCode());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tokenListener is null if the button was never tapped, hence the check; tokenValues is
        // always set in onCreate. Detaching stops Firebase from calling into the destroyed
        // activity.
        if (tokenListener != null) tokensRef.removeEventListener(tokenListener);
        tokensRef.removeEventListener(tokenValues);
    }
}
