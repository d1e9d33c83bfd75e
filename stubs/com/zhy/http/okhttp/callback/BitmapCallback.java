/*
 * Stand-in for okhttputils' (com.zhy:okhttputils) BitmapCallback.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/** Hands the response body over as a decoded Bitmap; a body that is no image ends in onError. */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) throw new IOException("response body is not an image");
        return bitmap;
    }
}
