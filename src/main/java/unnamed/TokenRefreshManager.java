/*
 * Schedules token refresh around app visibility. The constructor registers a ForegroundListener
 * with BackgroundDetector. onTokenReceived stores the token's expiry in the shared ExpiryTimer and
 * schedules it only while the app counts as being in the foreground. stop cancels the timer.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.internal.firebase_auth_api.zzafe;

public final class TokenRefreshManager {
    public final ExpiryTimer expiryTimer;
    /**
     * Volatile so that updates made on other threads are seen by isInForeground, which needs at
     * least one start and no pause.
     */
    public volatile int startedCount = 0;
    public volatile boolean paused = false;

    public final boolean isInForeground() {
        return this.startedCount > 0 && !this.paused;
    }

    public TokenRefreshManager(Context context, ExpiryTimer expiryTimer) {
        this.expiryTimer = expiryTimer;
        BackgroundDetector.initialize((Application)context.getApplicationContext());

        ForegroundListener listener = new ForegroundListener(this);
        BackgroundDetector.getInstance().addListener(listener);
    }

    public TokenRefreshManager(AuthContext component) {
        this(component.getApplicationContext(), new ExpiryTimer(component));
    }

    public final void onTokenReceived(zzafe token) {
        if (token == null) {
            return;
        }

        // Example: a lifetime of 0 becomes 3600 s, so 3,600,000 ms is added to the issue time, and
        // the retry delay is reset to -1.
        long lifetimeSeconds = token.zza();
        long defaultLifetime = 3600;

        // Fall back to one hour when the token carries no lifetime
        if (lifetimeSeconds <= 0) {
            lifetimeSeconds = defaultLifetime;
        }

        long lifetimeMillis = lifetimeSeconds * 1000;
        long issuedAtMillis = token.zzb();
        long expirationTime = issuedAtMillis + lifetimeMillis;

        this.expiryTimer.expiresAtMillis = expirationTime;
        this.expiryTimer.retryDelayMillis = -1;

        if (this.isInForeground()) {
            this.expiryTimer.schedule();
        }
    }

    public final void stop() {
        this.expiryTimer.cancel();
    }
}
