// Stand-in for zemin.notification.NotificationGlobal, of the in-app notification library "android-notification",
// which no registry here serves. It keeps the settings; there is no in-app notification view to show or dismiss.
package zemin.notification;

public class NotificationGlobal {

    private boolean effectEnabled;
    private boolean viewEnabled;
    private boolean boardEnabled;

    NotificationGlobal() {
    }

    public void enableEffect(boolean enable) {
        effectEnabled = enable;
    }

    public void setViewEnabled(boolean enable) {
        viewEnabled = enable;
    }

    public void setBoardEnabled(boolean enable) {
        boardEnabled = enable;
    }

    /** The stand-in never shows a notification view, so there is none to dismiss. */
    public void dismissView() {
    }
}
