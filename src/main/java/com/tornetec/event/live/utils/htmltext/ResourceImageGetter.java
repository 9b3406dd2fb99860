package com.tornetec.event.live.utils.htmltext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.pelrania.myutils.DimenUtils;

public class ResourceImageGetter implements Html.ImageGetter {

    Context context;
    boolean limitHeight;
    /**
     * @param context     context used to resolve drawable resources
     * @param limitHeight whether to cap the drawable bounds at a fixed size
     */
    public ResourceImageGetter(Context context,boolean limitHeight) {
        this.context = context;
        this.limitHeight = limitHeight;
    }

    /**
     * source is a drawable name, looked up in the app package, then in the android package.
     * Returns null when neither has it.
     */
    @Override
    public Drawable getDrawable(String source) {
        int id;

        id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());

        if (id == 0) {
            // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = context.getResources().getIdentifier(source, "drawable", "android");
        }

        if (id == 0) {
            // prevent a crash if the resource still can't be found
            Log.e("tag", "channel_id could not be found: " + source);
            return null;
        } else {
            Drawable d = context.getResources().getDrawable(id);
            // Each side is capped at 18dp on its own, so the aspect ratio can change. At density
            // 2, a 48x20 px drawable becomes 36x20.
            if(limitHeight){
                int maxSize= DimenUtils.dpToPx(context, 18.0F);
                int height=d.getIntrinsicHeight()>maxSize?maxSize:d.getIntrinsicHeight();
                int width=d.getIntrinsicWidth()>maxSize?maxSize:d.getIntrinsicWidth();
                d.setBounds(0, 0,width, height);
            }else{
                d.setBounds(0, 0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            return d;
        }
    }
}
