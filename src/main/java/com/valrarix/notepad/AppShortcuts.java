/*
 * Translates the action of a launcher-shortcut intent into either an event name or the action the
 * app screen handles.
 */
package com.valrarix.notepad;

import android.content.Intent;

public final class AppShortcuts {
   public static final String ACTION_NEW_LIST = "com.valrarix.notepad.shortcut.NEW_LIST";
   public static final String ACTION_NEW_NOTE = "com.valrarix.notepad.shortcut.NEW_NOTE";
   public static final String ACTION_RECOGNIZE_TEXT = "com.valrarix.notepad.shortcut.RECOGNIZE_TEXT";
   public static final String ACTION_SCAN = "com.valrarix.notepad.shortcut.SCAN";
   public static final String EXTRA_ACTION = "app_shortcut_action";

   private AppShortcuts() {
   }

   public static String event(Intent intent) {
      String action;
      if(intent == null) {
         action = null;
      } else {
         action = intent.getAction();
      }

      // Matching uses string literals equal to the constants above, so any change to a constant
      // must also be made here. A null intent or an unknown action falls through to null.
      if("com.valrarix.notepad.shortcut.NEW_NOTE".equals(action)) {
         return "shortcut_new_note";
      } else if("com.valrarix.notepad.shortcut.NEW_LIST".equals(action)) {
         return "shortcut_new_list";
      } else if("com.valrarix.notepad.shortcut.SCAN".equals(action)) {
         return "shortcut_scan";
      } else {
         return "com.valrarix.notepad.shortcut.RECOGNIZE_TEXT".equals(action)?"shortcut_recognize_text":null;
      }
   }

   public static String screenAction(Intent intent) {
      String action;
      if(intent == null) {
         action = null;
      } else {
         action = intent.getAction();
      }

      // Returns the action unchanged only for new note, new list and scan. Recognize-text gets an
      // event name from event() but null here.
      return !"com.valrarix.notepad.shortcut.NEW_NOTE".equals(action) && !"com.valrarix.notepad.shortcut.NEW_LIST".equals(action) && !"com.valrarix.notepad.shortcut.SCAN".equals(action)?null:action;
   }
}
