/*
 * Binds news rows of several layouts in a RecyclerView list. Each ItemNewsEntity reports a type
 * code, the constructor maps each code to a row layout, and convert fills that layout from the
 * matching sub-entity. Rows show a title, zero to three images loaded with Glide through
 * showImage, and a time rewritten by switchCreateTime.
 */
package com.bribevan.ecnsflutter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.ecnsflutter.Item.ItemNewsEntity;
import com.rcsoft.jinwan.news.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewContentAdapter extends BaseMultiItemQuickAdapter<ItemNewsEntity, BaseViewHolder> {

    private Context context;

    public NewContentAdapter(List<ItemNewsEntity> data, Context context) {
        super(data);
        this.context = context;
        // The code from getItemType selects the layout, and convert switches on the same codes, so
        // a new row type needs both an addItemType call here and a case there.
        addItemType(0, R.layout.item_news_category);
        addItemType(6, R.layout.item_news_no);
        addItemType(1, R.layout.item_news_one);
        addItemType(2, R.layout.item_news_double);
        addItemType(3, R.layout.item_news_multi);
        addItemType(4, R.layout.item_news_left);
        addItemType(5, R.layout.item_news_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemNewsEntity item) {
        switch (item.getItemType()) {
            case 0:

                item.getCategoryEntity();
                break;
            case 1:

                // Each case reads only the sub-entity for its own type code and writes into view
                // ids that must exist in that type's layout.
                ItemNewsEntity.OneEntity oneEntity = item.getOneEntity();
                helper.setText(R.id.service_list_item_title, oneEntity.getTitle());
                ImageView iv = helper.getView(R.id.news_image);
                showImage(oneEntity.getImage(), iv, R.drawable.news_list_big_img_default);
                // switchCreateTime returns null when the time cannot be parsed, and that null goes
                // straight to setText.
                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(oneEntity.getTime()));
                break;
            case 5:

                ItemNewsEntity.RightEntity rightEntity = item.getRightEntity();
                helper.setText(R.id.service_list_item_title, rightEntity.getTitle());
                ImageView iv2 = helper.getView(R.id.news_image);
                // Types 2 to 5 all use the right-image default drawable; only type 1 uses the
                // big-image default.
                showImage(rightEntity.getImage(), iv2, R.drawable.news_list_right_img_default);
                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(rightEntity.getTime()));
                break;
            case 4:

                ItemNewsEntity.LeftEntity leftEntity = item.getLeftEntity();
                helper.setText(R.id.service_list_item_title, leftEntity.getTitle());
                ImageView iv3 = helper.getView(R.id.news_image);
                showImage(leftEntity.getImage(), iv3, R.drawable.news_list_right_img_default);
                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(leftEntity.getTime()));
                break;
            case 2:

                ItemNewsEntity.DoubleEntity doubleEntity = item.getDoubleEntity();
                helper.setText(R.id.service_list_item_title, doubleEntity.getTitle());
                ImageView img_left = helper.getView(R.id.news_image_left);
                // Each image view gets its own request, so a failing URL only shows the default
                // drawable in that one slot.
                showImage(doubleEntity.getImg_left(), img_left, R.drawable.news_list_right_img_default);

                ImageView img_right = helper.getView(R.id.news_image_right);
                showImage(doubleEntity.getImg_right(), img_right, R.drawable.news_list_right_img_default);
                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(doubleEntity.getTime()));
                break;
            case 3:

                ItemNewsEntity.MultiEntity multiEntity = item.getMultiEntity();
                helper.setText(R.id.service_list_item_title, multiEntity.getTitle());
                ImageView left = helper.getView(R.id.news_image_left);
                showImage(multiEntity.getImg_left(), left, R.drawable.news_list_right_img_default);

                ImageView center = helper.getView(R.id.news_image_center);
                showImage(multiEntity.getImg_center(), center, R.drawable.news_list_right_img_default);

                ImageView right = helper.getView(R.id.news_image_right);
                showImage(multiEntity.getImg_right(), right, R.drawable.news_list_right_img_default);

                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(multiEntity.getTime()));
                break;
            case 6:

                ItemNewsEntity.NoClassEntity noClassEntity = item.getNoClassEntity();
                helper.setText(R.id.service_list_item_title, noClassEntity.getTitle());
                // Text-only rows have no image view to fill.
                helper.setText(R.id.service_list_item_comment_count, switchCreateTime(noClassEntity.getTime()));
                break;
        }
    }

    /**
     * Loads url into iv through Glide, using resId as both the placeholder and the error drawable,
     * so the slot shows its row type's default until the image arrives or fails.
     */
    private void showImage(String url, ImageView iv, int resId) {
        // A null url starts no request; the row's earlier request is cleared and the default shown.
        if (url != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .placeholder(resId)
                    .error(resId);
            // Requests are bound to the adapter's context, so Glide manages them with the
            // lifecycle it finds for that context.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both callbacks return false, so Glide still sets the error drawable
                            // or the loaded drawable on iv.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(iv);
        } else {
            Glide.with(context).clear(iv);
            iv.setImageResource(resId);
        }
    }

    /**
     * Rewrites a local time in the form yyyy-MM-dd'T'HH:mm:ss as yyyy-MM-dd HH:mm:ss, so the T
     * becomes a space and the seconds are kept.
     */
    public String switchCreateTime(String timer) {
        SimpleDateFormat templeSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String returnDate = null;
        try {
            // Parsing reads the time in the device's default zone and ignores any text after the
            // seconds, such as fractions or a zone suffix. Date.toString then renders the result
            // in English with a zone abbreviation.
            String tempTime = templeSDF.parse(timer).toString();
            // This pattern matches the Date.toString output so that the string can be parsed back
            // into a Date. The US locale is needed because toString always writes English day and
            // month names.
            SimpleDateFormat formatorg = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
                    Locale.US);
            Date d = formatorg.parse(tempTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            returnDate = simpleDateFormat.format(d);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and null is returned, so callers get
            // null instead of an exception.
            e.printStackTrace();
        }
        return returnDate;
    }
}
