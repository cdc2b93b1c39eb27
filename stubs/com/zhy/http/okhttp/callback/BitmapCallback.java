/*
 * Replacement for the okhttputils library: the reply body decoded as an image.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // Here undecodable bytes reach onError; the library returns null.
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }
}
