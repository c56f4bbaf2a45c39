/*
 * Feeds a RecyclerView with one row per PlanMasterDetails and fills each recycled ItemRowHolder
 * with the plan's name, validity text, price and HTML description. When a plan has a discount, the
 * row shows the net price and strikes through the list price; otherwise the net price is hidden.
 * Tapping a row's buy button passes that row's adapter position to
 * UpgradeAccountActivity.btnBuyNow, and the activity finds the plan in its own list.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.UpgradeAccountActivity;

import java.util.ArrayList;

public class UpgradeAccountAdapter extends RecyclerView.Adapter<UpgradeAccountAdapter.ItemRowHolder> {
    /**
     * The caller's list reference is kept as it is, not copied, so later changes to it show only
     * after the adapter is told to refresh.
     */
    private ArrayList<PlanMasterDetails> _listPlanMasters = new ArrayList<>();
    private String _planHeaderName;
    private Context mContext;

    public UpgradeAccountAdapter(Context mContext, ArrayList<PlanMasterDetails> dataList, String planHeaderName) {
        this._listPlanMasters = dataList;
        this.mContext = mContext;
        this._planHeaderName = planHeaderName;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_upgrade_details, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        final PlanMasterDetails planMasterDetails = _listPlanMasters.get(position);
        // All binding depends on the inflated layout having wvPlanDetail; if that lookup gave
        // null, the row stays as inflated, with no text and no buy listener.
        if (holder.wvPlanDetail != null) {
            // JavaScript is turned on before loadData so that scripts inside the plan description
            // HTML can run.
            holder.wvPlanDetail.getSettings().setJavaScriptEnabled(true);
            holder.tvPlanDetailName.setText(planMasterDetails.planDetailName);
            holder.tvValideUpto.setText(planMasterDetails.strValidUptoDT);
            // The price is an int and is shown as plain digits with no currency sign or
            // separators, so 1499 shows as "1499".
            holder.tvPrice.setText(Integer.toString(planMasterDetails.price));
            holder.wvPlanDetail.loadData(planMasterDetails.planDesc, "text/html", "UTF-8");
            //if discount is greater zero then only it will display price in strike thru.
            if (planMasterDetails.discAmt > 0) {
                holder.tvNetPrice.setVisibility(View.VISIBLE);
                holder.tvNetPrice.setText(Integer.toString(planMasterDetails.netPrice));
                // OR-ing the flag keeps every other paint flag the view already has; the else
                // branch clears only this bit with AND-NOT.
                holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                // Rows are recycled, so the net price must be hidden again, and the price no longer
                // struck through, when a reused row had shown a discounted plan.
                holder.tvNetPrice.setVisibility(View.GONE);
                holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A new listener replaces the one left from this row's earlier binding, so each tap
            // reports the position that was bound last.
            holder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast is guarded so the adapter can be hosted by another Context; in that
                    // case a tap does nothing.
                    if (mContext instanceof UpgradeAccountActivity) {
                        ((UpgradeAccountActivity) mContext).btnBuyNow(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (null != _listPlanMasters ? _listPlanMasters.size() : 0);
    }

    /**
     * Looks up each child view once, when a row is inflated, so binding a recycled row doesn't
     * repeat findViewById.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        WebView wvPlanDetail;
        TextView tvPlanDetailName;
        TextView tvValideUpto;
        TextView tvPrice;
        TextView tvNetPrice;
        Button btnBuyNow;

        public ItemRowHolder(View view) {
            super(view);
            wvPlanDetail = (WebView) view.findViewById(R.id.wvPlanDetail);
            tvPlanDetailName = (TextView) view.findViewById(R.id.custom_upgrade_planDetailName);
            tvValideUpto = (TextView) view.findViewById(R.id.custom_upgrade_vaildUpto);
            tvPrice = (TextView) view.findViewById(R.id.custom_upgrade_priceStrikeThrough);
            tvNetPrice = (TextView) view.findViewById(R.id.custom_upgrade_netPrice);
            btnBuyNow = (Button) view.findViewById(R.id.custom_upgrade_btn_buy);
        }
    }
}
