/*
 * Builds a PDF from one note with iText. generateDocument writes to a content Uri the caller
 * supplies. It adds the title in bold, then the body: as plain text, or for HTML block by block,
 * where lists, blockquotes and p paragraphs with their images are each re-rendered through
 * HtmlConverter using only the bundled OpenSans fonts. It ends with attachments, shown as fitted
 * images or as name-and-size lines. If any step throws, saveToAppMemory renders the note as one
 * HTML page into the app's files directory instead, and both paths report through
 * ExportToPDFDialog. The fillDocument overloads fill an already opened iText 5 document.
 */
package com.valrarix.notes.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.itextpdf.html2pdf.ConverterProperties;
import com.itextpdf.html2pdf.HtmlConverter;
import com.itextpdf.html2pdf.resolver.font.DefaultFontProvider;
import com.itextpdf.io.font.FontProgram;
import com.itextpdf.io.font.FontProgramFactory;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.IBlockElement;
import com.itextpdf.layout.element.IElement;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.styledxmlparser.jsoup.Jsoup;
import com.itextpdf.styledxmlparser.jsoup.nodes.Element;
import com.itextpdf.styledxmlparser.jsoup.select.Elements;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteToPDF {

    public static final int REQUEST_CODE_CREATE_FILE = 5135141;

    /**
     * Preconditions: uri must be writable through the activity's ContentResolver, and
     * mapInlineAttachments must be non-null because isEmpty and values are called on it without a
     * check. Every exception while building the PDF is caught below and starts the fallback, so
     * nothing is thrown to the caller; the outcome shows only as a success or failure dialog.
     */
    public void generateDocument(Activity activity,
                                 Uri uri,
                                 String title,
                                 String body,
                                 boolean bodyIsHtml,
                                 Map<String, Attachment> mapInlineAttachments) {
        // Holds the failure from the main path; it is always set before the fallback code runs,
        // because the success path returns first.
        Exception er = null;

        try {
            // создание шрифтов
            PdfFont font23bold = PdfFontFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
            // The regular face serves the plain-text body and the attachment separator; the bold
            // one serves the title and non-image attachment names.
            PdfFont oswald = PdfFontFactory.createFont("assets/fonts/OpenSans-Regular.ttf");

            // openFileDescriptor may return null; getFileDescriptor below would then throw
            // NullPointerException, which reaches the outer catch and starts the fallback.
            ParcelFileDescriptor pfDescriptor = activity.getContentResolver()
                    .openFileDescriptor(uri, "w");

            FileOutputStream fileOutputStream = new FileOutputStream(pfDescriptor.getFileDescriptor());

            PdfWriter pdfWriter = new PdfWriter(fileOutputStream);

            PdfDocument pdfDocument = new PdfDocument(pdfWriter);

            Document document = new Document(pdfDocument);

            Paragraph paragraphTitle = new Paragraph(title).setFont(font23bold);
            document.add(paragraphTitle);
            // An empty-line paragraph serves as vertical spacing; the same pattern follows images
            // and surrounds the attachment separator.
            document.add(new Paragraph("\n"));

            if (bodyIsHtml) {
                // расчленим html на блоки
                com.itextpdf.styledxmlparser.jsoup.nodes.Document htmlDocument = Jsoup.parse(body);
                // children() yields element children only, so text sitting directly in body
                // outside any tag is not exported; elements other than ul, ol, blockquote and p
                // are passed over by the continue below.
                ArrayList<Element> htmlBlocks = htmlDocument.body().children(); // в том числе картинки и абзацы

                //**************************************************************************************************
                // конвертация фотографий и абзацев
                for (Element element : htmlBlocks) {

                    //**************************************************************************************************
                    // конвертация списков ul ol
                    String tagName = element.tagName();
                    // A list is rebuilt as a standalone HTML page with fixed indentation and a
                    // disc or decimal marker, then converted on its own; afterwards the element
                    // falls through the blockquote and p checks, which don't match, and reaches
                    // continue.
                    if (tagName.equals("ul") || tagName.equals("ol")) {
                        StringBuilder fullListHtml = new StringBuilder();
                        fullListHtml.append("<html><body>");
                        fullListHtml.append("<div style=\"margin-left: 20px;\">");

                        boolean isOrdered = tagName.equals("ol");
                        if (isOrdered) {
                            fullListHtml.append("<ol style=\"list-style-type: decimal; margin-left: 20px;\">");
                        } else {
                            fullListHtml.append("<ul style=\"list-style-type: disc; margin-left: 20px;\">");
                        }

                        // Only direct li children are copied; any other direct child of the list
                        // element is dropped.
                        ArrayList<Element> listItems = element.children();
                        for (Element li : listItems) {
                            if (li.tagName().equals("li")) {
                                String liContent = li.html();
                                // The same three replacements run on every HTML fragment in this
                                // class. The long one must run before the short one:
                                // <text_background_color color="background-color:#ff0"> becomes
                                // <span style="background-color:#ff0">, whereas the short one
                                // first would yield <span color=...> and lose the colour. Removing
                                // art_ applies to the whole string, text included.
                                liContent = liContent.replace("art_", "");
                                liContent = liContent.replace("text_background_color color=\"background-color:", "span style=\"background-color:");
                                liContent = liContent.replace("text_background_color", "span");

                                fullListHtml.append("<li style=\"margin-bottom: 8px;\">");
                                // The span with font-family OpenSans steers the font provider to
                                // the bundled face for the item text.
                                fullListHtml.append("<span style=\"font-family: OpenSans\">");
                                fullListHtml.append(liContent);
                                fullListHtml.append("</span>");
                                fullListHtml.append("</li>");
                            }
                        }

                        fullListHtml.append(isOrdered ? "</ol>" : "</ul>");
                        fullListHtml.append("</div></body></html>");

                        ConverterProperties properties = new ConverterProperties();
                        // The three false flags keep the provider from registering standard PDF
                        // fonts, iText's shipped fonts and system fonts, so only the OpenSans
                        // programs added next can be chosen; glyphs those files lack cannot be
                        // drawn. Provider and fonts are rebuilt for every element converted.
                        DefaultFontProvider fontProvider = new DefaultFontProvider(false, false, false);
                        FontProgram oswaldRegularFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                        FontProgram oswaldBoldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
                        FontProgram oswaldItalicFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Italic.ttf");
                        fontProvider.addFont(oswaldRegularFont);
                        fontProvider.addFont(oswaldBoldFont);
                        fontProvider.addFont(oswaldItalicFont);
                        properties.setFontProvider(fontProvider);

                        // convertToElements returns IElement while Document.add needs
                        // IBlockElement; a top-level result that is not a block would throw
                        // ClassCastException and send the whole export to the fallback.
                        List<IElement> lines = HtmlConverter.convertToElements(fullListHtml.toString(), properties);
                        for (IElement line : lines) {
                            document.add((IBlockElement) line);
                        }
                    }

                    //**************************************************************************************************
                    // конвертация блоков blockquote
                    if (element.tagName().equals("blockquote")) {
                        StringBuilder fullBlockquoteHtml = new StringBuilder();
                        fullBlockquoteHtml.append("<html><body>");
                        // Blockquotes get a grey left border, grey text and a 20px indent; unlike
                        // lists, the whole inner HTML is kept, not only li children.
                        fullBlockquoteHtml.append("<div style=\"padding-left: 20px; border-left: 3px solid #666666; color: #666666; margin: 10px 0;\">");

                        String blockquoteContent = element.html();
                        blockquoteContent = blockquoteContent.replace("art_", "");
                        blockquoteContent = blockquoteContent.replace("text_background_color color=\"background-color:", "span style=\"background-color:");
                        blockquoteContent = blockquoteContent.replace("text_background_color", "span");

                        fullBlockquoteHtml.append("<span style=\"font-family: OpenSans\">");
                        fullBlockquoteHtml.append(blockquoteContent);
                        fullBlockquoteHtml.append("</span>");
                        fullBlockquoteHtml.append("</div></body></html>");

                        ConverterProperties properties = new ConverterProperties();
                        DefaultFontProvider fontProvider = new DefaultFontProvider(false, false, false);
                        FontProgram oswaldRegularFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                        FontProgram oswaldBoldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
                        FontProgram oswaldItalicFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Italic.ttf");
                        fontProvider.addFont(oswaldRegularFont);
                        fontProvider.addFont(oswaldBoldFont);
                        fontProvider.addFont(oswaldItalicFont);
                        properties.setFontProvider(fontProvider);

                        List<IElement> lines = HtmlConverter.convertToElements(fullBlockquoteHtml.toString(), properties);
                        for (IElement line : lines) {
                            document.add((IBlockElement) line);
                        }
                    }

                    //**************************************************************************************************
                    // стандартная обработка img и p
                    if (!element.tagName().equals("p")) {
                        // Everything below applies only to p elements; lists and blockquotes were
                        // already written above.
                        continue;
                    }

                    //**************************************************************************************************
                    // теперь определим, есть ли прикрепленная картинка
                    Elements images = element.select("img");
                    // select searches all descendants, so images nested in spans or links inside
                    // the paragraph are found as well, and each is drawn before the paragraph's
                    // text.
                    boolean havePhoto = !images.isEmpty();
                    if (havePhoto) {
                        for (Element image : images) {
                            // заберем путь и расширение прикрепленной фотографии
                            String filePath = image.attr("data-offline-file-path"); // путь до прикрепленной картинки

                            // заберем масштабирование фотографии
                            String scale = image.attr("data-scale");

                            // а теперь конвертация
                            if (filePath != null && !filePath.isEmpty()) {
                                // The path comes straight from the img attribute and is opened as
                                // a local file; a file that does not exist is skipped without
                                // notice.
                                File photoFile = new File(filePath);

                                if (photoFile.exists()) {
                                    // This try is per image: a failed compression, unreadable
                                    // image data or a non-numeric data-scale is recorded and the
                                    // loop moves on to the next image instead of aborting the
                                    // export.
                                    try {
                                        // получение пути до жатого файла сопровождается его появлением в storage
                                        String compressedFilePath =  Tools.getOrCreateCompressedImageAndPath(filePath);
                                        // A null path means no compressed copy, and the image is
                                        // then left out; addImageWithOrientation instead falls
                                        // back to the original file.
                                        if (compressedFilePath != null) {
                                            ImageData imageData = ImageDataFactory.create(compressedFilePath);
                                            com.itextpdf.layout.element.Image image1 = new com.itextpdf.layout.element.Image(imageData);

                                            if (scale != null && !scale.isEmpty()) {
                                                float scaleFloat = Float.parseFloat(scale);

                                                // The image is first fitted to the text column and
                                                // then multiplied by data-scale. On the default A4
                                                // page, 595 pt wide with 36 pt margins, the column
                                                // is 523 pt; a 1046 px wide image gives origScaleX
                                                // 0.5, and data-scale 0.8 makes the factor 0.4,
                                                // about 418 pt wide. Both axes use the same factor,
                                                // keeping the aspect ratio; without data-scale the
                                                // image is added unscaled.
                                                float pageWidth = document.getPdfDocument().getDefaultPageSize().getWidth();
                                                float cntTxtWidth = pageWidth - document.getLeftMargin() - document.getRightMargin();
                                                float imgWidth = imageData.getWidth();
                                                float origScaleX = cntTxtWidth / imgWidth;
                                                image1.scale(origScaleX * scaleFloat, origScaleX * scaleFloat);
                                            }
                                            document.add(image1);
                                            document.add(new Paragraph("\n"));
                                        }
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                }
                            }
                        }
                    }

                    //*****************************************************************************************************
                    // теперь определим, есть ли текст в абзаце
                    // фото находится внутри абзаца
                    // но после фото может быть несколько пустых абзацев
                    boolean haveTxt = !element.children().isEmpty() || !element.ownText().isEmpty();
                    // True when the paragraph has any child element or direct text of its own. An
                    // img child counts, so a paragraph holding only a photo is still converted,
                    // while fully empty paragraphs after a photo produce nothing.
                    if (haveTxt) {
                        String htmlContent = element.html();

                        htmlContent = htmlContent.replace("art_", "");
                        htmlContent = htmlContent.replace("text_background_color color=\"background-color:", "span style=\"background-color:");
                        htmlContent = htmlContent.replace("text_background_color", "span");

                        // Unlike lists and blockquotes, paragraph content gets no wrapping block,
                        // only the font span, so its spacing comes from whatever blocks
                        // HtmlConverter produces.
                        htmlContent = "<html><body><span style=\"font-family: OpenSans\">" + htmlContent + "</span></body></html>";

                        ConverterProperties properties = new ConverterProperties();
                        DefaultFontProvider fontProvider = new DefaultFontProvider(false, false, false);
                        FontProgram oswaldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                        FontProgram oswaldRegularFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                        FontProgram oswaldBoldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
                        FontProgram oswaldItalicFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Italic.ttf");
                        fontProvider.addFont(oswaldFont);
                        fontProvider.addFont(oswaldRegularFont);
                        fontProvider.addFont(oswaldBoldFont);
                        fontProvider.addFont(oswaldItalicFont);
                        properties.setFontProvider(fontProvider);

                        List<IElement> lines = HtmlConverter.convertToElements(htmlContent, properties);
                        for (IElement line : lines) {
                            document.add((IBlockElement) line);
                        }
                    }
                }
            } else {
                // The whole plain body becomes a single paragraph in the regular face.
                document.add(new Paragraph(body).setFont(oswald));
            }

            //**************************************************************************************************
            // после текста идут прикрепленные файлы
            // отображение списка прикрепленных файлов
            if (!mapInlineAttachments.isEmpty()) {
                document.add(new Paragraph("\n"));
                document.add(new Paragraph("\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af").setTextAlignment(TextAlignment.CENTER).setFont(oswald));
                document.add(new Paragraph("\n"));
            }
            for (Attachment attachment : mapInlineAttachments.values()) {
                // Image attachments whose local file is missing are skipped silently here, while
                // non-image attachments are always listed by name and size.
                if (Tools.isImage(attachment.getMimeType())) {
                    File image_file = new File(attachment.getOfflineFilePath());
                    if (image_file.exists()) {
                        addImageWithOrientation(document, image_file);
                    }
                } else {
                    // Size is in decimal megabytes: 2,345,678 bytes gives 2.345678, which is
                    // passed to DoubleRound.round with 2 as the place count before MB is appended.
                    String fileSizeMB = "" + DoubleRound.round(attachment.getSize() / 1000.0 / 1000.0, 2);
                    Paragraph paragraphFileName = new Paragraph(attachment.getFileName() + " " + fileSizeMB + "MB");
                    paragraphFileName.setFont(font23bold);
                    document.add(paragraphFileName);
                }
            }

            //**************************************************************************************************
            document.close();
            pfDescriptor.close();
            fileOutputStream.close();

            ExportToPDFDialog dialog = new ExportToPDFDialog();
            dialog.showSuccessDialog(uri, title, activity);

            // Returning here is what keeps the fallback below from running after a successful
            // export.
            return;
        } catch (Exception e) {
            er = e;
        }

        // тут метод упал, попробуем сохранить pdf в память приложения
        FirebaseCrashlytics.getInstance().log("NoteToPDF.generateDocument() :: failed :: try screenshot");
        FirebaseCrashlytics.getInstance().recordException(er);

        er.printStackTrace();

        // запасной вариант: сохранение pdf в память приложения
        try {
            saveToAppMemory(activity,
                    title,
                    body,
                    bodyIsHtml,
                    mapInlineAttachments);
        } catch (Exception e) {

            // saveToAppMemory catches failures inside its own try, so this branch runs only for
            // what it lets out, the font loading before that try; the failure dialog then reports
            // the first exception, er, not this one.
            FirebaseCrashlytics.getInstance().log("NoteToPDF.generateDocument() :: screenshot attempt failed");
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();

            ExportToPDFDialog dialog = new ExportToPDFDialog();
            dialog.showFailureDialog(er, activity);
        }
    }

    /**
     * Renders title and body into a file in the app's files directory and shows the success dialog
     * with a FileProvider Uri. Attachments are not rendered on this path.
     */
    private void saveToAppMemory(Activity activity,
                                 String title,
                                 String body,
                                 boolean bodyIsHtml,
                                 Map<String, Attachment> mapInlineAttachments) throws IOException {
        // Создаем выходной поток для записи в файл
        FileOutputStream outputStream = null;

        PdfFont font23bold = PdfFontFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
        PdfFont oswald = PdfFontFactory.createFont("assets/fonts/OpenSans-Regular.ttf");

        try {
            // Every character outside ASCII letters, digits, dot and hyphen becomes an underscore:
            // "My note: 1/2" gives My_note__1_2.pdf. Titles of equal length made only of other
            // characters, such as Cyrillic, map to the same name, and FileOutputStream then
            // replaces the earlier file.
            File fileD = new File(activity.getFilesDir(), title.replaceAll("[^a-zA-Z0-9.-]", "_") + ".pdf");
            outputStream = new FileOutputStream(fileD);
            PdfWriter pdfWriter = new PdfWriter(outputStream);

            // Инициализирую PdfDocument:
            PdfDocument pdfDocument = new PdfDocument(pdfWriter);

            // Document является основным объектом
            com.itextpdf.layout.Document document = new com.itextpdf.layout.Document(pdfDocument);

            if (bodyIsHtml) {
                String htmlContent = body;

                // заменим теги в абзацах
                htmlContent = htmlContent.replace("art_", "");
                htmlContent = htmlContent.replace("text_background_color color=\"background-color:", "span style=\"background-color:");
                htmlContent = htmlContent.replace("text_background_color", "span");

                // The wrapper is stripped only when the exact text <html><body> occurs, with no
                // attributes or whitespace, so the body can sit inside the page template below.
                if (htmlContent.contains("<html><body>")) {
                    htmlContent = htmlContent.replace("<html><body>", "");
                    htmlContent = htmlContent.replace("</body></html>", "");
                }

                // Title and body are spliced in by plain text replacement, so markup in the title
                // is parsed as HTML; the title is drawn bold at 30px and the body in OpenSans.
                String pageHtml = "<html><body><span style=\"font-size:30px\"><span style=\"font-family: OpenSans,Bold\"><p><b>%%title%%</b></p></span></span><span style=\"font-family: OpenSans\">%%body%%</body></html>";
                pageHtml = pageHtml.replace("%%title%%", title);
                pageHtml = pageHtml.replace("%%body%%", htmlContent);

                ConverterProperties properties = new ConverterProperties();
                DefaultFontProvider fontProvider = new DefaultFontProvider(false, false, false);
                FontProgram oswaldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                FontProgram oswaldRegularFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Regular.ttf");
                FontProgram oswaldBoldFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Bold.ttf");
                FontProgram oswaldItalicFont = FontProgramFactory.createFont("assets/fonts/OpenSans-Italic.ttf");
                fontProvider.addFont(oswaldFont);
                fontProvider.addFont(oswaldRegularFont);
                fontProvider.addFont(oswaldBoldFont);
                fontProvider.addFont(oswaldItalicFont);
                properties.setFontProvider(fontProvider);
                // convertToDocument lays the whole page out into pdfDocument and returns a
                // Document of its own, which replaces the one made above and is the one closed
                // afterwards.
                document = HtmlConverter.convertToDocument(pageHtml, pdfDocument, properties);
            } else {
                // Plain bodies take the same title-then-body layout as the main path, without its
                // spacer line.
                Paragraph paragraphTitle = new Paragraph(title).setFont(font23bold);
                document.add(paragraphTitle);
                document.add(new Paragraph(body).setFont(oswald));
            }

            // Завершить работу
            document.close();

            // вызов диалога об успешном сохранении
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",
                    fileD);

            // Reached only if getUriForFile above succeeded; it throws IllegalArgumentException
            // when no FileProvider with this authority covers the files directory, and the catch
            // then records the error and no dialog appears.
            ExportToPDFDialog dialog = new ExportToPDFDialog();
            dialog.showSuccessDialog(uri, title, activity);
        } catch (Exception e) {
            // Errors here are logged and recorded, never rethrown, so generateDocument's failure
            // dialog does not appear for them.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("NoteToPDF.saveToAppMemory() :: failed");
            FirebaseCrashlytics.getInstance().recordException(e);

        } finally {
            // Закрываем поток
            if (outputStream != null) {
                // The stream is closed on every path, including after a failure partway through
                // writing, which can leave a partial file behind.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one attachment image fitted inside the page's content box and rotated by its EXIF
     * orientation, followed by a spacer line. Failures to load the image data propagate to the
     * caller, while EXIF read errors are recorded and ignored.
     */
    private void addImageWithOrientation(com.itextpdf.layout.Document document, File photoFile) throws IOException {
        // используем сжатую копию картинки, если она есть
        // получение пути до жатого файла сопровождается его появлением в storage
        String compressedFilePath =  Tools.getOrCreateCompressedImageAndPath(photoFile.getAbsolutePath());
        ImageData imageData;
        // Falls back to the original file when no compressed copy is available.
        if (compressedFilePath != null) {
            imageData = ImageDataFactory.create(compressedFilePath);
        } else {
            imageData = ImageDataFactory.create(photoFile.getAbsolutePath());
        }

        com.itextpdf.layout.element.Image image = new com.itextpdf.layout.element.Image(imageData);

        float pageWidth = document.getPdfDocument().getDefaultPageSize().getWidth();
        float pageHeight = document.getPdfDocument().getDefaultPageSize().getHeight();

        float contents_width = pageWidth - document.getLeftMargin() - document.getRightMargin();
        float contents_height = pageHeight - document.getTopMargin() - document.getBottomMargin();

        // Повернем изображение по EXIF-ориентации
        try {
            // Orientation is read from the original file even when the compressed copy is what
            // gets drawn.
            ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the 90°, 270° and 180° tags are acted on. Flips and undefined leave the
            // image as it is stored.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // iText takes the angle in radians, counter-clockwise positive, so -PI/2 is a
                    // quarter turn clockwise for the 90-degree tag, and the 270-degree tag below
                    // gets the opposite turn.
                    image.setRotationAngle(-(float) Math.PI / 2);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    image.setRotationAngle((float) Math.PI / 2);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    image.setRotationAngle((float) Math.PI);
                    break;
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The fit uses the stored width and height, before rotation. With an A4 page and 36 pt
        // margins the box is 523 by 770 pt; a 2000 by 1000 image gives widthScale 0.2615 and
        // heightScale 0.77, and the smaller one keeps the image inside the box at its aspect
        // ratio, about 523 by 262 pt. Small images are enlarged the same way.
        float originalWidth = imageData.getWidth();
        float originalHeight = imageData.getHeight();

        float widthScale = contents_width / originalWidth;
        float heightScale = contents_height / originalHeight;

        float scale = Math.min(widthScale, heightScale);

        image.scale(scale, scale); // масштабирование

        document.add(image);
        document.add(new Paragraph("\n"));
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output; the returned stream
     * holds the whole encoded image in memory.
     */
    private ByteArrayOutputStream bitmapToByteArrayOutputStream(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream;
    }

    /**
     * Writes a one-page PDF holding only the screenshot image, added without scaling. When
     * openFileDescriptor returns null nothing is written and no error is raised; any exception is
     * printed and recorded, not rethrown, so the caller gets no sign of failure.
     */
    private void createPdfWithScreenshot(Activity activity, ByteArrayOutputStream screenshotStream, Uri uri) {
        try {
            ParcelFileDescriptor pfDescriptor = activity.getContentResolver().openFileDescriptor(uri, "w");
            if (pfDescriptor != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(pfDescriptor.getFileDescriptor());
                PdfWriter pdfWriter = new PdfWriter(fileOutputStream);
                PdfDocument pdfDocument = new PdfDocument(pdfWriter);
                Document document = new Document(pdfDocument);
                byte[] screenshotBytes = screenshotStream.toByteArray();
                document.add(new Image(ImageDataFactory.create(screenshotBytes)));
                document.close();
                fileOutputStream.close();
                pfDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // значение атрибута вида name="value" из html-строки
    private String extractAttribute(String html, String attributeName) {
        // attributeName is used as regex text and may match the end of a longer name: on <img
        // data-scale="0.5">, asking for scale also returns 0.5. Only the first double-quoted match
        // counts; null means none was found.
        Matcher matcher = Pattern.compile(attributeName + "=\"([^\"]*)\"").matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    // снимок всего содержимого ScrollView
    private Bitmap getScrollViewScreenshot(ScrollView scrollView) {
        // The first child holds the full scrollable content, so the bitmap covers more than the
        // visible area. A laid-out child with non-zero size is needed, since createBitmap throws
        // IllegalArgumentException for zero width or height; at 4 bytes per pixel, 1080 by 10000
        // content takes about 43 MB.
        int height = scrollView.getChildAt(0).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), height, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the note into an iText 5 Document the caller has already opened and will close: title
     * at 25 pt, body at 17 pt, non-image attachments as bold name-and-size lines, then images.
     * IDENTITY_H with embedding lets the TrueType fonts show any glyph they contain.
     */
    public void fillDocument(com.itextpdf.text.Document document,
                             String title,
                             Body body,
                             Map<String, Attachment> mapInlineAttachments) throws DocumentException, IOException {
        BaseFont baseFontBold = BaseFont.createFont("assets/fonts/OpenSans-Bold.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        BaseFont oswald = BaseFont.createFont("assets/fonts/OpenSans-Regular.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

        com.itextpdf.text.Font font23bold = new com.itextpdf.text.Font(baseFontBold, 25, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
        com.itextpdf.text.Font font23 = new com.itextpdf.text.Font(oswald, 17, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
        com.itextpdf.text.Font font23b = new com.itextpdf.text.Font(oswald, 17, com.itextpdf.text.Font.BOLD, BaseColor.BLACK);

        com.itextpdf.text.Paragraph paragraphTitle = new com.itextpdf.text.Paragraph(title, font23bold);

        document.add(paragraphTitle);
        document.add(new com.itextpdf.text.Paragraph("\n"));

        String text = body.getText();
        com.itextpdf.text.Paragraph paragraphText = new com.itextpdf.text.Paragraph(text, font23);
        document.add(paragraphText);
        document.add(new com.itextpdf.text.Paragraph("\n"));

        // The set drops attachments pointing to the same file path, but it does not keep insertion
        // order, so images may come out in a different order than the attachments.
        HashSet<File> imageFiles = new HashSet<>();

        // отображение списка прикрепленных файлов
        for (Attachment attachment : mapInlineAttachments.values()) {

            File image_file = new File(attachment.getOfflineFilePath());
            // Missing image files fall into the else branch and are listed by name and size,
            // whereas generateDocument skips them.
            if (image_file.exists() && Tools.isImage(attachment.getMimeType())) {
                imageFiles.add(image_file);
            } else {
                String FSMP = "" + DoubleRound.round(attachment.getSize() / 1000.0 / 1000.0, 2);
                com.itextpdf.text.Paragraph paragraphFileName = new com.itextpdf.text.Paragraph(attachment.getFileName() + " " + FSMP + "MB", font23b);
                document.add(paragraphFileName);
            }
        }

        for (File imageFile : imageFiles) {
            com.itextpdf.text.Image src = com.itextpdf.text.Image.getInstance(imageFile.getAbsolutePath());
            // scalePercent takes a percentage, hence the factor 100: a 523 pt content width and a
            // 1046 px wide image give 50, drawing the image at half size.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin()) / src.getWidth()) * 100;
            src.scalePercent(scaler);
            document.add(new com.itextpdf.text.Paragraph("\n"));
            document.add(src);
            document.add(new com.itextpdf.text.Paragraph("\n"));
        }
    }

    /**
     * Text-only variant for an already opened iText 5 document: the title, a spacer line and the
     * body string, with no attachments and no trailing spacer.
     */
    public void fillDocument(com.itextpdf.text.Document document,
                             String title,
                             String body) throws DocumentException, IOException {
        BaseFont baseFontBold = BaseFont.createFont("assets/fonts/OpenSans-Bold.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        BaseFont oswald = BaseFont.createFont("assets/fonts/OpenSans-Regular.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

        com.itextpdf.text.Font font23bold = new com.itextpdf.text.Font(baseFontBold, 25, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
        com.itextpdf.text.Font font23 = new com.itextpdf.text.Font(oswald, 17, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);

        com.itextpdf.text.Paragraph paragraphTitle = new com.itextpdf.text.Paragraph(title, font23bold);

        document.add(paragraphTitle);
        document.add(new com.itextpdf.text.Paragraph("\n"));

        String text = body;
        com.itextpdf.text.Paragraph paragraphText = new com.itextpdf.text.Paragraph(text, font23);
        document.add(paragraphText);
    }
}
