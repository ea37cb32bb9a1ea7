/*
 * Pixel filters that each return a new Bitmap built from the source. toGrayscale lets a Canvas
 * apply a zero-saturation colour matrix. threshold, binarize and adjustBrightness copy every pixel
 * into a row-major int array with getPixels, rewrite each value at index row*width+column, and
 * load the array into a fresh bitmap with setPixels. toGrayscale and binarize return RGB_565 with
 * no alpha, while threshold and adjustBrightness return ARGB_8888 with the source alpha kept.
 */
package app.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageFilters {
    // 此方法是解决将彩色图片转灰度的方法
    public static Bitmap toGrayscale(Bitmap bmp) {
        // RGB_565 takes half the memory of ARGB_8888 and has no alpha channel.
        Bitmap gray = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // 去色，将饱和度设为0就可以了
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        // Drawing through the filtered paint converts the whole image in one pass, with no
        // per-pixel loop.
        canvas.drawBitmap(bmp, 0, 0, paint);
        return gray;
    }
    // 黑白分明滤镜，红色部分保留为红色
    public static Bitmap threshold(Bitmap bitmap, int threshold) {
        // 得到图像的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 拷贝像素
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                final int location = i * width + k;
                // 取得RGB值
                final int alpha = 0xff & (pixels[location] >> 24);
                final int red = 0xff & (pixels[location] >> 16);
                final int green = 0xff & (pixels[location] >> 8);
                final int blue = 0xff & (pixels[location] >> 0);
                int newRed = 0xff;
                int newGreen;
                int newBlue;
                // Only red is tested first. With threshold 128, (200,50,60) stays pure red,
                // (200,200,60) turns white because green passes, and (100,250,250) turns
                // near-black because its red is too low.
                if (red > threshold) {
                    if (green <= threshold && blue <= threshold) {
                        // 红色
                        newGreen = 0;
                        newBlue = 0;
                    } else {
                        // 白色
                        newGreen = 0xff;
                        newBlue = 0xff;
                    }
                } else {
                    // 黑色
                    newRed = 1;
                    newGreen = 1;
                    newBlue = 1;
                }

                // 重新赋值
                pixels[location] = newBlue | (alpha << 24) | (newRed << 16)
                        | (newGreen << 8);
            }
        }
        // ARGB_8888 keeps the alpha that was copied back into each pixel.
        Bitmap newBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    /*
    * 二值化处理，灰度公式为r*0.299+g*0.587+b*0.114
    * */
    public static Bitmap binarize(Bitmap bitmap, int threshold)
    {
        int width = bitmap.getWidth(); //得到图像的宽度
        int height = bitmap.getHeight(); //得到图像的高度
        int[] pixels = new int[width * height]; //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中的像素信息
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height); //记录像素信息
        int color = 1;
        int R, G, B;
        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                int index = i * width + j;  //patch位置
                color = pixels[index];  //获取patch的像素值
                R = Color.red(color); //获取RGB三个颜色的值
                G = Color.green(color);
                B = Color.blue(color);

                //处理像素点 R*0.299 + G*0.587 + B*0.114
                int newColor = (int) ((float)R * 0.299 + (float)G * 0.587 + (float)B * 0.114);
                if(newColor >= threshold){
                    newColor = 255;
                }else{
                    newColor = 1;
                }
                // Color.rgb always sets alpha to 255, so any source transparency is dropped here.
                pixels[index] = Color.rgb(newColor, newColor, newColor);
            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); //创建图像
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height); //将像素内容写入图像
        return newBmp;
    }

    public static Bitmap adjustBrightness(final Bitmap bitmap, final int brightness) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // color information
        int R, G, B;
        // scan through all pixels
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // get pixel color
                final int location = y * width + x;

                // get color on each channel
                final int alpha = 0xff & (pixels[location] >> 24);
                final int red = 0xff & (pixels[location] >> 16);
                final int green = 0xff & (pixels[location] >> 8);
                final int blue = 0xff & (pixels[location] >> 0);

                // increase each channel, capped at 255
                R = red + brightness;
                // Example: brightness 40 on (230,100,0) gives (255,140,40), with red held at the
                // cap.
                if(R > 255) { R = 255; }
                G = green + brightness;
                if(G > 255) { G = 255; }
                B = blue + brightness;
                if(B > 255) { B = 255; }

                // apply new pixel color to output bitmap
                pixels[location] = alpha << 24 | R << 16 | G << 8 | B;
            }
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return newBitmap;
    }

}
