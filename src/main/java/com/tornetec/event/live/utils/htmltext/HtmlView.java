/*
 * Renders a sender name and a message into this TextView, turning marked tokens in the text into
 * inline images. setRichText starts with the name in the given color, then walks the message for
 * bracketed tokens: URL tokens become network images, known emoji keys become resource images, and
 * anything else stays as literal text. appendInlineImages turns backtick image markers into local
 * file images on their own lines. Both methods clear the view first and then append pieces in
 * order through setHtml, which picks an ImageGetter from its flags. baseUrl reaches only
 * HtmlImageGetter.
 */
package com.tornetec.event.live.utils.htmltext;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.libs.utils.EmojiManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlView extends TextView {
    private String baseUrl="";
    public HtmlView(Context context) {
        super(context);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRichText(String name,String nameColor,String html, boolean isNetwork, String... patterns) {
        setText("");
        // The default pattern matches the shortest run of non-whitespace inside square brackets,
        // with group(1) as the inside; "[smile]" gives group(1) "smile". A custom pattern needs a
        // group 1 if URL tokens can match it.
        String pattern = patterns!=null&&patterns.length>0 ? patterns[0] : "\\[(\\S+?)\\]";
        Matcher matcher = Pattern.compile(pattern).matcher(html);
        append(Html.fromHtml("<font color='"+TextUtils.htmlEncode(String.valueOf(nameColor))+"'>" + TextUtils.htmlEncode(String.valueOf(name)) + "</font>"));
        while (matcher.find()) {
            // The matcher keeps scanning the original text while html is cut after each token, so
            // the token is found again in the remainder. For "hi [a] yo [b]", s=3 appends "hi" and
            // leaves " yo [b]"; the next match gives s=4.
            int s = html.indexOf(matcher.group(0));
            // Text before a token is trimmed, so spaces around tokens are dropped; s==0 means the
            // token starts the remainder and nothing is appended.
            if(s>0) append(html.substring(0, s).trim());
            String string=matcher.group(0);
            if(string.startsWith("[http://")){
                setHtml("<img src='" + TextUtils.htmlEncode(matcher.group(1)) + "'/>", false, isNetwork, true);
            }else if(string.startsWith("[https://")){
                setHtml("<img src='" + TextUtils.htmlEncode(matcher.group(1)) + "'/>", false, isNetwork, true);
            }else{
                // Emoji keys include the brackets, so the whole token is looked up; its int
                // resource id becomes the img src for ResourceImageGetter.
                if(EmojiManager.getInstance().getEmojiResIds().containsKey(string)){
                    setHtml("<img src='" + ((Integer) EmojiManager.getInstance().getEmojiResIds().get(string)).intValue()+ "'/>", true, isNetwork, true);
                }else{
                    // Unknown tokens are kept verbatim, brackets included.
                    append(string);
                }
            }
            html=html.substring(s+matcher.group(0).length());
        }
        // The tail after the last token is appended untrimmed.
        append(html);
    }

    public void appendInlineImages(String html,String imgDir,String... patterns) {
        setText("");
        // The trailing slash lets group(1) serve directly as the file name under imgDir.
        imgDir=imgDir+"/";
        String pattern = patterns!=null&&patterns.length>0 ? patterns[0] : "`image-(.*?)`";
        Matcher matcher = Pattern.compile(pattern).matcher(html);
        while (matcher.find()) {
            int s = html.indexOf(matcher.group(0));
            int len=matcher.group(0).length();
            int e = s + len;
            if(s>0) append(html.substring(0, s).trim());
            // A break goes before the image only if text came before it, and after it only if text
            // follows the match; a lone "`image-a.png`" yields just the img tag.
            String str=(s>0?"<br />":"")+"<img src='" + imgDir + matcher.group(1) +"'/>"+(html.length()>e?"<br />":"");
            setHtml(str, false, false, true);
            html=html.substring(s+matcher.group(0).length());
        }
        append(html);
    }

    /**
     * With append true the parsed HTML is added after the current text; otherwise it replaces the
     * text.
     */
    public void setHtml(String html, boolean isResource, boolean isNetwork, boolean append) {
        Html.ImageGetter imageGetter;
        if(isResource){
            imageGetter = new ResourceImageGetter(getContext(),isNetwork);
        }else{
            // isResource takes precedence; isNetwork matters here only when isResource is false,
            // and for resource images it is passed as the height-limit flag.
            imageGetter = isNetwork ? new NetworkImageGetter(this, getContext()) : new HtmlImageGetter(this, getContext(), baseUrl);
        }
        if(append){
            append(Html.fromHtml(html, imageGetter, new SpanTagHandler()));
        }else{
            setText(Html.fromHtml(html, imageGetter, new SpanTagHandler()));
        }
        // Set on every call so link spans in the parsed HTML respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
