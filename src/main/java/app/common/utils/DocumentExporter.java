/*
 * Builds export files from scanned text and images and hands files on to other apps. Every export
 * builds its path from ImageUtils.getStorageDir(), a type prefix and TimeStamps.now(), writes the
 * file there and returns that path. The three PDF builders use the com.lowagie library with a
 * default A4 Document and register a PdfPageListener on the writer before open. The text export
 * writes raw bytes, and the Word export fills an asset template through Apache POI. Both share
 * methods pass FileProvider content URIs under the same fixed authority.
 */
package app.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ui.view.widget.tools.TimeStamps;
import com.dou361.dialogui.bean.BuildBean;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class DocumentExporter {

    /**
     * Puts the whole text into a single 15-point paragraph, which flows onto further pages as
     * needed.
     */
    public static String textToPdf(String text) throws DocumentException, IOException {
        String fname = ImageUtils.getStorageDir() + "/" + "PDF" + TimeStamps.now() + ".pdf";
        // STSong-Light with the UniGB-UCS2-H encoding is one of the library's built-in CJK fonts,
        // and the false argument leaves it unembedded, so Chinese characters render without
        // shipping a font file.
        BaseFont bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
        Font fontChinese = new Font(bfChinese, 15.0F, Font.NORMAL);
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(fname));
        PdfPageListener pageListener = new PdfPageListener();
        // The listener is registered before open so that every page, the first included, gets its
        // white background and border when it ends.
        writer.setPageEvent(pageListener);
        doc.open();
        Paragraph paragraph = new Paragraph(text, fontChinese);
        doc.add(paragraph);
        // close finishes the last page and closes the FileOutputStream, and the file on disk is
        // incomplete until then.
        doc.close();
        return fname;
    }

    /**
     * Stacks two images on one A4 page of 595 by 842 points at the same fixed size, centred
     * horizontally. Each image is stretched to that size whatever its own aspect ratio.
     */
    public static String twoImagesToPdf(String imagePath1, String imagePath2) throws DocumentException, IOException {
        String fname = ImageUtils.getStorageDir() + "/" + "PDF_ID" + TimeStamps.now() + ".pdf";
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(fname);
        PdfWriter writer = PdfWriter.getInstance(document, out);
        PdfPageListener pageListener = new PdfPageListener();
        writer.setPageEvent(pageListener);
        document.open();
        document.newPage();
        try {
            Image image = Image.getInstance(imagePath1);
            // Width is 60% of the A4 width and height keeps a 673:425 ratio, so 600 gives 360 by about
            // 227.3.
            float imgWidth = (float)(PageSize.A4.getWidth() * 0.6);
            float imgHeight = (float)(PageSize.A4.getWidth() * 0.6 * 425.0 / 673.0);
            image.scaleAbsolute(imgWidth, imgHeight);
            float imgX = (PageSize.A4.getWidth() - imgWidth) / 2;
            float imgY = PageSize.A4.getHeight();
            float imgTotalHeight = (imgHeight * 2);
            float gap = 100;
            // imgY1 is the page height left after both images and the 100-point gap, and halving
            // it splits that space equally above and below. With A4, imgHeight is about 225.4 and
            // imgY1 about 291.1, so the second image's bottom sits at 145.6 and the first's at
            // about 471. The first image's top then ends 145.6 below the page top.
            float imgY1 = imgY - imgTotalHeight - gap;

            image.setAbsolutePosition(imgX, (imgY1 / 2) + imgHeight + gap);
            document.add(image);

            Image image1 = Image.getInstance(imagePath2);
            image1.scaleAbsolute(imgWidth, imgHeight);

            image1.setAbsolutePosition(imgX, (imgY - imgTotalHeight - gap) / 2);
            document.add(image1);
        } catch (IOException | DocumentException e) {
            // An image that can't be read leaves no half-written PDF behind.
            out.close();
            new File(fname).delete();
            // The caught exception is rethrown unchanged after the file is removed, so the caller
            // still sees the original failure.
            throw e;
        }

        document.close();
        return fname;
    }

    /**
     * Writes one page per image, in list order.
     */
    public static String imagesToPdf(List<String> imagePaths) throws DocumentException, IOException {
        String fname = ImageUtils.getStorageDir() + "/" + "PDF" + TimeStamps.now() + ".pdf";
        Document document = new Document();
        FileOutputStream out = new FileOutputStream(fname);
        PdfWriter writer = PdfWriter.getInstance(document, out);
        PdfPageListener pageListener = new PdfPageListener();
        writer.setPageEvent(pageListener);
        document.open();
        try {
            for (int i=0;i < imagePaths.size(); i++) {
                // Calling newPage before each image gives every image a page of its own.
                document.newPage();
                Image image = Image.getInstance(imagePaths.get(i));
                // scaleToFit keeps the image's aspect ratio while fitting it inside the page less
                // the listener's margin on each side, which is 575 by 822 points with a margin of
                // 10. The image therefore stays within the white border, and the next line centres
                // it using its scaled size.
                image.scaleToFit(PageSize.A4.getWidth() - pageListener.margin*2, PageSize.A4.getHeight() - pageListener.margin*2);
                image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2, (PageSize.A4.getHeight() - image.getScaledHeight()) / 2);

                document.add(image);
            }
        } catch (IOException | DocumentException e) {
            // An image that can't be read leaves no half-written PDF behind.
            out.close();
            new File(fname).delete();
            throw e;
        }

        document.close();
        return fname;
    }

    /** Closes an export's progress dialog on the UI thread and says that the export failed. */
    public static void showExportFailed(final Activity activity, final BuildBean dialog) {
        // Dismissing the dialog and showing the toast both have to run on the UI thread, so this
        // can be called from the thread doing the export.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dialog.dismiss();
                Toast.makeText(activity, "导出失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any exception from the clipboard service is swallowed, and the toast below is shown in every
     * case.
     */
    public static void copyToClipboard(String fileName, Context context) {

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", fileName);
            clipboard.setPrimaryClip(clipData);
        }catch (Exception e){}

        Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_LONG).show();
    }

    /**
     * Each path becomes a content URI through the FileProvider authority, so the receiving app can
     * open the file with the granted permission. getUriForFile throws IllegalArgumentException for
     * a path outside the provider's configured roots.
     */
    public static void shareImages(List<String> imagePaths, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < imagePaths.size(); i++) {
            File imageFile = new File(imagePaths.get(i));
            Uri contentUri = FileProvider.getUriForFile(context, "com.tordevik.scanner.fileprovider", imageFile);
            imageUris.add(contentUri);
        }

        // This replaces the ACTION_SEND given to the constructor, since a list of streams needs
        // ACTION_SEND_MULTIPLE. Every file is declared as image/png.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * text.getBytes uses the platform default charset, which on Android is UTF-8.
     */
    public static String saveTextFile(String text) throws IOException {
        String filePath = ImageUtils.getStorageDir() + "/" + "TXT" + TimeStamps.now() + ".txt";
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(fileDir);
        out.write(text.getBytes());
        out.close();
        return filePath;
    }

    /**
     * Shares a single file under a wildcard type and grants read access only.
     */
    public static void shareFile(String path, Context context){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(context, "com.tordevik.scanner.fileprovider", new File(path));

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }

    /**
     * Reads the binary .doc template word.doc from assets, appends text at its end and writes the
     * result to a new WORD-prefixed file.
     */
    public static String wordFromTemplate(String text, Context context) throws IOException {
        String filePath = ImageUtils.getStorageDir() + "/" + "WORD" + TimeStamps.now() + ".doc";

        InputStream fis = context.getAssets().open("word.doc");
        HWPFDocument doc = new HWPFDocument(fis);
        Range range = doc.getRange();
        // The insertion point is an empty range just before the last character, the document's
        // final paragraph mark. The leading \r ends the current paragraph, so text begins a new
        // paragraph at the end of the template.
        new Range(range.getEndOffset() - 1, range.getEndOffset() - 1, doc).insertBefore("\r" + text);
        OutputStream op = new FileOutputStream(filePath);
        doc.write(op);
        if (fis != null) {
            fis.close();
        }
        op.close();

        return filePath;
    }
}
