// Stand-in for com.google.mlkit.vision.text.TextRecognizer (ML Kit text recognition): reads the image with
// Tesseract (tess4j over Debian's libtesseract and its tessdata) and returns what it finds as ML Kit's
// blocks, lines and words. Tessdata comes from TESSDATA_PREFIX, else /usr/share/tesseract-ocr/<v>/tessdata.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer implements Closeable {
    private final TextRecognizerOptionsInterface options;
    private boolean closed;

    TextRecognizer(TextRecognizerOptionsInterface options) {
        this.options = options;
    }

    /**
     * This stub does all the recognition on the calling thread and returns an already finished
     * task, unlike ML Kit, which works on a background thread and completes the task later.
     */
    public Task<Text> process(InputImage image) {
        if (closed) return Tasks.forException(new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE));
        BufferedImage picture = toImage(image.getBitmapInternal());
        String datapath = tessdata();
        if (datapath == null) {
            return Tasks.forException(new MlKitException("Waiting for the text recognition model to be downloaded. Please wait.",
                    MlKitException.UNAVAILABLE));
        }
        try {
            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath(datapath);
            tesseract.setLanguage(options.getLanguageCode());
            List<Word> blocks = tesseract.getWords(picture, ITessAPI.TessPageIteratorLevel.RIL_BLOCK);
            List<Word> lines = tesseract.getWords(picture, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);
            List<Word> words = tesseract.getWords(picture, ITessAPI.TessPageIteratorLevel.RIL_WORD);
            return Tasks.forResult(build(blocks, lines, words));
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            return Tasks.forException(new MlKitException("Text recognition is unavailable: " + e.getMessage(),
                    MlKitException.UNAVAILABLE, e));
        } catch (RuntimeException e) {
            return Tasks.forException(new MlKitException("Failed to run text recognizer.", MlKitException.INTERNAL, e));
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    private static Text build(List<Word> blockWords, List<Word> lineWords, List<Word> wordWords) {
        List<Text.Element> elements = new ArrayList<>();
        for (Word w : wordWords) {
            String t = w.getText().trim();
            if (!t.isEmpty()) elements.add(new Text.Element(t, rect(w), w.getConfidence() / 100f));
        }
        List<Text.Line> lines = new ArrayList<>();
        for (Word w : lineWords) {
            String t = w.getText().trim();
            if (t.isEmpty()) continue;
            Rect box = rect(w);
            List<Text.Element> own = new ArrayList<>();
            for (Text.Element e : elements) if (box.contains(e.getBoundingBox().centerX(), e.getBoundingBox().centerY())) own.add(e);
            lines.add(new Text.Line(t, box, w.getConfidence() / 100f, own));
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (Word w : blockWords) {
            Rect box = rect(w);
            List<Text.Line> own = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            for (Text.Line l : lines) {
                if (box.contains(l.getBoundingBox().centerX(), l.getBoundingBox().centerY())) {
                    own.add(l);
                    if (text.length() > 0) text.append('\n');
                    text.append(l.getText());
                }
            }
            if (own.isEmpty()) continue;
            blocks.add(new Text.TextBlock(text.toString(), box, own));
            if (all.length() > 0) all.append('\n');
            all.append(text);
        }
        return new Text(all.toString(), blocks);
    }

    private static Rect rect(Word w) {
        java.awt.Rectangle r = w.getBoundingBox();
        return new Rect(r.x, r.y, r.x + r.width, r.y + r.height);
    }

    /** The bitmap as an opaque RGB image, transparent parts over white. */
    private static BufferedImage toImage(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < argb.length; i++) {
            int a = argb[i] >>> 24;
            int r = ((argb[i] >> 16) & 0xff) * a / 255 + (255 - a);
            int g = ((argb[i] >> 8) & 0xff) * a / 255 + (255 - a);
            int b = (argb[i] & 0xff) * a / 255 + (255 - a);
            argb[i] = (r << 16) | (g << 8) | b;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        return image;
    }

    private static String tessdata() {
        String env = System.getenv("TESSDATA_PREFIX");
        if (env != null && new File(env, "eng.traineddata").isFile()) return env;
        File base = new File("/usr/share/tesseract-ocr");
        File[] versions = base.listFiles();
        if (versions != null) {
            java.util.Arrays.sort(versions);
            for (int i = versions.length - 1; i >= 0; i--) {
                File d = new File(versions[i], "tessdata");
                if (new File(d, "eng.traineddata").isFile()) return d.getPath();
            }
        }
        return null;
    }
}
