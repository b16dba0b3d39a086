/*
 * Binds the views of the layout R.layout.fragment_edit_note_new_design to typed fields, so callers
 * can reach each view without looking it up again. Either inflate overload builds the view tree
 * from that layout and hands it to bind; bind can also be called directly with a tree that was
 * inflated elsewhere. bind fetches each child by its R.id and casts it to the field's declared
 * type. It stops at the first child that is absent, and only when all are present does it pass
 * them to the private constructor, which stores them in final fields. Two entries, attachment and
 * reminderHolder, are not views but nested bindings built from their holder views. After
 * construction the object holds no other state and nothing in it changes.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrarix.notepad.R;
import com.valrarix.notes.view.LockableScrollView;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.sticker.StickerView;
import com.google.android.flexbox.FlexboxLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Final and with a private constructor, so instances come only from bind, called directly or
 * through either inflate. Every instance therefore has each view field non-null, as bind checked
 * it. The two nested bindings hold whatever their own bind methods returned, because nothing here
 * checks those results.
 */
public final class FragmentEditNoteNewDesignBinding {
   /**
    * Kept private and exposed through getRootLayout and getRoot. bind passes the very same object
    * here as it passes to rootViewEditFragment, so these two references are always identical.
    */
   private final ConstraintLayout rootView;
   /**
    * Each public view field refers to a view found under the root in bind and cast to the type
    * declared here. If the class used for an id in the layout is changed but the field type here
    * is not, the cast throws ClassCastException when bind runs, not at compile time.
    */
   public final Button addDrawingImage;
   public final Button addReminderIcon;
   public final LinearLayout adjustFolderTimeHolder;
   /**
    * A nested binding, not a view. bind finds the holder view under R.id.attachment and passes it
    * to AttachmentBinding.bind, so the views inside that holder are reached through this object's
    * own fields.
    */
   public final AttachmentBinding attachment;
   public final LinearLayout attachments;
   public final ImageView background;
   /**
    * Typed as RichEditText, so the class declared for R.id.body in the layout must be RichEditText
    * or a subclass of it; any other class fails the cast in bind.
    */
   public final RichEditText body;
   public final ImageView bold;
   public final Button buttonBackgroundWallpaper;
   public final Button buttonCopy;
   public final Button buttonPast;
   public final Button buttonStickers;
   public final LinearLayout content;
   public final Button convertNoteIcon;
   public final TextView currentFolder;
   public final ImageView delimiter;
   public final TextView editedDateText;
   public final RelativeLayout editorSpace;
   public final ImageView fontColor;
   public final Button fontSetup;
   public final ImageView fontSize;
   public final FrameLayout frameLayoutContent;
   public final ImageView italic;
   public final LinearLayout listLevelCapsule;
   /**
    * Stored as the ViewStub itself. When a ViewStub is inflated, Android removes it from its
    * parent and puts the inflated layout in its place, so this field would still point at the
    * removed stub, and the new views have to be reached through the view that the stub's inflate()
    * returns.
    */
   public final ViewStub listLevelHintStub;
   public final ImageButton listLevelSubItem;
   public final ImageButton listLevelUp;
   public final ImageView listStyle;
   public final Button noteAttachFile;
   public final Button noteColorIcon;
   public final Button noteRecordVoice;
   public final ImageView paintIntroduceImg;
   public final ProgressBar progressBar;
   public final ImageView quoteStyle;
   /**
    * A nested binding like attachment. It is built by ReminderLayoutEditor2Binding.bind from the
    * holder view found under R.id.reminder_holder, and the views inside that holder are reached
    * through its fields.
    */
   public final ReminderLayoutEditor2Binding reminderHolder;
   /**
    * Typed as HorizontalScrollView. Only the cast in bind ties this type to the layout, so a
    * change of container class in the layout must be made here too.
    */
   public final HorizontalScrollView richHolder;
   public final LinearLayout richHolderMain;
   public final LinearLayout richToolbar;
   /**
    * Not looked up like the other fields. bind casts the root view itself to ConstraintLayout,
    * because findChildViewById searches only beneath the view it is given and so cannot find the
    * root by its own id.
    */
   public final ConstraintLayout rootViewEditFragment;
   public final LockableScrollView scrollView;
   public final RelativeLayout separator;
   public final StickerView stickerView;
   public final ImageView stickersIntroduceImg;
   public final ImageView strike;
   public final Button tableAddColumn;
   public final Button tableAddRow;
   public final ImageView tableBold;
   public final Button tableDeleteColumn;
   public final Button tableDeleteRow;
   public final ImageView tableItalic;
   public final Button tableMore;
   public final ImageView tableStrike;
   public final LinearLayout tableToolbar;
   public final LinearLayout tableToolbarFormat;
   public final ImageView tableUnderline;
   public final Button tagIcon;
   /**
    * Typed as FlexboxLayout from the flexbox library, so the layout must use that class for
    * R.id.tags_container, or the cast in bind throws.
    */
   public final FlexboxLayout tagsContainer;
   public final FrameLayout tagsContainerClickable;
   public final EditText title;
   public final Button toolbarAttachNote;
   public final Button toolbarInsertTable;
   /**
    * Every field is final and set only in the constructor, so a binding never moves to another
    * view tree. To bind a fresh inflation, call bind or inflate again and replace the reference.
    */
   public final ImageView underline;

   /**
    * Only assigns the fields and runs no checks of its own. It relies on bind having rejected any
    * null view, so a new call site would have to keep that guarantee. The arguments are positional
    * and many share a type, such as Button or ImageView, so swapping two of them still compiles
    * but quietly wires a field to the wrong view. The parameter order must therefore match the
    * call in bind exactly.
    */
   private FragmentEditNoteNewDesignBinding(ConstraintLayout rootView, Button addDrawingImage, Button addReminderIcon, LinearLayout adjustFolderTimeHolder, AttachmentBinding attachment, LinearLayout attachments, ImageView background, RichEditText body, ImageView bold, Button buttonBackgroundWallpaper, Button buttonCopy, Button buttonPast, Button buttonStickers, LinearLayout content, Button convertNoteIcon, TextView currentFolder, ImageView delimiter, TextView editedDateText, RelativeLayout editorSpace, ImageView fontColor, Button fontSetup, ImageView fontSize, FrameLayout frameLayoutContent, ImageView italic, LinearLayout listLevelCapsule, ViewStub listLevelHintStub, ImageButton listLevelSubItem, ImageButton listLevelUp, ImageView listStyle, Button noteAttachFile, Button noteColorIcon, Button noteRecordVoice, ImageView paintIntroduceImg, ProgressBar progressBar, ImageView quoteStyle, ReminderLayoutEditor2Binding reminderHolder, HorizontalScrollView richHolder, LinearLayout richHolderMain, LinearLayout richToolbar, ConstraintLayout rootViewEditFragment, LockableScrollView scrollView, RelativeLayout separator, StickerView stickerView, ImageView stickersIntroduceImg, ImageView strike, Button tableAddColumn, Button tableAddRow, ImageView tableBold, Button tableDeleteColumn, Button tableDeleteRow, ImageView tableItalic, Button tableMore, ImageView tableStrike, LinearLayout tableToolbar, LinearLayout tableToolbarFormat, ImageView tableUnderline, Button tagIcon, FlexboxLayout tagsContainer, FrameLayout tagsContainerClickable, EditText title, Button toolbarAttachNote, Button toolbarInsertTable, ImageView underline) {
      // rootView takes the first parameter. bind passes rootViewEditFragment in this slot and
      // again further along, which is why both fields end up holding the same ConstraintLayout.
      this.rootView = rootView;
      this.addDrawingImage = addDrawingImage;
      this.addReminderIcon = addReminderIcon;
      this.adjustFolderTimeHolder = adjustFolderTimeHolder;
      this.attachment = attachment;
      this.attachments = attachments;
      this.background = background;
      this.body = body;
      this.bold = bold;
      this.buttonBackgroundWallpaper = buttonBackgroundWallpaper;
      this.buttonCopy = buttonCopy;
      this.buttonPast = buttonPast;
      this.buttonStickers = buttonStickers;
      this.content = content;
      this.convertNoteIcon = convertNoteIcon;
      this.currentFolder = currentFolder;
      this.delimiter = delimiter;
      this.editedDateText = editedDateText;
      this.editorSpace = editorSpace;
      this.fontColor = fontColor;
      this.fontSetup = fontSetup;
      this.fontSize = fontSize;
      this.frameLayoutContent = frameLayoutContent;
      this.italic = italic;
      this.listLevelCapsule = listLevelCapsule;
      this.listLevelHintStub = listLevelHintStub;
      this.listLevelSubItem = listLevelSubItem;
      this.listLevelUp = listLevelUp;
      this.listStyle = listStyle;
      this.noteAttachFile = noteAttachFile;
      this.noteColorIcon = noteColorIcon;
      this.noteRecordVoice = noteRecordVoice;
      this.paintIntroduceImg = paintIntroduceImg;
      this.progressBar = progressBar;
      this.quoteStyle = quoteStyle;
      this.reminderHolder = reminderHolder;
      this.richHolder = richHolder;
      this.richHolderMain = richHolderMain;
      this.richToolbar = richToolbar;
      this.rootViewEditFragment = rootViewEditFragment;
      this.scrollView = scrollView;
      this.separator = separator;
      this.stickerView = stickerView;
      this.stickersIntroduceImg = stickersIntroduceImg;
      this.strike = strike;
      this.tableAddColumn = tableAddColumn;
      this.tableAddRow = tableAddRow;
      this.tableBold = tableBold;
      this.tableDeleteColumn = tableDeleteColumn;
      this.tableDeleteRow = tableDeleteRow;
      this.tableItalic = tableItalic;
      this.tableMore = tableMore;
      this.tableStrike = tableStrike;
      this.tableToolbar = tableToolbar;
      this.tableToolbarFormat = tableToolbarFormat;
      this.tableUnderline = tableUnderline;
      this.tagIcon = tagIcon;
      this.tagsContainer = tagsContainer;
      this.tagsContainerClickable = tagsContainerClickable;
      this.title = title;
      this.toolbarAttachNote = toolbarAttachNote;
      this.toolbarInsertTable = toolbarInsertTable;
      // Java requires every final field to be assigned here. Adding a field therefore also means
      // adding a parameter and having bind look up and pass the matching view.
      this.underline = underline;
   }

   /**
    * Returns the root typed as View by delegating to getRootLayout, for callers that need only a
    * View and not the ConstraintLayout type.
    */
   public View getRoot() {
      return this.getRootLayout();
   }

   /**
    * Returns the same object as the rootViewEditFragment field. That is the view passed to bind,
    * or, through inflate, the freshly inflated layout root. That root has a parent only if inflate
    * was asked to attach it or the caller attached it.
    */
   public ConstraintLayout getRootLayout() {
      return this.rootView;
   }

   /**
    * Walks the tree one id at a time in the fixed order written below. Each lookup sits inside the
    * non-null check of the one before it, so the constructor call at the innermost level is
    * reached only when every lookup succeeded. The first absent view ends the walk with id still
    * set to that lookup's R.id, and the code after the nest turns that id into an error message.
    * Example: if both R.id.body and R.id.title are missing, the walk stops at body, so only body
    * is reported and title is never searched for. A view found with the wrong class throws
    * ClassCastException from its cast and never reaches that message.
    */
   public static FragmentEditNoteNewDesignBinding bind(View view) {
      // id is assigned before each lookup and never reset. Whenever control leaves the nest early,
      // it therefore names the last id tried, which is the one whose lookup returned null.
      int id = R.id.add_drawing_image;
      // ViewBindings.findChildViewById searches the descendants of view, not view itself, and
      // returns null when nothing matches. If view is not a ViewGroup it has no children, so this
      // first lookup already fails and R.id.add_drawing_image is the id reported.
      Button addDrawingImage = (Button)ViewBindings.findChildViewById(view, id);
      // Each null test guards exactly one lookup. When a test fails, control drops past the
      // matching closing brace, and every such path ends at the failure code after the nest.
      if (addDrawingImage != null) {
         id = R.id.add_reminder_icon;
         Button addReminderIcon = (Button)ViewBindings.findChildViewById(view, id);
         if (addReminderIcon != null) {
            id = R.id.adjust_folder_time_holder;
            LinearLayout adjustFolderTimeHolder = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if (adjustFolderTimeHolder != null) {
               id = R.id.attachment;
               // Kept as a plain View, without a cast, because it is only handed to
               // AttachmentBinding.bind, which does its own lookups inside it.
               View attachmentView = ViewBindings.findChildViewById(view, id);
               if (attachmentView != null) {
                  // Called only once the holder exists. Its result is stored with no null check,
                  // so whatever that bind returns becomes the attachment field. Any failure it
                  // raises comes out of this bind call, not through the message built below.
                  AttachmentBinding attachment = AttachmentBinding.bind(attachmentView);
                  id = R.id.attachments;
                  LinearLayout attachments = (LinearLayout)ViewBindings.findChildViewById(view, id);
                  if (attachments != null) {
                     id = R.id.background;
                     ImageView background = (ImageView)ViewBindings.findChildViewById(view, id);
                     if (background != null) {
                        id = R.id.body;
                        // The cast fixes the field's type to RichEditText. A view with this id of
                        // any other class throws here, even though the null check that follows
                        // would have accepted it.
                        RichEditText body = (RichEditText)ViewBindings.findChildViewById(view, id);
                        if (body != null) {
                           id = R.id.bold;
                           ImageView bold = (ImageView)ViewBindings.findChildViewById(view, id);
                           if (bold != null) {
                              id = R.id.button_background_wallpaper;
                              Button buttonBackgroundWallpaper = (Button)ViewBindings.findChildViewById(view, id);
                              if (buttonBackgroundWallpaper != null) {
                                 id = R.id.button_copy;
                                 Button buttonCopy = (Button)ViewBindings.findChildViewById(view, id);
                                 if (buttonCopy != null) {
                                    id = R.id.button_past;
                                    Button buttonPast = (Button)ViewBindings.findChildViewById(view, id);
                                    if (buttonPast != null) {
                                       id = R.id.button_stickers;
                                       Button buttonStickers = (Button)ViewBindings.findChildViewById(view, id);
                                       if (buttonStickers != null) {
                                          id = R.id.content;
                                          LinearLayout content = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                          if (content != null) {
                                             id = R.id.convert_note_icon;
                                             Button convertNoteIcon = (Button)ViewBindings.findChildViewById(view, id);
                                             if (convertNoteIcon != null) {
                                                id = R.id.current_folder;
                                                TextView currentFolder = (TextView)ViewBindings.findChildViewById(view, id);
                                                if (currentFolder != null) {
                                                   id = R.id.delimiter;
                                                   ImageView delimiter = (ImageView)ViewBindings.findChildViewById(view, id);
                                                   if (delimiter != null) {
                                                      id = R.id.edited_date_text;
                                                      TextView editedDateText = (TextView)ViewBindings.findChildViewById(view, id);
                                                      if (editedDateText != null) {
                                                         id = R.id.editor_space;
                                                         RelativeLayout editorSpace = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                                         if (editorSpace != null) {
                                                            id = R.id.font_color;
                                                            ImageView fontColor = (ImageView)ViewBindings.findChildViewById(view, id);
                                                            if (fontColor != null) {
                                                               id = R.id.font_setup;
                                                               Button fontSetup = (Button)ViewBindings.findChildViewById(view, id);
                                                               if (fontSetup != null) {
                                                                  id = R.id.font_size;
                                                                  ImageView fontSize = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                  if (fontSize != null) {
                                                                     id = R.id.frameLayoutContent;
                                                                     FrameLayout frameLayoutContent = (FrameLayout)ViewBindings.findChildViewById(view, id);
                                                                     if (frameLayoutContent != null) {
                                                                        id = R.id.italic;
                                                                        ImageView italic = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                        if (italic != null) {
                                                                           id = R.id.list_level_capsule;
                                                                           LinearLayout listLevelCapsule = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                           if (listLevelCapsule != null) {
                                                                              id = R.id.list_level_hint_stub;
                                                                              // A stub can be found only until it is inflated,
                                                                              // because inflating removes it from its parent.
                                                                              // After that, this lookup either finds nothing,
                                                                              // which makes bind fail and report
                                                                              // list_level_hint_stub, or finds a different view
                                                                              // with the same id, which fails the ViewStub cast.
                                                                              ViewStub listLevelHintStub = (ViewStub)ViewBindings.findChildViewById(view, id);
                                                                              if (listLevelHintStub != null) {
                                                                                 id = R.id.list_level_sub_item;
                                                                                 ImageButton listLevelSubItem = (ImageButton)ViewBindings.findChildViewById(view, id);
                                                                                 if (listLevelSubItem != null) {
                                                                                    id = R.id.list_level_up;
                                                                                    ImageButton listLevelUp = (ImageButton)ViewBindings.findChildViewById(view, id);
                                                                                    if (listLevelUp != null) {
                                                                                       id = R.id.listStyle;
                                                                                       ImageView listStyle = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                       if (listStyle != null) {
                                                                                          id = R.id.note_attach_file;
                                                                                          Button noteAttachFile = (Button)ViewBindings.findChildViewById(view, id);
                                                                                          if (noteAttachFile != null) {
                                                                                             id = R.id.note_color_icon;
                                                                                             Button noteColorIcon = (Button)ViewBindings.findChildViewById(view, id);
                                                                                             if (noteColorIcon != null) {
                                                                                                id = R.id.note_record_voice;
                                                                                                Button noteRecordVoice = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                if (noteRecordVoice != null) {
                                                                                                   id = R.id.paint_introduce_img;
                                                                                                   ImageView paintIntroduceImg = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                   if (paintIntroduceImg != null) {
                                                                                                      id = R.id.progressBar;
                                                                                                      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, id);
                                                                                                      if (progressBar != null) {
                                                                                                         id = R.id.quote_style;
                                                                                                         ImageView quoteStyle = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                         if (quoteStyle != null) {
                                                                                                            id = R.id.reminder_holder;
                                                                                                            // Like the attachment holder, this view stays
                                                                                                            // untyped and serves only as the root for
                                                                                                            // ReminderLayoutEditor2Binding.bind.
                                                                                                            View reminderHolderView = ViewBindings.findChildViewById(view, id);
                                                                                                            if (reminderHolderView != null) {
                                                                                                               // As with attachment, the result is stored as
                                                                                                               // returned, and a failure inside the nested bind
                                                                                                               // comes out of this bind call instead of the
                                                                                                               // missing-view message.
                                                                                                               ReminderLayoutEditor2Binding reminderHolder = ReminderLayoutEditor2Binding.bind(reminderHolderView);
                                                                                                               id = R.id.rich_holder;
                                                                                                               HorizontalScrollView richHolder = (HorizontalScrollView)ViewBindings.findChildViewById(view, id);
                                                                                                               if (richHolder != null) {
                                                                                                                  id = R.id.rich_holder_main;
                                                                                                                  LinearLayout richHolderMain = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                  if (richHolderMain != null) {
                                                                                                                     id = R.id.rich_toolbar;
                                                                                                                     LinearLayout richToolbar = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                     if (richToolbar != null) {
                                                                                                                        // No lookup and no null check: the root is cast
                                                                                                                        // directly, which throws ClassCastException if view
                                                                                                                        // is not a ConstraintLayout. Because this cast sits
                                                                                                                        // deep in the nest, it runs only after all the
                                                                                                                        // earlier lookups succeeded, so a root of the wrong
                                                                                                                        // class shows up only when every earlier view is
                                                                                                                        // present.
                                                                                                                        ConstraintLayout rootViewEditFragment = (ConstraintLayout)view;
                                                                                                                        id = R.id.scrollView;
                                                                                                                        // The field type is LockableScrollView, so the class
                                                                                                                        // named for R.id.scrollView in the layout must be
                                                                                                                        // that class or a subclass of it.
                                                                                                                        LockableScrollView scrollView = (LockableScrollView)ViewBindings.findChildViewById(view, id);
                                                                                                                        if (scrollView != null) {
                                                                                                                           id = R.id.separator;
                                                                                                                           RelativeLayout separator = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                           if (separator != null) {
                                                                                                                              id = R.id.sticker_view;
                                                                                                                              // StickerView likewise has to match the layout's
                                                                                                                              // class for R.id.sticker_view exactly or by
                                                                                                                              // subclass, or this cast throws.
                                                                                                                              StickerView stickerView = (StickerView)ViewBindings.findChildViewById(view, id);
                                                                                                                              if (stickerView != null) {
                                                                                                                                 id = R.id.stickers_introduce_img;
                                                                                                                                 ImageView stickersIntroduceImg = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                 if (stickersIntroduceImg != null) {
                                                                                                                                    id = R.id.strike;
                                                                                                                                    ImageView strike = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (strike != null) {
                                                                                                                                       id = R.id.table_add_column;
                                                                                                                                       Button tableAddColumn = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                       if (tableAddColumn != null) {
                                                                                                                                          id = R.id.table_add_row;
                                                                                                                                          Button tableAddRow = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                          if (tableAddRow != null) {
                                                                                                                                             id = R.id.table_bold;
                                                                                                                                             ImageView tableBold = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                             if (tableBold != null) {
                                                                                                                                                id = R.id.table_delete_column;
                                                                                                                                                Button tableDeleteColumn = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (tableDeleteColumn != null) {
                                                                                                                                                   id = R.id.table_delete_row;
                                                                                                                                                   Button tableDeleteRow = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                   if (tableDeleteRow != null) {
                                                                                                                                                      id = R.id.table_italic;
                                                                                                                                                      ImageView tableItalic = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                      if (tableItalic != null) {
                                                                                                                                                         id = R.id.table_more;
                                                                                                                                                         Button tableMore = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                         if (tableMore != null) {
                                                                                                                                                            id = R.id.table_strike;
                                                                                                                                                            ImageView tableStrike = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (tableStrike != null) {
                                                                                                                                                               id = R.id.table_toolbar;
                                                                                                                                                               LinearLayout tableToolbar = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                               if (tableToolbar != null) {
                                                                                                                                                                  id = R.id.table_toolbar_format;
                                                                                                                                                                  LinearLayout tableToolbarFormat = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                  if (tableToolbarFormat != null) {
                                                                                                                                                                     id = R.id.table_underline;
                                                                                                                                                                     ImageView tableUnderline = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                     if (tableUnderline != null) {
                                                                                                                                                                        id = R.id.tag_icon;
                                                                                                                                                                        Button tagIcon = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (tagIcon != null) {
                                                                                                                                                                           id = R.id.tags_container;
                                                                                                                                                                           FlexboxLayout tagsContainer = (FlexboxLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                           if (tagsContainer != null) {
                                                                                                                                                                              id = R.id.tags_container_clickable;
                                                                                                                                                                              FrameLayout tagsContainerClickable = (FrameLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                              if (tagsContainerClickable != null) {
                                                                                                                                                                                 id = R.id.title;
                                                                                                                                                                                 // title is typed as a plain EditText, unlike body. A
                                                                                                                                                                                 // subclass of EditText in the layout still passes
                                                                                                                                                                                 // this cast.
                                                                                                                                                                                 EditText title = (EditText)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                 if (title != null) {
                                                                                                                                                                                    id = R.id.toolbar_attach_note;
                                                                                                                                                                                    Button toolbarAttachNote = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (toolbarAttachNote != null) {
                                                                                                                                                                                       id = R.id.toolbar_insert_table;
                                                                                                                                                                                       Button toolbarInsertTable = (Button)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                       if (toolbarInsertTable != null) {
                                                                                                                                                                                          id = R.id.underline;
                                                                                                                                                                                          ImageView underline = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                          if (underline != null) {
                                                                                                                                                                                             // Innermost point of the nest, reached only when
                                                                                                                                                                                             // every lookup returned a view. rootViewEditFragment
                                                                                                                                                                                             // is passed twice: first as the private root, and
                                                                                                                                                                                             // again in its own slot between richToolbar and
                                                                                                                                                                                             // scrollView.
                                                                                                                                                                                             return new FragmentEditNoteNewDesignBinding(rootViewEditFragment, addDrawingImage, addReminderIcon, adjustFolderTimeHolder, attachment, attachments, background, body, bold, buttonBackgroundWallpaper, buttonCopy, buttonPast, buttonStickers, content, convertNoteIcon, currentFolder, delimiter, editedDateText, editorSpace, fontColor, fontSetup, fontSize, frameLayoutContent, italic, listLevelCapsule, listLevelHintStub, listLevelSubItem, listLevelUp, listStyle, noteAttachFile, noteColorIcon, noteRecordVoice, paintIntroduceImg, progressBar, quoteStyle, reminderHolder, richHolder, richHolderMain, richToolbar, rootViewEditFragment, scrollView, separator, stickerView, stickersIntroduceImg, strike, tableAddColumn, tableAddRow, tableBold, tableDeleteColumn, tableDeleteRow, tableItalic, tableMore, tableStrike, tableToolbar, tableToolbarFormat, tableUnderline, tagIcon, tagsContainer, tagsContainerClickable, title, toolbarAttachNote, toolbarInsertTable, underline);
                                                                                                                                                                                          }
                                                                                                                                                                                       }
                                                                                                                                                                                    }
                                                                                                                                                                                 }
                                                                                                                                                                              }
                                                                                                                                                                           }
                                                                                                                                                                        }
                                                                                                                                                                     }
                                                                                                                                                                  }
                                                                                                                                                               }
                                                                                                                                                            }
                                                                                                                                                         }
                                                                                                                                                      }
                                                                                                                                                   }
                                                                                                                                                }
                                                                                                                                             }
                                                                                                                                          }
                                                                                                                                       }
                                                                                                                                    }
                                                                                                                                 }
                                                                                                                              }
                                                                                                                           }
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a required child view is missing; id holds the one that failed
      String resourceName = view.getResources().getResourceName(id);
      // With id holding, for example, R.id.body, getResourceName returns the full name in
      // package:type/entry form. The message then reads as this prefix followed by that name,
      // which points directly at the layout entry to check.
      String prefix = "Missing required view with ID: ";
      // concat joins the prefix and the resource name with nothing between them. The trailing
      // space in the prefix is what separates the two in the message.
      String message = prefix.concat(resourceName);
      // The message is handed to BindingFailure.fail. The return statement after it is the only
      // other way out of bind here, so a caller that gets control back has to allow for a null
      // result.
      BindingFailure.fail(message);
      // null is the only result other than a fully built binding. bind never returns a partly
      // filled instance.
      return null;
   }

   /**
    * Shorthand with no parent. A null root means LayoutInflater creates no layout parameters from
    * a parent for the layout's root, and the view is never attached, so the caller must add
    * getRoot() to a container itself.
    */
   public static FragmentEditNoteNewDesignBinding inflate(LayoutInflater inflater) {
      // Forwards null and false, which is the one combination of the three-argument overload that
      // never calls addView.
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent may be null only when attachToParent is false. If attachToParent is true and parent is
    * null, parent.addView throws NullPointerException.
    */
   public static FragmentEditNoteNewDesignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, even when attaching is wanted. With true,
      // LayoutInflater.inflate returns the parent instead of the inflated layout, and bind needs
      // the layout's own root. Passing parent still lets the inflater build layout parameters that
      // suit it.
      View view = inflater.inflate(R.layout.fragment_edit_note_new_design, parent, false);
      if (attachToParent) {
         // Attaching happens before bind, so if bind then fails, the inflated view stays inside
         // parent. A caller recovering from that failure may need to remove it.
         parent.addView(view);
      }

      // Lookups start from the inflated layout root, not from parent, so views elsewhere in parent
      // that share these ids are never picked up.
      return bind(view);
   }
}
