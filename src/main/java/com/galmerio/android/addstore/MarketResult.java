/*
 * Gson model for the market list, with id and market_name per entry; each entry can add itself to
 * a container as a tappable name row plus divider.
 */
package com.galmerio.android.addstore;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.LayoutModel;

public class MarketResult implements Serializable {

    @Expose
    @SerializedName("marketList")
    private List<MarketItem> list;

    public List<MarketItem> getList() {
        return list;
    }

    public void setList(List<MarketItem> list) {
        this.list = list;
    }

    public static class MarketItem {

        @Expose
        @SerializedName("market_name")
        private String marketName;

        @Expose
        @SerializedName("id")
        private int id;

        /**
         * Inflates the row unattached so it can be set up before it is added, then inflates a
         * divider straight into the container after it. The returned view is the row, tagged with
         * this item; a null vo or listener leaves it without a click listener.
         */
        public View inflateView(Resources res, LayoutInflater inflater, ViewGroup viewContainer, LayoutModel.ViewOptions vo) {
            final View.OnClickListener clickListener = (vo != null && vo.getClickListener() != null) ? vo.getClickListener() : null;
            final View view = inflater.inflate(R.layout.common_layout_tv_h, viewContainer, false);
            final TextView nameTv = (TextView) view.findViewById(R.id.name_text);
            nameTv.setText(marketName);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The shared row layout also has a number text, which market rows hide.
            view.findViewById(R.id.number_text).setVisibility(View.GONE);
            view.setTag(R.id.view_tag, this);
            view.setOnClickListener(clickListener);
            viewContainer.addView(view);
            inflater.inflate(R.layout.common_h_line, viewContainer, true);
            return view;
        }

        public String getMarketName() {
            return marketName;
        }

        public int getId() {
            return id;
        }
    }
}
