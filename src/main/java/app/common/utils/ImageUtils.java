/*
 * Bitmap helpers for decoding, shaping and saving scan images, plus the export folder path.
 * getStorageDir builds that folder from StorageConfig and creates it on demand, and
 * saveBitmapAsJpg and DocumentExporter write into it. decodeSampledBitmap first reads only the
 * image size and hands it to calculateSampleSize, so large images decode at reduced size, while
 * decodeBitmap decodes at full size. composePoster draws two images onto a background resource at
 * the same 60% width and 673:425 proportion that DocumentExporter's two-image PDF uses.
 */
package app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import app.common.base.StorageConfig;
import com.tordevik.scanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Divides the longer side by 1000 using integer division, so 3000 by 2000 gives 3, 1500 by 800
     * gives 1, and anything up to 1000 on both sides gives 1. BitmapFactory rounds the value down
     * to a power of two, so 3 decodes at half size.
     */
    public static int calculateSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height <= 1000 && width <= 1000) {
            inSampleSize = 1;
        }else if (height > width) {
            inSampleSize = height/1000;
        }else {
            inSampleSize = width / 1000;
        }
        inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;
        return inSampleSize;
    }

    /**
     * Corners outside the rounded clip keep the white fill drawn first, not transparency, and the
     * radius is given in pixels of the source.
     */
    public static Bitmap roundCorners(Bitmap source, int pixels) {
        Bitmap target= Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);


        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        int color=Color.parseColor("#ffffff");
        canvas.drawColor(color);

        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        Paint sPaint = new Paint();
        sPaint.setAntiAlias(true);
        sPaint.setFilterBitmap(true);
        sPaint.setColor(Color.YELLOW);   //设置颜色

        Path path = new Path();
        path.addRoundRect(rectF, pixels, pixels, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.drawBitmap(source, rect, rectF, sPaint);
        return target;
    }

    /**
     * Both images are stretched to the same fixed size regardless of their own proportions. For a
     * background 1000 wide, each is 600 by about 378.8, and x = 400 / 1.5 ≈ 266.7, right of the
     * 200 that centring would give. The second image's top lands at height minus imageHeight, so
     * its bottom meets the background's bottom edge, with the first image 100 pixels above it.
     */
    public static Bitmap composePoster(Bitmap image1, Bitmap image2, Context context) {
        // background image resource
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.id_poster_bg);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas2 = new Canvas(bitmap2);

        float imageWidth =(float) (bitmap.getWidth() * 0.6) ;
        float imageHeight =(float) (bitmap.getWidth() * 0.6 * 425.0 / 673.0);

        canvas2.drawBitmap(bitmap, new Matrix(), null);

        Matrix matrix=new Matrix();
        matrix.setScale(imageWidth / image1.getWidth(), imageHeight / image1.getHeight());
        matrix.postTranslate((float)((bitmap.getWidth() - imageWidth) / 1.5), bitmap.getHeight() - imageHeight * 2 - 100);
        canvas2.drawBitmap(image1, matrix, new Paint());

        Paint paint = new Paint();

        Matrix matrix1=new Matrix();
        matrix1.setScale(imageWidth / image2.getWidth(), imageHeight / image2.getHeight());
        matrix1.postTranslate((float)((bitmap.getWidth() - imageWidth) / 1.5), bitmap.getHeight() - imageHeight * 2 - 100 + imageHeight + 100);
        canvas2.drawBitmap(image2, matrix1, paint);

        return bitmap2;

    }

    /**
     * The first decodeFile only fills outWidth and outHeight and returns null. If the file can't
     * be read those stay -1, the sample size comes out as 1, and the second decode returns null.
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options =
                new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inJustDecodeBounds = false;

        options.inSampleSize = calculateSampleSize(options);
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Returns the path of pic.jpg in the app's private files directory without creating the file.
     */
    public static File getPicFile(Context context) {
        File picFile = new File(context.getFilesDir(),"pic.jpg");
        if (picFile.exists()){
            picFile.mkdirs();
        }
        return picFile;
    }

    public static String getStorageDir() {
        File fileDic = new File(StorageConfig.rootDir,StorageConfig.folderName);
        if (!fileDic.exists()) {
            fileDic.mkdirs();
        }
        return fileDic.getAbsolutePath();
    }

    /**
     * Quality 100 and an existing file of the same name is overwritten. On IOException the stack
     * trace is printed and the path is returned anyway, so the return value alone doesn't show
     * success.
     */
    public static String saveBitmapAsJpg(Bitmap bmp, String picName) {
        File jpgFile = new File(getStorageDir() + File.separator, picName + ".jpg");
        try {
            if (!jpgFile.exists()) {
                jpgFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(jpgFile);
            bmp.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jpgFile.getAbsolutePath();
    }

    /**
     * Saves at JPEG quality 80 to the given path and returns that same path whether or not writing
     * succeeded.
     */
    public static String saveBitmapTo(String path, Bitmap bmp) {
        try {
            File jpgFile = new File(path);
            FileOutputStream fos = new FileOutputStream(jpgFile);
            bmp.compress(Bitmap.CompressFormat.JPEG,80,fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Decodes at full resolution with no sampling, unlike decodeSampledBitmap.
     */
    public static Bitmap decodeBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(path, options);
    }

}
