/*
 * Supplies images for Html text shown in a TextView, scaled to the view's width. getDrawable
 * resolves relative sources against baseUrl; an image already saved by ImageFileUtils is decoded
 * and returned at once, otherwise a TiledDrawable showing a shared placeholder is returned while
 * Glide downloads it. The download is saved, scaled and cut into horizontal tiles no taller than
 * the maximum texture size, then a Handler message makes handleMessage reset the TextView's text
 * so the new bounds are laid out.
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

import com.bumptech.glide.request.target.SimpleTarget;
import com.tornetec.event.live.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：自定义的html内容中图片解析器
 * </p>
 */
public class HtmlImageGetter implements Html.ImageGetter, Handler.Callback {
    private TextView textView; private Context context; private String baseUrl;
    /**
     * Static, so it is built by the first getter that needs it and shared by all later ones, sized
     * from that first TextView.
     */
    private static Bitmap placeholder;
    /**
     * Bound to the constructing thread's Looper, so the getter must be created on a thread that
     * has one, normally the main thread, where handleMessage then runs.
     */
    private Handler handler = new Handler(this);
    private Bitmap scaleToWidth(Bitmap bitmap) {
        // Scale is view width over bitmap width, so a 540 px bitmap in a 1080 px view is doubled;
        // before layout the width is 0, createBitmap rejects the zero size and the unscaled bitmap
        // is returned, as it is on OutOfMemoryError.
        float scale = (float) textView.getWidth() / bitmap.getWidth();
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError | IllegalArgumentException ignored) {
        }
        return bitmap;
    }

    public HtmlImageGetter(TextView textView, Context context, String name) {
        this.context = context;
        this.textView = textView;
        this.baseUrl = name;
    }

    private Bitmap loadLocalBitmap(String url) {
        String path = ImageFileUtils.downloadImage(context, url);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        return scaleToWidth(bitmap);
    }

    @Override
    public Drawable getDrawable(String source) {
        // A source not starting with "http" gets baseUrl in front; if it still does not, null is
        // returned and Html shows no image for that tag.
        if (!source.startsWith("http") && !source.startsWith("https")) {
            source = baseUrl + source;
        }
        if (!source.startsWith("http") && !source.startsWith("https")) {
            return null;
        }
        final String url = source;

        if (ImageFileUtils.isImageDownloaded(context, url)) {
            //如果已经从网络下载过，则直接从本地路径加载
            Bitmap bitmap = loadLocalBitmap(url);
            if (bitmap == null) return null;
            BitmapDrawable result = new BitmapDrawable(bitmap);
            result.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return result;
        } else {
            //如果没有从网络下载过，则初始化图片为占位图
            final TiledDrawable result = new TiledDrawable();
            //异步从网络下载并显示图片
            if (context != null) {
                //加载网络图片，设置回调
                com.bumptech.glide.Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        try {
                            //将图片转为byte数组
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // JPEG drops any transparency; the same bytes are saved so a later
                            // getDrawable for this url takes the cached branch.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] data = baos.toByteArray();
                            //保存到本地，方便下次使用
                            ImageFileUtils.saveImage(context, url, data);
                            //将byte数组转换成要显示的图片
                            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (decoded == null) return;
                            decoded = scaleToWidth(decoded);
                            if (decoded == null) return;
                            result.splitIntoTiles(decoded);
                            // Bounds change from the placeholder square to the image size, which
                            // only takes effect once handleMessage resets the text.
                            result.setBounds(0, 0, decoded.getWidth(), decoded.getHeight());
                            //发送消息给主线程刷新Html界面
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            // A failure is only printed and no refresh message is sent.
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Returned right away with the placeholder, before Glide has delivered anything; with
            // a null context no load starts and the placeholder stays.
            return result;
        }
    }

    /**
     * Setting the same text again makes the TextView lay out its image spans afresh and pick up
     * the drawable's new bounds; returning false lets the Handler's own handleMessage run too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        //重新为textView设置Html值，从而刷新显示图片
        textView.invalidate();
        textView.setText(textView.getText());
        return false;
    }

//    ----------------分页分块加载图片，避免OutOfMemoryError异常----------

    /**
     * 获取首先要加载的图片的占位图，用于图片下载时显示
     *
     * @return bitmap
     */
    private Bitmap createPlaceholder() {
        // Sized from the TextView width, or the screen width before layout, since createBitmap
        // rejects a zero size.
        if (placeholder == null) {
            // A square of the view width, e.g. 1080 by 1080, needs a 1,166,400-int array, about
            // 4.7 MB, before the bitmap itself.
            final int width = textView.getWidth() > 0 ? textView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            final int height = width;
            int[] Color = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    Color[y * width + x] = 0xFff0f0f0;
                }
            }
            Bitmap placeholder = Bitmap.createBitmap(Color, width, height, Bitmap.Config.ARGB_8888);
            // The logo is centred on each axis where it fits; where it is larger, its offset stays
            // 0.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_app);
            int left = 0, top = 0;
            if (placeholder.getWidth() > bm.getWidth()) {
                left = (placeholder.getWidth() - bm.getWidth()) / 2;
            }
            if (placeholder.getHeight() > bm.getHeight()) {
                top = (placeholder.getHeight() - bm.getHeight()) / 2;
            }
            // A bitmap built from a colour array is immutable, so a mutable copy is stored for the
            // Canvas to draw the logo onto.
            HtmlImageGetter.placeholder = placeholder.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(HtmlImageGetter.placeholder);
            canvas.drawBitmap(bm, left, top, null);
        }
        // Outside the if block this name is the static field, so the copy with the logo is
        // returned.
        return placeholder;
    }

    /**
     * 分页分块加载{@link TiledDrawable}的内容工具类
     *
     * @function : 本类默认为{@link TiledDrawable}的Tile数量使用List集合进行添加
     * 对于需要加载的图片：
     * 1.先添加占位图作为List的第一个Tile显示于{@link TiledDrawable}中
     * 2.图片加载成功后{@link #splitIntoTiles(Bitmap)}方法将其均分为多个小块的Bitmap，每个Bitmap作为List的一个Tile
     **/
    public class TiledDrawable extends BitmapDrawable {
        /**
         * Tiles in vertical order; the shared placeholder may be the first one, and it is only
         * removed from the list, never recycled.
         */
        private List<Bitmap> tiles = new ArrayList<>();

        TiledDrawable() {
            Bitmap placeholder = HtmlImageGetter.this.createPlaceholder();
            tiles.add(placeholder);
            this.setBounds(0, 0, placeholder.getWidth(), placeholder.getHeight());
        }

        /**
         * 将Bitmap分割成多个Tile
         *
         * @param input Bitmap To be split
         */
        private void splitIntoTiles(Bitmap input) {
            //计算所需分割的份数
            int verticalTiles = input.getHeight() / TextureSize.getMaxTextureSize();
            // Rounds the tile count up: with a limit of 4096, a 10000 px image gives 2 full tiles
            // plus one for the remaining 1808 px.
            if (input.getHeight() % TextureSize.getMaxTextureSize() > 0) verticalTiles++;
            //文字描述：先把该Bitmap转化成byte数组，再将byte数组转化成InputStream对象
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // BitmapRegionDecoder reads an encoded stream, so the bitmap is written out losslessly
            // as PNG first.
            input.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] pixels = baos.toByteArray();
            InputStream is = new ByteArrayInputStream(pixels);
            //清空List中原有Tile
            tiles.clear();
            try {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, true);
                Rect rect = new Rect();
                int tileSize = TextureSize.getMaxTextureSize();
                for (int y = 0; y < verticalTiles; y++) {
                    decodeTile(tileSize, rect, y, input, decoder, 2);
                }
            } catch (IOException e) {
                //如果无法创建BitmapRegionDecoder（可能是无法分块加载），那么就将当前图片作为唯一的Tile显示
                e.printStackTrace();
                // When no decoder can be made, the whole bitmap becomes the only tile and is kept
                // rather than recycled.
                tiles.add(input);
                return;
            }
            // Each tile is a new bitmap from the decoder, so the source can be recycled once all
            // regions are decoded.
            input.recycle();
        }

        /**
         * Tries a region up to tryNumber times; if every try fails the tile is left out and draw
         * stacks the remaining tiles without a gap.
         */
        private void decodeTile(int tileSize, Rect rect, int y, Bitmap input, BitmapRegionDecoder decoder, int tryNumber) {
            if (tryNumber <= 0) {
                return;
            }
            try {
                rect.left = 0;
                rect.top = tileSize * y;
                rect.right = input.getWidth();
                // The last tile is clipped to the image height, e.g. rows 8192 to 10000 in the
                // example above.
                rect.bottom = rect.top + tileSize;
                if (rect.bottom > input.getHeight()) {
                    rect.bottom = input.getHeight();
                }
                Bitmap tile = decoder.decodeRegion(rect, null);
                tiles.add(tile);
            } catch (OutOfMemoryError | Exception error) {
                decodeTile(tileSize, rect, y, input, decoder, tryNumber - 1);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            //将每个不同区域的Tile分别进行绘制
            int count = tiles.size();
            // With no tiles, as after every region failed, drawing falls back to BitmapDrawable's
            // own draw.
            if (count <= 0) {
                super.draw(canvas);
                return;
            }
            // Each tile starts where the previous one ended, at the left edge of the canvas.
            float top = 0;
            for (int i = 0; i < count; i++) {
                Bitmap tile = tiles.get(i);
                canvas.drawBitmap(tile, 0, top, this.getPaint());

                top += tile.getHeight();
            }
        }
    }
}
