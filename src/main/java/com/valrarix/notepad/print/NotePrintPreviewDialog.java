package com.valrarix.notepad.print;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.databinding.PrintPreviewDialogBinding;
import com.valrarix.notepad.databinding.PrintPreviewPageBinding;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The print preview of a note: its pages as they will print, a text size (small, medium, or large:
 * a line of the screen fills a printed line), then Print (Android's print dialog) or Save as PDF.
 */
public class NotePrintPreviewDialog extends DialogFragment {
    public static final String TAG = "NotePrintPreviewDialog";
    private static final float SMALL_POINTS_PER_DP = 0.8f;
    private static final float MEDIUM_POINTS_PER_DP = 1f;

    private static WeakReference<NotePrintPreviewDialog> showing = new WeakReference<>(null);

    private NotePrintContent content;
    private NotePrintDocument document;
    private NotePrintDocument.PageSetup setup;
    private float pointsPerDp = MEDIUM_POINTS_PER_DP;
    private PrintPreviewDialogBinding binding;
    private ActivityResultLauncher<String> savePdf;

    public static void show(FragmentManager fragmentManager, NotePrintContent content) {
        NotePrintPreviewDialog dialog = new NotePrintPreviewDialog();
        dialog.content = content;
        dialog.show(fragmentManager, TAG);
    }

    /** A started print closes the preview. */
    public static void handlePrintResult(boolean printed) {
        NotePrintPreviewDialog dialog = showing.get();
        if (printed && dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void onExportFinished(Uri uri, boolean success) {
        NotePrintPreviewDialog dialog = showing.get();
        if (dialog == null || !dialog.isAdded()) return;
        Toast.makeText(dialog.requireContext(),
                success ? dialog.getString(R.string.print_preview_pdf_saved) : dialog.getString(R.string.print_preview_pdf_failed),
                Toast.LENGTH_SHORT).show();
        if (success) dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The note content is not kept across recreation: a recreated preview closes.
        if (content == null) {
            dismissAllowingStateLoss();
            return;
        }
        savePdf = registerForActivityResult(new ActivityResultContracts.CreateDocument("application/pdf"), this::exportTo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PrintPreviewDialogBinding.inflate(inflater, container, false);
        if (content == null) return binding.getRoot();
        showing = new WeakReference<>(this);
        document = NotePrintDocument.create(requireContext(), content);
        setup = NotePrintDocument.PageSetup.forFile(Locale.getDefault());
        binding.printPreviewPages.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.printPreviewClose.setOnClickListener(v -> dismiss());
        binding.printPreviewSizeMedium.setChecked(true);
        binding.printPreviewSizes.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.print_preview_size_small) {
                pointsPerDp = SMALL_POINTS_PER_DP;
            } else if (checkedId == R.id.print_preview_size_large) {
                pointsPerDp = NotePrintDocument.largePointsPerDp(content, setup);
            } else {
                pointsPerDp = MEDIUM_POINTS_PER_DP;
            }
            layoutPages();
        });
        binding.printPreviewAction.setOnClickListener(v -> {
            document.layout(setup, pointsPerDp);
            NotePrinter.print(requireActivity(), document, NotePrinter.jobName(requireContext(), content),
                    new PrintAttributes.Builder().build(), new PreviewPrintListener());
        });
        binding.printPreviewSavePdf.setOnClickListener(v -> savePdf.launch(NotePrinter.pdfFileName(requireContext(), content)));
        layoutPages();
        return binding.getRoot();
    }

    private void exportTo(Uri uri) {
        if (uri == null || document == null) return;
        NotePrinter.exportPdf(requireContext(), document, setup, pointsPerDp, uri,
                success -> onExportFinished(uri, success));
    }

    private void layoutPages() {
        document.layout(setup, pointsPerDp);
        int pages = document.getPageCount();
        binding.printPreviewIndicator.setText(getResources().getQuantityString(R.plurals.print_preview_pages, pages, pages));
        binding.printPreviewPages.setAdapter(new PagesAdapter());
    }

    private class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PrintPreviewPageBinding page = PrintPreviewPageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(page.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, document.getPageWidth()),
                    Math.max(1, document.getPageHeight()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            document.drawPage(new Canvas(bitmap), position);
            PrintPreviewPageBinding.bind(holder.itemView).printPreviewSheet.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return document.getPageCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (showing.get() == this) showing = new WeakReference<>(null);
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }
}
