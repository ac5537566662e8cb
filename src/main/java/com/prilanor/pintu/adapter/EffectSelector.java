/*
 * Turns a tap on a gallery item into an applied effect. The item's label, hint and tag are read
 * back from its TextView, the shared selected position is updated and the list redrawn, the edit
 * title is set, and the provider creates the effect. A new EditConfirmListener is bound to that
 * effect before the provider is notified.
 */
package com.prilanor.pintu.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prilanor.pintu.effectlib.Effect;
import com.prilanor.pintu.layout.HorizontalListView;
import com.prilanor.pintu.layout.LayoutHolder;

public class EffectSelector extends BaseAction implements AdapterView.OnItemClickListener {

    private EffectProvider listener = null;
    EffectAdapter adapter;


    public EffectSelector(HorizontalListView list, EffectProvider listener,
                          EffectAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;

        list.setOnItemClickListener(this);
    }

    /**
     * Static variant needing no selector instance; it skips refreshing the edit panel and adapter,
     * and the listener must not be null.
     */
    public static void applyEffect(String label, String hint, String tag, int pos,
                                   EffectProvider listener) {

        EffectAdapter.selectedPosition = pos;

        // 第一步：更新操作名称
        LayoutHolder.getInstance().setEditTitle(label);

        // 第二步：创建特效
        Effect effect = listener.createEffect(hint, tag);
        // The new listener attaches itself to the buttons in its constructor, so it need not be
        // stored.
        new EditConfirmListener(effect);
        listener.onEffectApplied();
    }

    public void selectItem(View v, int pos) {

        // Expects v to be the TextView built by EffectAdapter, whose hint and tag hold the entry's
        // strings.
        String label = ((TextView) v).getText().toString();
        String hint = (String) ((TextView) v).getHint();
        String tag = (String) v.getTag();

        applySelection(label, hint, tag, pos);

    }

    public void applySelection(String label, String hint, String tag, int pos) {
        // Without a provider the selection is ignored entirely, including the position update.
        if (listener != null) {
            EffectAdapter.selectedPosition = pos;
            LayoutHolder.getInstance().getEditPanel().refresh();
            adapter.notifyDataSetChanged();
            // 第一步：更新操作名称
            LayoutHolder.getInstance().setEditTitle(label);

            // 第二步：创建特效
            Effect effect = listener.createEffect(hint, tag);
            new EditConfirmListener(effect);
            listener.onEffectApplied();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectItem(v, position);
    }

}
