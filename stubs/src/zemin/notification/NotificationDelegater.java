// Stand-in for zemin.notification.NotificationDelegater, of the in-app notification library "android-notification",
// which no registry here serves. It keeps the one NotificationGlobal whose settings the app makes and shows nothing.
package zemin.notification;

import android.content.Context;

public class NotificationDelegater {

    private static NotificationDelegater instance;

    private final int flags;
    private final NotificationGlobal global = new NotificationGlobal();

    private NotificationDelegater(int flags) {
        this.flags = flags;
    }

    /** Each call starts afresh (the Application calls it once per process). The context is not needed here. */
    public static void initialize(Context context, int flags) {
        instance = new NotificationDelegater(flags);
    }

    public static NotificationDelegater getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NotificationDelegater.initialize has not been called");
        }
        return instance;
    }

    public NotificationGlobal global() {
        return global;
    }
}
