/*
 * Finishes a push notification off the main thread. startLoad copies the helper's builder,
 * message, intent and background flag into an ImageLoadTask. The task downloads up to three images
 * in the background. Then, on the main thread, it adds them and a text style to the builder and
 * hands the builder to NotificationSender. On Android M and later, the send happens only when
 * isAlreadyShown finds an active notification whose id matches the one derived from the message.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ie.imobile.extremepush.api.model.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {
    public static final String TAG = "ak0";
    public PushNotifications.NotificationBuilder builder;
    public Message message;
    public Intent intent;
    public boolean fromBackground;

    public NotificationHelper(PushNotifications.NotificationBuilder builder, Message message, Intent intent, boolean fromBackground) {
        this.builder = builder;
        this.message = message;
        this.intent = intent;
        this.fromBackground = fromBackground;
    }

    public static void startLoad(final NotificationHelper helper, Context context) {
        new ImageLoadTask(helper, context).execute(new Void[0]);
    }

    /**
     * Checks whether a notification for the message is currently active.
     */
    public static boolean isAlreadyShown(Context context, Message message) {
        // A NullPointerException anywhere in here, such as from a null context or a null b, is
        // treated as not shown; no active notifications also gives false.
        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();

            for (StatusBarNotification notification : activeNotifications) {
                // The id is the last nine characters of b parsed as an int, or all of b when it is
                // shorter; for example, "1234567890123" gives 567890123. Nine digits always fit in
                // an int.
                int notificationId = message.b.length() >= 9 ? Integer.parseInt(message.b.substring(message.b.length() - 9)) : Integer.parseInt(message.b);

                if (notification.getId() == notificationId) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
        }

        return false;
    }

    public static class ImageLoadTask extends AsyncTask {
        public PushNotifications.NotificationBuilder builder;
        public Message message;
        /**
         * Held weakly so the task does not keep the context alive; get() may return null by the
         * time onPostExecute runs.
         */
        public WeakReference contextRef;
        public Intent intent;
        public boolean fromBackground;
        public Bitmap iconBitmap;
        public Bitmap bigPicture;
        public Bitmap wearBitmap;

        public ImageLoadTask(NotificationHelper helper, Context context) {
            this.builder = helper.builder;
            this.message = helper.message;
            this.contextRef = new WeakReference(context);
            this.intent = helper.intent;
            this.fromBackground = helper.fromBackground;
        }

        /**
         * Results go into fields, and the return value is always null; the downloads are
         * independent, so one failure leaves only its own bitmap null.
         */
        public Bitmap doInBackground(Void... params) {
            iconBitmap = downloadBitmap(message.n);
            bigPicture = downloadBitmap(message.o);
            wearBitmap = downloadBitmap((String) this.message.p.get("wearBackground"));
            return null;
        }

        public final Bitmap downloadBitmap(String imageUrl) {
            Bitmap returnedBitmap = null;
            // A null or empty URL returns null without opening a connection.
            if (!TextUtils.isEmpty(imageUrl)) {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url = new URL(imageUrl);
                    // Wrapped by Firebase Performance instrumentation so that the request is
                    // recorded; decodeStream yields null for data it cannot decode.
                    connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();

                    returnedBitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    Logger.e(NotificationHelper.TAG, (Throwable)e);
                } finally {
                    // The stream and connection are released whether or not decoding succeeded; an
                    // error while closing is ignored.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            return returnedBitmap;
        }

        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Only update a notification that is still being shown
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (contextRef == null
                    || !isAlreadyShown((Context) contextRef.get(), this.message))) {
                // A context that was garbage-collected also ends here, because isAlreadyShown
                // catches the resulting NullPointerException; below M this check is skipped.
                return;
            }

            if (this.iconBitmap != null) {
                this.builder.setLargeIcon(this.iconBitmap);
            }

            // With a big picture, field e becomes its summary text; without one, e is shown as
            // expanded big text instead.
            if (this.bigPicture != null) {
                PushNotifications.BigPictureStyle style = (new PushNotifications.BigPictureStyle())
                        .bigPicture(this.bigPicture)
                        .setSummaryText(this.message.e);
                this.builder.setStyle(style);
            } else {
                this.builder.setStyle((new PushNotifications.BigTextStyle())
                        .bigText(this.message.e));
            }

            if (this.wearBitmap != null) {
                PushNotifications.WearStyle wearStyle = (new PushNotifications.WearStyle())
                        .setBackground(this.wearBitmap);
                this.builder.extend(wearStyle);
            }

            // Sent with whatever images did load; a missing icon or wear background leaves that
            // part of the builder unchanged.
            NotificationSender.send(this.builder, this.message, (Context) this.contextRef.get(), this.intent, this.fromBackground);
        }

        /**
         * These raw-type overrides forward to the typed methods above.
         */
        @Override
        public Object doInBackground(Object[] params) {
            return doInBackground((Void[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }
    }
}
