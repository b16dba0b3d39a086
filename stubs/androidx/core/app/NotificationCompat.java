// Stand-in for androidx.core.app.NotificationCompat: its Builder hands on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    private NotificationCompat() {
    }

    public static class Action {
        /**
         * Holds an already built platform action; the library's Action keeps icon, title and
         * intent in its own fields with getters.
         */
        final Notification.Action action;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            action = new Notification.Action.Builder(icon == 0 ? null : android.graphics.drawable.Icon.createWithResource("", icon), title, intent).build();
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) { builder.setPriority(priority); return this; }
        public Builder addAction(Action action) { builder.addAction(action.action); return this; }
        public Builder setGroup(String groupKey) { builder.setGroup(groupKey); return this; }
        public Builder setColor(int argb) { builder.setColor(argb); return this; }
        public Builder setColorized(boolean colorize) { builder.setColorized(colorize); return this; }
        public Builder setCustomContentView(android.widget.RemoteViews contentView) { builder.setCustomContentView(contentView); return this; }
        public Builder setOngoing(boolean ongoing) { builder.setOngoing(ongoing); return this; }
        public Builder setLargeIcon(android.graphics.drawable.Icon icon) { builder.setLargeIcon(icon); return this; }
        public Notification build() { return builder.build(); }
    }
}
