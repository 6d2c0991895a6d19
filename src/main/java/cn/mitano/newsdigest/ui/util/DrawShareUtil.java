/*
 * Renders share cards for news items off-screen and returns each one as a Bitmap. Every public
 * method inflates a layout resource without attaching it to a window and fills its title, text or
 * image views from a NewsListData.NewsItemData. It then measures, lays out and draws the layout's
 * ll_root view onto a new RGB_565 bitmap. Images are read from a "china_net" directory, which sits
 * on external storage when that is mounted and in the app's internal files directory otherwise, so
 * the files must already be written there under the same rule. The only shared state is the
 * Context passed to the constructor.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;

import java.io.File;

public class DrawShareUtil {
    /**
     * Kept for the object's lifetime and used by every method to inflate layouts, resolve the
     * internal files directory and convert dp sizes.
     */
    Context context;

    public DrawShareUtil(Context context) {
        this.context = context;
    }

    /**
     * Builds a text-only card whose size follows its content; returns null when the inflated
     * layout has no ll_root view.
     */
    public Bitmap drawNormalArticle(NewsListData.NewsItemData data) {
        Bitmap bitmap = null;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_draw_share, null);
        RelativeLayout ll_root = (RelativeLayout) view.findViewById(R.id.ll_root);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // The title is the source name, two spaces, and the publish time formatted by DateUtil;
        // string concatenation turns a null source name into the text "null".
        tv_title.setText(data.getSourceName() + "  " + DateUtil.getMonthAndDayTime1(data.getPubTime()));
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>time" + data.getPubTime());

        // The dedicated share text wins; a null or empty share text falls back to the full article
        // content.
        if (data.getShareContent() != null && !data.getShareContent().equalsIgnoreCase("")) {
            tv_content.setText(data.getShareContent());
        } else {
            tv_content.setText(data.getContent());
        }

        if (ll_root != null) {
            // The first argument 0 clears no flags, and the second turns on anti-aliasing and
            // bitmap filtering for every paint the canvas draws with.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            // UNSPECIFIED in both directions lets ll_root take whatever size its content asks for,
            // so longer content gives a taller bitmap. Measure must come before layout, and layout
            // before draw; without them the measured size stays 0 and Bitmap.createBitmap throws
            // for a zero width or height.
            ll_root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ll_root.layout(0, 0, ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight());
            // RGB_565 stores 2 bytes per pixel and has no alpha channel, half the memory of
            // ARGB_8888.
            bitmap = Bitmap.createBitmap(ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            canvas.setDrawFilter(pfd);

            ll_root.draw(canvas);

            DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + bitmap.getAllocationByteCount());

        }
        return bitmap;
    }

    /**
     * Builds a picture card of fixed size whose image is decoded from the file "<articleId>.txt"
     * in the storage directory.
     */
    public Bitmap drawNormalArticlePic(NewsListData.NewsItemData data) {
        String savePath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "china_net";
        } else {
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + "china_net";
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_draw_share_pic, null);
        // The tree gets a software layer and is later drawn onto a bitmap-backed Canvas, which
        // renders in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_pic_num = (TextView) view.findViewById(R.id.tv_pic_num);

        tv_title.setText(data.getSourceName() + "  " + DateUtil.getMonthAndDayTime1(data.getPubTime()));

        ImageView img_content = (ImageView) view.findViewById(R.id.img_content);

        // Content type 1 shows the picture count followed by "图"; for other types the label keeps
        // the visibility set in the layout.
        if (data.getContentType() == 1) {
            tv_pic_num.setVisibility(View.VISIBLE);
            tv_pic_num.setText(data.getPicNumber() + "图");
        }

        // BitmapFactory.decodeFile returns null when the file is missing or is not a decodable
        // image, whatever its suffix; a null bitmap then leaves the image view empty, but the card
        // is still drawn.
        Bitmap bp = BitmapFactory.decodeFile(savePath + "/" + data.getArticleId() + ".txt");

        // Only portrait images switch to FIT_CENTER. For example, 600x800 is changed, while
        // 800x600, square or undecodable images keep the layout's scale type.
        if (bp!=null&&bp.getHeight() > bp.getWidth()) {
            img_content.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }


        DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + savePath);
        // This File object is used only to log whether the cache file is readable.
        File filePic = new File(savePath, data.getArticleId() + ".txt");
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + filePic.canRead());

        img_content.setImageBitmap(bp);

        DebugUtil.debug("openMOreHot>>>>>>>>>>>>33333333" + data.getShareImgUrl());

        Bitmap bitmap = null;
        if (ll_root != null) {
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            // EXACTLY in both directions fixes the card at 500 by 400 dp, converted by
            // PhoneUtil.dip2px, whatever the content. If that conversion gives 1000 by 800 pixels,
            // the RGB_565 bitmap takes 1000*800*2 = 1,600,000 bytes.
            ll_root.measure(MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 500),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 400),
                    MeasureSpec.EXACTLY));
            ll_root.layout(0, 0, ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            canvas.setDrawFilter(pfd);

            ll_root.draw(canvas);
            DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + bitmap.getAllocationByteCount());

        }
        return bitmap;
    }

    /**
     * Same fixed-size card as the picture variant; isShort chooses between the cached image
     * blurred with radius 10 and the image as decoded.
     */
    public Bitmap drawNormalArticleVideo(NewsListData.NewsItemData data, boolean isShort) {
        String savePath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "china_net";
        } else {
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + "china_net";
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_draw_share_video, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(data.getSourceName() + "  " + DateUtil.getMonthAndDayTime1(data.getPubTime()));

        ImageView img_content = (ImageView) view.findViewById(R.id.img_content);


        Bitmap bp = BitmapFactory.decodeFile(savePath + "/" + data.getArticleId() + ".txt");
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + savePath);
        File filePic = new File(savePath, data.getArticleId() + ".txt");
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + filePic.canRead());
        if (isShort) {
            Bitmap blurBitmap = ImageFilterUtil.blurBitmap(context, bp, 10f);
            img_content.setImageBitmap(blurBitmap);
        } else {
            img_content.setImageBitmap(bp);
        }

        DebugUtil.debug("openMOreHot>>>>>>>>>>>>33333333" + data.getShareImgUrl());

        Bitmap bitmap = null;
        if (ll_root != null) {
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            ll_root.measure(MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 500),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 400),
                    MeasureSpec.EXACTLY));
            ll_root.layout(0, 0, ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(pfd);
            ll_root.draw(canvas);
            DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + bitmap.getAllocationByteCount());

        }
        return bitmap;
    }

    /**
     * Unlike the other methods, returns null without drawing anything when the cached image cannot
     * be decoded; otherwise the card shows that image blurred with radius 8.
     */
    public Bitmap drawNormalArticleLive(NewsListData.NewsItemData data) {
        String savePath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "china_net";
        } else {
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + "china_net";
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_draw_share_zhibo, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // A non-empty source name gives "name date" with one space; a null or empty one leaves
        // only the formatted date.
        if (data.getSourceName() != null && !data.getSourceName().equalsIgnoreCase("")) {
            tv_title.setText(data.getSourceName() + " " + DateUtil.getMonthAndDayTime1(data.getPubTime()));
        } else {
            tv_title.setText(DateUtil.getMonthAndDayTime1(data.getPubTime()));
        }

        ImageView img_content = (ImageView) view.findViewById(R.id.img_content);

        Bitmap bp = BitmapFactory.decodeFile(savePath + "/" + data.getArticleId() + ".txt");
        Bitmap bitmap = null;
        if (bp != null) {
            Bitmap blurBitmap = ImageFilterUtil.blurBitmap(context, bp, 8f);
            img_content.setImageBitmap(blurBitmap);

            DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + savePath);
            File filePic = new File(savePath, data.getArticleId() + ".txt");
            DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + filePic.canRead());

            DebugUtil.debug("openMOreHot>>>>>>>>>>>>33333333" + data.getShareImgUrl());


            if (ll_root != null) {
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
                // Fixed 500 by 400 dp size, as in the picture and video cards.
                ll_root.measure(MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 500),
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 400),
                        MeasureSpec.EXACTLY));
                ll_root.layout(0, 0, ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight());
                bitmap = Bitmap.createBitmap(ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(pfd);
                ll_root.draw(canvas);
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666" + bitmap.getAllocationByteCount());

            }
        }
        return bitmap;
    }


    /**
     * Builds a fixed-size card with no title whose image always comes from the file "zhuti.jpg" in
     * the storage directory.
     */
    public Bitmap drawZhuanti(NewsListData.NewsItemData data) {
        String savePath = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "china_net";
        } else {
            savePath = context.getFilesDir().getAbsolutePath() + File.separator + "china_net";
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_draw_zhuanti_, null);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);

        ImageView img_content = (ImageView) view.findViewById(R.id.img_content);


        // Unlike the article cards, this path does not depend on the item's article id.
        Bitmap bp = BitmapFactory.decodeFile(savePath + "/zhuti.jpg");

        img_content.setImageBitmap(bp);


        Bitmap bitmap = null;
        if (ll_root != null) {
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
            // Measure, layout and draw follow the same order and fixed size as the other image
            // cards.
            ll_root.measure(MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 500),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(PhoneUtil.dip2px(context, 400),
                    MeasureSpec.EXACTLY));
            ll_root.layout(0, 0, ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(ll_root.getMeasuredWidth(), ll_root.getMeasuredHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(pfd);
            ll_root.draw(canvas);

        }
        return bitmap;
    }
}
