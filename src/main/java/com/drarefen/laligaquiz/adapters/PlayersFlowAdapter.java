/*
 * Supplies item views to a FancyCoverFlow, each a PlayerFlowItemView filled with the item and the
 * state at the same position. items and states are parallel lists read by index, so states must be
 * at least as long as items. updateStates reloads the states from the result database and redraws.
 * getItemPosition maps an item id back to its index.
 */
package com.drarefen.laligaquiz.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.db.QuizGameResultDataHelper;
import com.drarefen.laligaquiz.views.PlayerFlowItemView;

import java.util.ArrayList;

public class PlayersFlowAdapter extends FancyCoverFlowAdapter {
    ArrayList<Item> items;

    private Context ctx;
    ArrayList<ItemState> states;
    private int height;
    private int width;

    public PlayersFlowAdapter(ArrayList<Item> items, Context ctx, ArrayList<ItemState> estados) {
        this.items = items;
        this.ctx = ctx;
        this.states = estados;
        // getDimension returns pixels, truncated here to int; every new cell uses this size.
        this.height = (int)ctx.getResources().getDimension(R.dimen.item_view_heigth);
        this.width =(int) ctx.getResources().getDimension(R.dimen.item_view_width);
    }

    @Override
    public int getCount() {
            return items.size();
    }

    @Override
    public Item getItem(int i) {
        return this.items.get(i);
    }

    public ItemState getItemState(int i) {
        return this.states.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        PlayerFlowItemView customView;
        // Reused views keep the layout params set when they were created, so only new views get
        // them.
        if (reuseableView != null) {
            customView = (PlayerFlowItemView) reuseableView;
        } else {
            customView = new PlayerFlowItemView(ctx);
            customView.setLayoutParams(new FancyCoverFlow.LayoutParams(this.width, this.height));
        }
        Item item = getItem(i);
        ItemState state = states.get(i);
        customView.fillView(item, state);
        return customView;
    }

    /**
     * Linear scan by item id; when no item matches, it returns items.size(), one past the last
     * index.
     */
    public int getItemPosition(int id){
        int i=0;
        for(Item item : items){
            if (item.getItemId()==id){
                break;
            }
            i++;
        }
        return i;
    }
    public void updateStates(ArrayList<Item> items, SQLiteDatabase resultDb) {
        QuizGameResultDataHelper resultHelper=QuizGameResultDataHelper.getInstance(ctx);
        // The new states follow the order of the items passed in, while this.items is left as it
        // is, so the caller should pass the same list in the same order.
        this.states=resultHelper.getItemsStateFromItems(items, resultDb);
        notifyDataSetChanged();
    }
}
