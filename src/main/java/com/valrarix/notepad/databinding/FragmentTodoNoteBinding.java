/*
 * Binds the to-do note editor layout to typed fields: its toolbar buttons, tag area, sticker view,
 * body list, progress bar, folder and date labels and an included reminder block. inflate loads
 * R.layout.fragment_todo_note and passes the root to bind. bind checks twenty-three child ids one
 * at a time in a fixed order and stops at the first absent one, reporting its resource name
 * through BindingFailure.fail. Only when every lookup succeeds does bind build the object. The
 * reminder view is wrapped in its own ReminderLayoutEditor2Binding, and the root appears twice, as
 * getRoot() and as rootViewEditFragment.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.valrarix.sticker.StickerView;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentTodoNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addReminderIcon;

  @NonNull
  public final LinearLayout adjustFolderTimeHolder;

  @NonNull
  public final LinearLayout attachments;

  @NonNull
  public final RecyclerView bodyRecycler;

  @NonNull
  public final Button buttonBackgroundWallpaper;

  @NonNull
  public final Button buttonStickers;

  /**
   * Found by R.id.content among the root's descendants, so this is a child ConstraintLayout,
   * distinct from the root.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Button convertNoteIcon;

  @NonNull
  public final TextView currentFolder;

  @NonNull
  public final ImageView delimiter;

  @NonNull
  public final TextView editedDateText;

  @NonNull
  public final Button fontSetup;

  @NonNull
  public final Button noteAttachFile;

  @NonNull
  public final Button noteColorIcon;

  @NonNull
  public final Button noteRecordVoice;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding over the included reminder layout rather than a plain View; the reminder's
   * own children are reached through it.
   */
  @NonNull
  public final ReminderLayoutEditor2Binding reminderHolder;

  @NonNull
  public final HorizontalScrollView richHolder;

  /**
   * The same object as rootView: bind assigns the root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootViewEditFragment;

  /**
   * bind's cast requires the view under sticker_view to be this class or a subclass.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final ImageView stickersIntroduceImg;

  @NonNull
  public final Button tagIcon;

  @NonNull
  public final FlexboxLayout tagsContainer;

  @NonNull
  public final FrameLayout tagsContainerClickable;

  /**
   * Receives views that are already resolved and non-null. bind, its only caller here, reaches it
   * only after all twenty-three lookups pass.
   */
  private FragmentTodoNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addReminderIcon, @NonNull LinearLayout adjustFolderTimeHolder,
      @NonNull LinearLayout attachments, @NonNull RecyclerView bodyRecycler,
      @NonNull Button buttonBackgroundWallpaper, @NonNull Button buttonStickers,
      @NonNull ConstraintLayout content, @NonNull Button convertNoteIcon,
      @NonNull TextView currentFolder, @NonNull ImageView delimiter,
      @NonNull TextView editedDateText, @NonNull Button fontSetup, @NonNull Button noteAttachFile,
      @NonNull Button noteColorIcon, @NonNull Button noteRecordVoice,
      @NonNull ProgressBar progressBar, @NonNull ReminderLayoutEditor2Binding reminderHolder,
      @NonNull HorizontalScrollView richHolder,
      @NonNull ConstraintLayout rootViewEditFragment, @NonNull StickerView stickerView,
      @NonNull ImageView stickersIntroduceImg, @NonNull Button tagIcon,
      @NonNull FlexboxLayout tagsContainer, @NonNull FrameLayout tagsContainerClickable) {
    this.rootView = rootView;
    this.addReminderIcon = addReminderIcon;
    this.adjustFolderTimeHolder = adjustFolderTimeHolder;
    this.attachments = attachments;
    this.bodyRecycler = bodyRecycler;
    this.buttonBackgroundWallpaper = buttonBackgroundWallpaper;
    this.buttonStickers = buttonStickers;
    this.content = content;
    this.convertNoteIcon = convertNoteIcon;
    this.currentFolder = currentFolder;
    this.delimiter = delimiter;
    this.editedDateText = editedDateText;
    this.fontSetup = fontSetup;
    this.noteAttachFile = noteAttachFile;
    this.noteColorIcon = noteColorIcon;
    this.noteRecordVoice = noteRecordVoice;
    this.progressBar = progressBar;
    this.reminderHolder = reminderHolder;
    this.richHolder = richHolder;
    this.rootViewEditFragment = rootViewEditFragment;
    this.stickerView = stickerView;
    this.stickersIntroduceImg = stickersIntroduceImg;
    this.tagIcon = tagIcon;
    this.tagsContainer = tagsContainer;
    this.tagsContainerClickable = tagsContainerClickable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params, while false keeps the root
    // detached. Attaching is done by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_todo_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoNoteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a miss reports the right one.
    int id;
    missingId: {
      // Checks follow the order written, and each miss breaks out at once. With both
      // add_reminder_icon and tag_icon absent, only add_reminder_icon is reported.
      id = R.id.add_reminder_icon;
      Button addReminderIcon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addReminderIcon == null) {
        break missingId;
      }

      id = R.id.adjust_folder_time_holder;
      // Casting a null result is harmless, but a view of another class under this id throws
      // ClassCastException rather than taking the failure path.
      LinearLayout adjustFolderTimeHolder =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adjustFolderTimeHolder == null) {
        break missingId;
      }

      id = R.id.attachments;
      LinearLayout attachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.body_recycler;
      RecyclerView bodyRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bodyRecycler == null) {
        break missingId;
      }

      id = R.id.button_background_wallpaper;
      Button buttonBackgroundWallpaper = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundWallpaper == null) {
        break missingId;
      }

      id = R.id.button_stickers;
      Button buttonStickers = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonStickers == null) {
        break missingId;
      }

      id = R.id.content;
      // content is looked up like any child. rootViewEditFragment, further down, simply reuses the
      // root.
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.convert_note_icon;
      Button convertNoteIcon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (convertNoteIcon == null) {
        break missingId;
      }

      id = R.id.current_folder;
      TextView currentFolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentFolder == null) {
        break missingId;
      }

      id = R.id.delimiter;
      ImageView delimiter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.edited_date_text;
      TextView editedDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editedDateText == null) {
        break missingId;
      }

      id = R.id.font_setup;
      Button fontSetup = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fontSetup == null) {
        break missingId;
      }

      id = R.id.note_attach_file;
      Button noteAttachFile = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noteAttachFile == null) {
        break missingId;
      }

      id = R.id.note_color_icon;
      Button noteColorIcon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noteColorIcon == null) {
        break missingId;
      }

      id = R.id.note_record_voice;
      Button noteRecordVoice = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noteRecordVoice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reminder_holder;
      // Fetched as a plain View because it is wrapped in a nested binding, and only after the null
      // check confirms it exists.
      View reminderHolder = ViewBindings.findChildViewById(rootView, id);
      if (reminderHolder == null) {
        break missingId;
      }
      // Bound immediately, before rich_holder and the later ids are checked. Work done inside this
      // nested bind therefore happens even if a later view turns out to be missing.
      ReminderLayoutEditor2Binding binding_reminderHolder = ReminderLayoutEditor2Binding.bind(reminderHolder);

      id = R.id.rich_holder;
      HorizontalScrollView richHolder =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (richHolder == null) {
        break missingId;
      }

      // Needs no lookup, since it is the root itself. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout, which no null check here can catch.
      ConstraintLayout rootViewEditFragment = (ConstraintLayout) rootView;

      id = R.id.sticker_view;
      // A view of another class registered under sticker_view fails at this cast with
      // ClassCastException before its null check runs.
      StickerView stickerView = (StickerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.stickers_introduce_img;
      ImageView stickersIntroduceImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stickersIntroduceImg == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      Button tagIcon = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tags_container;
      FlexboxLayout tagsContainer = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.tags_container_clickable;
      FrameLayout tagsContainerClickable =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagsContainerClickable == null) {
        break missingId;
      }

      // rootView is cast again, so the first argument and rootViewEditFragment refer to one
      // object. The constructor receives the nested reminder binding, not the raw reminder view.
      return new FragmentTodoNoteBinding((ConstraintLayout) rootView, addReminderIcon,
          adjustFolderTimeHolder, attachments, bodyRecycler, buttonBackgroundWallpaper,
          buttonStickers, content, convertNoteIcon, currentFolder, delimiter, editedDateText,
          fontSetup, noteAttachFile, noteColorIcon, noteRecordVoice, progressBar,
          binding_reminderHolder, richHolder, rootViewEditFragment, stickerView,
          stickersIntroduceImg, tagIcon, tagsContainer, tagsContainerClickable);
    }
    // Only a break reaches this line, and id then names the failed lookup. After a tag_icon miss,
    // for example, id is R.id.tag_icon, and getResourceName gives its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingFailure.fail("Missing required view with ID: ".concat(missingId));
    // Null is returned only if BindingFailure.fail returns normally, despite the NonNull mark.
    return null;
  }
}
