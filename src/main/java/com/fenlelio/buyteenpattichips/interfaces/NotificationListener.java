/*
 * Subscribes once to the msg child under the user's stored uniqueid and turns each new value into
 * a notification. onStartCommand may run many times; the messageRef check keeps a single Firebase
 * listener, and onDestroy removes it.
 */
package com.fenlelio.buyteenpattichips.interfaces;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenlelio.buyteenpattichips.activities.OfferNotificationActivity;
import com.fenlelio.buyteenpattichips.session.SessionManager;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

/**
 * Runs while a user is logged in. It watches the "msg" of the user's Firebase node (the key that
 * the login sent) and posts a notification with any message other than "none"; the notification
 * opens the offers screen.
 */
public class NotificationListener extends Service implements ValueEventListener {
    public static final String FIREBASE_URL = "https://sample-project.example/";
    private static final String CHANNEL_ID = "offers";
    private Firebase messageRef;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a stored key nothing is watched; a later start after login subscribes, because
        // messageRef is still null.
        String key = new SessionManager(this).getUserDetails().get("uniqueid");
        if (messageRef == null && key != null) {
            messageRef = new Firebase(FIREBASE_URL).child(key).child("msg");
            messageRef.addValueEventListener(this);
        }
        // START_STICKY asks the system to recreate the service after killing it, so watching
        // resumes.
        return START_STICKY;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Object message = snapshot.getValue();
        // Null means the node is absent; none is the value written at sign-up, so neither
        // notifies.
        if (message == null || "none".equals(message)) return;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists makes no second channel, so repeating
        // it on every message is allowed.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
        // NEW_TASK is required because a service has no task to start the activity in.
        Intent open = new Intent(this, OfferNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Offer")
                .setContentText(message.toString())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // The fixed id 1 makes each new message replace the previous notification rather than add
        // another.
        manager.notify(1, notification);
    }

    @Override
    public void onCancelled(FirebaseError error) {
    }

    @Override
    public void onDestroy() {
        // Null when no user key was found at start.
        if (messageRef != null) messageRef.removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
