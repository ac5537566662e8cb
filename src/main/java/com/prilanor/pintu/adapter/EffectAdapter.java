/*
 * Builds gallery items from a resource-described list of entries, each supplying a label, hint and
 * tag. In plain mode each entry also supplies its icon. In framed mode each icon is instead a
 * square thumbnail of the current image layer with the entry's effect applied by EffectManager,
 * plus a framed variant for the selected item. The static selectedPosition and selectedBitmap are
 * shared with EffectSelector and EditConfirmListener, and getView reads the position each time it
 * binds an item.
 */
package com.prilanor.pintu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.DisplayUtils;
import com.prilanor.pintu.drawable.CrashReporter;
import com.prilanor.pintu.drawable.DimenRes;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.ViewIds;
import com.prilanor.pintu.effectlib.EffectManager;
import com.prilanor.pintu.view.PintuState;

/*
 * Adapter for the effect gallery. With a focus frame, the item icons are
 * thumbnails of the current image with each effect applied.
 */
public class EffectAdapter extends BaseAdapter {
    /**
     * 选中项的位置
     */
    public static int selectedPosition = 0;
    private Drawable[] drawables;
    /**
     * Only allocated in framed mode; stays null otherwise.
     */
    private Drawable[] focusDrawables;
    private String[] labels;
    private String[] hints;
    private String[] tags;
    private Context context;
    private int count;
    private boolean withFocus = false;
    public static Bitmap selectedBitmap = null;

    public EffectAdapter(Context baseContext, int res_id, boolean selectedItemWithFrame) {

        context = baseContext;
        withFocus = selectedItemWithFrame;

        Resources ress = context.getResources();
        // The resource at res_id is read twice: as an int array, its first element is the item
        // count; as a typed array, its second element is a resource id, and item i's own array is
        // at that id plus i, so the per-item arrays need consecutive ids.
        int[] values = ress.getIntArray(res_id);
        count = values[0];
        TypedArray ids = ress.obtainTypedArray(res_id);
        int navigatorsId = ids.getResourceId(1, 0);
        ids.recycle();


        drawables = new Drawable[count];
        labels = new String[count];
        hints = new String[count];
        tags = new String[count];

        TypedArray tmp;

        // Plain item arrays hold drawable, label, hint and tag at indexes 0 to 3; framed ones hold
        // label, hint and tag at 0 to 2.
        if (!selectedItemWithFrame) {
            for (int i = 0; i < count; i++) {
                tmp = ress.obtainTypedArray(navigatorsId + i);

                drawables[i] = tmp.getDrawable(0);
                drawables[i].setBounds(0, 0, drawables[i].getIntrinsicWidth(), drawables[i]
                        .getIntrinsicHeight());

                labels[i] = tmp.getString(1);
                hints[i] = tmp.getString(2);
                tags[i] = tmp.getString(3);
                tmp.recycle();
            }
        } else {
            focusDrawables = new Drawable[count];

            // 因为加特效是加到图片上，而不是ImageView上,这里是做图片的处理
            Bitmap bkb = PintuState.getInstance().getImageLayer().getBitmap();
            int s = DisplayUtils.getThumbnailSize();
            int w = bkb.getWidth();
            int h = bkb.getHeight();
            // The sides are compared directly. With s = 100, w = 250 and h = 280, the image
            // counts as vertical.
            boolean isVertical = w < h;
            // The shorter side is scaled to s and the crop offset centres the square: for s = 100,
            // w = 250, h = 280, rh = 28000 / 250 = 112 and y = 6; for w = 400, h = 200, rw = 200
            // and x = 50.
            int rw = s, rh = s;
            int x = 0, y = 0;
            if (isVertical) {
                rh = h * s / w;
                y = (rh - s) / 2;
            } else {
                rw = w * s / h;
                x = (rw - s) / 2;
            }

            for (int i = 0; i < count; i++) {
                tmp = ress.obtainTypedArray(navigatorsId + i);

                labels[i] = tmp.getString(0);
                hints[i] = tmp.getString(1);
                tags[i] = tmp.getString(2);
                tmp.recycle();

                Bitmap $originImg = selectedBitmap == null ? Bitmap.createScaledBitmap(bkb, rw, rh, true) : Bitmap.createBitmap(selectedBitmap);
                // A square image scales to exactly s by s with x = y = 0, so 100 >= 100 on both
                // sides and it is used uncropped; in the 100 by 112 case 106 < 112, so a 100 by
                // 100 square is cut at y = 6.
                Bitmap $crop = x + s >= $originImg.getWidth() && y + s >= $originImg.getHeight() ? $originImg : Bitmap.createBitmap($originImg, x, y, s, s);
                if ($originImg != $crop) {
                    $originImg.recycle();
                }
                EffectManager.applyEffect(hints[i], $crop);

                drawables[i] = new BitmapDrawable($crop);

                // The first item's thumbnail is kept in selectedBitmap, which EditConfirmListener
                // recycles and clears when editing ends.
                if (i==0) selectedBitmap = $crop;
                focusDrawables[i] = BitmapUtils.createFramedDrawable($crop,
                        ((int) context.getResources().getDimension(DimenRes.gallary_focus_width)));
                // setCompoundDrawables draws with the bounds already set on a drawable, which is
                // why every drawable gets bounds here and in the plain branch.
                focusDrawables[i].setBounds(0, 0, s, s);
                drawables[i].setBounds(0, 0, s, s);
            }
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView holder;

        // OutOfMemoryError while building the item is reported and an empty view is returned
        try {
            // After inflating, the TextView found by id is returned rather than the inflated root,
            // so a recycled convertView is that TextView.
            if (convertView != null && (convertView instanceof TextView)) {
                holder = (TextView) convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(LayoutIds.item_bounce_gallery, parent,
                        false);
                holder = (TextView) itemView
                        .findViewById(ViewIds.text);
            }
            holder.setText(labels[position]);
            holder.setHint(hints[position]);
            holder.setTag(tags[position]);
            // In plain mode withFocus is false, so the null focusDrawables array is never indexed.
            if (withFocus && selectedPosition == position && focusDrawables[position] != null) {
                holder.setCompoundDrawables(null, focusDrawables[position], null, null);
            } else {
                holder.setCompoundDrawables(null, drawables[position], null, null);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CrashReporter.saveCrashReport();
            // On OutOfMemoryError the list receives an empty TextView for this position.
            holder = new TextView(context);
        }

        return holder;
    }


}
