/*
 * Supplies drawables for http(s) img sources during Html.fromHtml. On a cache hit it decodes the
 * file, scales it to the TextView width and returns a bounded BitmapDrawable at once. On a miss it
 * returns an empty TiledBitmapDrawable immediately and lets Glide load the image. When the image
 * arrives, it saves a JPEG copy to the cache, scales it, splits it into strips no taller than the
 * max GL texture size, sets the bounds and sends a message to refreshHandler. handleMessage then
 * re-sets the TextView text so the layout picks up the new size. refreshHandler uses the looper of
 * the thread that built this getter.
 */
package com.tornetec.event.live.utils.htmltext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tornetec.event.live.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetworkImageGetter implements Html.ImageGetter,Handler.Callback {
    private Context context;
    private TextView textView;
    /**
     * Static, so one placeholder built from the first TextView's width is shared by every
     * instance.
     */
    private static Bitmap placeholder;
    private Handler refreshHandler=new Handler(this);

    NetworkImageGetter(TextView t, Context context){
        this.context=context;
        this.textView=t;
    }

    @Override
    public Drawable getDrawable(final String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) return null;
        if (ImageFileUtils.isImageDownloaded(context, url)) {
            // Reached only when the file exists, so downloadImage inside loadLocalBitmap returns
            // the cached path without fetching.
            Bitmap resource = this.loadLocalBitmap(url);
            if( resource == null ) return null;
            BitmapDrawable bitmap=new BitmapDrawable(resource);
            // Cached images are bounded to their scaled size, like the download path.
            bitmap.setBounds(0, 0,resource.getWidth(), resource.getHeight());
            return bitmap;
        }
        // Returned before the image loads, with empty bounds, so it takes no space until the
        // refresh.
        final TiledBitmapDrawable imgView = new TiledBitmapDrawable();
        if(context!=null){
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] data = baos.toByteArray();
                        ImageFileUtils.saveImage(context,url, data);
                        // Decodes the saved bytes into a fresh bitmap for scaling and tiling;
                        // tiling recycles that copy, never Glide's resource.
                        Bitmap content = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if( content == null ) return;
                        content = scaleToWidth(content);
                        if( content == null ) return;
                        imgView.splitIntoTiles(content);
                        imgView.setBounds(0, 0,content.getWidth(), content.getHeight());
                        // Refresh goes through the handler so the TextView is touched on its
                        // looper thread.
                        refreshHandler.sendEmptyMessage(0);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
        return imgView;
    }

    /**
     * Builds a square light-gray bitmap whose side is the TextView width, with the default icon
     * centered. For width 600 and a 48px icon, x=y=276.
     */
    private Bitmap getPlaceholder(){
        if( placeholder == null ) {
            int width = textView.getWidth();
            int[] colors = new int[width*width];
            for( int y = 0; y < width; y++ ){
                for( int x = 0; x < width; x++ ){
                    colors[y*width+x] = 0xfff0f0f0;
                }
            }
            Bitmap emptyBitmap = Bitmap.createBitmap(colors,width, width, Bitmap.Config.ARGB_8888);
            Bitmap defaultImg= BitmapFactory.decodeResource(context.getResources(), R.mipmap.ico_biaoqing_normal);
            int x = 0;
            int y = 0;
            if( emptyBitmap.getWidth() > defaultImg.getWidth() ){
                x = (emptyBitmap.getWidth() - defaultImg.getWidth()) /2;
            }
            if( emptyBitmap.getHeight() > defaultImg.getHeight() ){
                y = (emptyBitmap.getHeight() - defaultImg.getHeight()) /2;
            }
            // Bitmaps created from a color array are immutable, so a mutable copy is made for
            // Canvas drawing.
            placeholder = emptyBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(placeholder);
            canvas.drawBitmap(defaultImg, x, y, null);
        }
        return placeholder;
    }

    /**
     * Draws its tiles stacked top to bottom at x=0 with the drawable's paint. With no tiles it
     * falls back to BitmapDrawable.draw, which has no bitmap here.
     */
    public class TiledBitmapDrawable extends BitmapDrawable {
        private List<Bitmap> tiles = new ArrayList<>();

        TiledBitmapDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            int count = tiles.size();
            if( count <= 0 ){
                super.draw(canvas);
            }else{
                float y = 0;
                for( int i = 0; i < count; i++ ){
                    Bitmap bmp = tiles.get(i);
                    canvas.drawBitmap(bmp,0,y,getPaint());
                    y += bmp.getHeight();
                }
            }
        }

        private void splitIntoTiles(Bitmap bitmap) {

            // Ceiling division: height 5000 with max 2048 gives 2 plus a remainder, so 3 strips
            // covering 0-2048, 2048-4096 and 4096-5000.
            int tileCount = bitmap.getHeight() / TextureSize.getMaxTextureSize();
            if (bitmap.getHeight() % TextureSize.getMaxTextureSize() > 0) {
                tileCount++;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Lossless PNG re-encode gives BitmapRegionDecoder a stream to read strips from.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());

            tiles.clear();
            //分段绘图
            try {
                //创建图片解码器
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bais, true);
                Rect rec = new Rect();
                int count = TextureSize.getMaxTextureSize();
                for (int i = 0; i < tileCount; i++) {
                    decodeRegionWithRetry(count,rec, i, bitmap, decoder,2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If the decoder cannot be created, the whole bitmap becomes one tile and is not
                // recycled.
                tiles.add(bitmap);
                return;
            }
            // The strips are separate bitmaps, so the source can be recycled once they are
            // decoded.
            bitmap.recycle();
        }

        /**
         * Each attempt recomputes the strip rect, clamping the last strip to the bitmap height. A
         * failure retries with retry-1, so a start value of 2 gives two attempts. If both fail the
         * strip is skipped, and later strips draw higher.
         */
        private void decodeRegionWithRetry(int count,Rect boundl,int i, Bitmap bitmap, BitmapRegionDecoder decoder, int retry) {
            if (retry <= 0) {
                return;
            }
            try {
                boundl.left = 0;
                boundl.top = i * count;
                boundl.right = bitmap.getWidth();
                boundl.bottom =  boundl.top + count;
                if (boundl.bottom > bitmap.getHeight()) {
                    boundl.bottom = bitmap.getHeight();
                }
                Bitmap tile = decoder.decodeRegion(boundl, null);

                tiles.add(tile);
            } catch (OutOfMemoryError e) {

                retry--;
                decodeRegionWithRetry(count,boundl,i, bitmap, decoder, retry);
            }catch (Exception e) {
                retry--;
                decodeRegionWithRetry(count,boundl,i, bitmap, decoder, retry);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        textView.invalidate();
        textView.setText(textView.getText());
        return false;
    }

    private Bitmap scaleToWidth(Bitmap bitmap) {
		// Uniform scale to the view width: 1200x800 in a 600px view gives 0.5 and 600x400. A view
		// width of 0 makes createBitmap throw IllegalArgumentException, and the original is
		// returned, as it is on OutOfMemoryError.
		float scaleWidth = ((float) textView.getWidth()) / bitmap.getWidth();

        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch(OutOfMemoryError ex){

		} catch(IllegalArgumentException ex){
		    
        }
        return bitmap;
	}

    private Bitmap loadLocalBitmap(String url){
        Bitmap resource = null;
        String path=ImageFileUtils.downloadImage(context, url);
        // decodeFile returns null for a missing or unreadable file, and the caller then yields no
        // drawable.
        resource = BitmapFactory.decodeFile(path);

        if( resource == null ){
            return null;
        }
        resource = scaleToWidth(resource);
        return resource;

    }
}
