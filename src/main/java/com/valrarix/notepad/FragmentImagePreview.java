/*
 * Shows one image attachment in a zoomable view and sends the user's actions on it (delete, open
 * with, share, edit, text recognition) to an ImagePreviewListener by attachment id. onCreateView
 * decodes the file at a reduced power-of-two sample size and rotates it according to its EXIF
 * orientation tag. The attachment comes from the two-argument constructor or, after recreation,
 * from the JSON that onSaveInstanceState writes and onCreate reads back. The attachment must be
 * set before onCreateView runs. The listener is not put in the bundle, so after recreation it
 * stays null until setListener is called again.
 */
package com.valrarix.notepad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.utils.BitmapScaler;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

public class FragmentImagePreview extends Fragment {
    private static final String TAG = "FragmentImagePreview";
    private BottomNavigationView bottomNavigationView;
    private PhotoView imageView;
    private ImagePreviewListener listener;
    /**
     * Supplies the file path for decoding and the id passed to every listener callback and to the
     * recognition dialog.
     */
    private Attachment attachment;

    // Конструктор по умолчанию
    public FragmentImagePreview() {
    }

    // Сохранение данных в Bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        Gson gson = new Gson();
        // Gson serializes the whole attachment, and onCreate reads it back under the same key, so
        // the two key strings must stay identical.
        String imageAttachmentJson = gson.toJson(attachment);
        outState.putString("ATTACHMENT_IMAGE_JSON", imageAttachmentJson);
        super.onSaveInstanceState(outState);
    }

    // Конструктор с параметрами
    public FragmentImagePreview(Attachment attachment, ImagePreviewListener listener) {
        Log.d(TAG, "FragmentChooseFolder constructor");
        this.listener = listener;
        this.attachment = attachment;
    }

    // Метод для установки слушателя
    public void setListener(ImagePreviewListener listener) {
        this.listener = listener;
    }

    // Интерфейс для передачи событий слушателю
    public interface ImagePreviewListener {
        void onRecognitionDone(String attachmentId, String text);

        void onDeleteClick(String attachmentId);

        void share(String attachmentId);

        void openWith(String attachmentId);

        void edit(String attachmentId);
    }

    // Вызов обратного вызова после распознавания текста
    private void onRecognitionDone(String attachmentId, String text) {
        // Without a listener the recognized text is silently dropped rather than failing.
        if (listener != null) {
            listener.onRecognitionDone(attachmentId, text); // Передача текста слушателю
        }
    }

    // Настройка панели действий (toolbar)
    private void setupActionBar(final Toolbar toolbar) {
        // Установка иконки назад
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // The cast requires the host activity to be an AppCompatActivity; the status bar is set to
        // black to match the preview screen.
        Tools.setStatusBarColor((AppCompatActivity) getActivity(), getActivity().getResources().getColor(android.R.color.black));

        // Меню в toolbar
        toolbar.inflateMenu(R.menu.menu_image_preview);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // Delete returns true to consume the click, while open_in falls through to return
                // false after notifying the listener.
                if (itemId == R.id.action_delete) {
                    // Обработка удаления
                    if (listener != null) {
                        Tools.logEvent("delete_image_from_toolbar");
                        // The delete event is logged only when a listener exists, so no log entry
                        // appears for a click that does nothing.
                        listener.onDeleteClick(attachment.getId());
                    }
                    return true;
                } else if (itemId == R.id.open_in) {
                    // Обработка "open in"
                    Tools.logEvent("open_image_from_image_preview");
                    listener.openWith(attachment.getId());
                }
                return false;
            }
        });

        // Слушатель кнопки назад
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(TAG, "Back pressed");
                // Routing through the activity's back dispatcher gives the toolbar arrow the same
                // handling as the system back button.
                getActivity().getOnBackPressedDispatcher().onBackPressed(); // Вернуть на предыдущий экран
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // After recreation the no-argument constructor runs, so the attachment is null until it is
        // restored here.
        if (savedInstanceState != null) {
            Log.d(TAG, "Restore variables");
            // Восстановление параметров из Bundle
            Gson gson = new Gson();
            if (savedInstanceState.containsKey("ATTACHMENT_IMAGE_JSON")) {
                // The containsKey check above means the empty default is never used for a present
                // key.
                attachment = gson.fromJson(savedInstanceState.getString("ATTACHMENT_IMAGE_JSON", ""), Attachment.class);
            }
        }
        setHasOptionsMenu(true); // Показать меню в toolbar
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false); // Загрузка layout

        imageView = view.findViewById(R.id.image_view_preview); // Поиск PhotoView в layout

        // Коррекция ориентации изображения
        File file = new File(attachment.getOfflineFilePath());
        ExifInterface exif = null;
        Matrix matrix = null;

        try {
            exif = new ExifInterface(file.getAbsolutePath()); // Чтение EXIF данных для получения информации о повороте изображения
            // A missing orientation tag yields the default 0, which matches no branch and leaves
            // an identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            // The matrix is non-null whenever the EXIF read succeeds, even with no rotation; only
            // an IOException leaves it null, and then the orientation step is skipped.
            matrix = new Matrix(); // Создание Matrix для коррекции ориентации изображения
            // The standard EXIF orientation codes 6, 3 and 8 map to 90, 180 and 270 degrees;
            // mirrored codes and 1 leave the image unrotated.
            if (orientation == 6) {
                matrix.postRotate(90); // Поворот на 90 градусов
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180); // Поворот на 180 градусов
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270); // Поворот на 270 градусов
                Log.d("EXIF", "Exif: " + orientation);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // reduce large bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap, so bmp holds nothing useful here.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Handle rotation
        final Matrix finalMatrix = matrix;

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels; // Ширина экрана
        int screenHeight = displaymetrics.heightPixels; // Высота экрана

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int inSampleSize = 1;
        // Ресайз изображения
        if (imageWidth > screenWidth || imageHeight > screenHeight) {
            int halfWidth = imageWidth / 2;
            int halfHeight = imageHeight / 2;

            // Doubling stops before either half-dimension would drop below the screen, so the
            // decoded image stays at least screen-sized. For example, an 8000x6000 image on a
            // 1080x1920 screen gives halves of 4000 and 3000; size 1 passes, size 2 fails because
            // 1500 < 1920, so it decodes at 2 as 4000x3000.
            while ((halfWidth / inSampleSize) >= screenWidth && (halfHeight / inSampleSize) >= screenHeight) {
                inSampleSize *= 2; // Увеличение коэффициента выборки
            }
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = inSampleSize;

        // This is the real decode; if it returns null, the checks below skip rotation and display
        // and leave the view empty.
        bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options2);

        // Коррекция ориентации при помощи матрицы
        if (finalMatrix != null && bmp != null) {
            // The returned bitmap replaces bmp, so the view always shows the rotated copy.
            bmp = BitmapScaler.handleOrientation(bmp, finalMatrix);
        }

        // Загрузка изображения
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }

        // Настройка BottomNavigationView
        bottomNavigationView = view.findViewById(R.id.bottomNavigationView);
        // Returning true for every item marks it selected, including items that match no branch.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.text_recognize) {
                    // Обработка распознавания текста на изображении
                    Tools.logEvent("text_recognize_image_from_image_preview");
                    Tools.logEvent("image_recognized_in_editor");
                    // The dialog receives the displayed drawable, which is already downscaled and
                    // rotated, not the original file.
                    Drawable drawable = imageView.getDrawable();
                    ImagePreviewDialogFragment imagePreviewDialogFragment = ImagePreviewDialogFragment.newInstance();
                    imagePreviewDialogFragment.setImageDrawable(drawable, attachment.getId());
                    imagePreviewDialogFragment.setTextRecognitionListener((attachmentId, recognizedText) -> {
                        // Обработка распознанного текста
                        onRecognitionDone(attachmentId, recognizedText);
                    });
                    // Showing the dialog on the activity's fragment manager keeps it out of this
                    // fragment, so it survives the back press below that closes the preview.
                    imagePreviewDialogFragment.show((((AppCompatActivity) getContext())).getSupportFragmentManager(), "image_preview");
                    // Возвращение к предыдущему экрану
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                } else if (itemId == R.id.share) {
                    // Обработка событий share
                    Tools.logEvent("share_image_from_image_preview");
                    listener.share(attachment.getId());
                } else if (itemId == R.id.edit) {
                    // Обработка событий начала редактирования
                    Tools.logEvent("edit_image_from_image_preview");
                    // The preview is closed first, and only then is the listener told to start
                    // editing.
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                    listener.edit(attachment.getId());
                }

                return true;
            }
        });

        // The toolbar is configured only after inflation, because its listeners need the
        // attachment and an attached activity.
        setupActionBar((Toolbar) view.findViewById(R.id.toolbar_image_preview));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }
}
