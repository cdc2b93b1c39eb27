/*
 * Small Android helpers: dp and dimension-resource conversion to pixels, joining a collection into
 * a comma-separated string, and saving a remote image to the device gallery. The image save
 * downloads on a new thread through Glide and returns to the UI thread through the activity to
 * write to MediaStore and show a toast.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovex.sdk.union.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

public final class Utils {
    private static final String TAG = "utils";

    /**
     * dp与px的转换
     */
    public static final class View {
        public static float dp2px(Context context, int dp) {
            // Scales by the display density, e.g. 16 dp on a density of 2.0 gives 32.0 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        /**
         * @param context
         * @param dimenResId 示例：R.dimen.login_dialog_input_marginLeftRight
         * @return px
         */
        public static float dimension(Context context, int dimenResId) {
            return context.getResources().getDimension(dimenResId);
        }

        /**
         * @param context
         * @param identifier 示例：dimension(context,"login_dialog_input_marginLeftRight");
         * @return px
         */
        public static float dimension(Context context, String identifier) {
            // An unknown name gives id 0, which getDimension cannot resolve and answers with
            // Resources.NotFoundException.
            int id = context.getResources().getIdentifier(identifier, "dimen", context.getPackageName());
            return dimension(context, id);
        }

    }


    /**
     * string 与 list 转换
     */
    public static final class Str {
        public static <T> String formatList(Collection<T> dataList) {
            // [a, b] becomes "a,b". Spaces and brackets inside the elements are stripped too, so
            // "x y" turns into "xy", and an empty collection gives "".
            return new ArrayList<T>(dataList).toString().replace(" ", "").replace("[", "").replace("]", "");
        }

    }

    public static void downloadForPhoto(Activity activity,String imgUrl) {
        Log.d(TAG, "downloadForPhoto: 下载 "+imgUrl);
        // 1.开启子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 2.同步下载图片  注意:注意下面这个方法 需要在try_catch 中 并且通过 .get() 才能拿到下载图片
                    final File targetFile = Glide.with(activity)
                            .downloadOnly()
                            .load(imgUrl)
                            .submit()
                            .get();
                    //转成bitmap格式
                    Bitmap resourceBitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                    // 3. 拿到Bitmap对象 通知UI 显示到控件上
                    // runOnUiThread() 代码块的执行是在UI线程中的
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //将这个图片插入到相册中 且入参格式为bitmap
                            String[] split = imgUrl.split("/");
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                    resourceBitmap,
                                    "yw"+split[split.length-1],
                                    null);
                            //通知媒体库扫描该文件
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(targetFile)));
                            Toast.makeText(activity,"图片保存成功！请到相册中查看",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"图片保存失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        ).start();
    }

}
