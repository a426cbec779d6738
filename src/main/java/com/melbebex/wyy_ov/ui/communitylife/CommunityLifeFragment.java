/*
 * Shows the community-life menu as a five-column icon grid of six entries and opens a matching
 * activity when an entry is tapped. onCreateView builds the item list and binds it through an
 * adapter whose convert fills each cell. Clicks are routed by list index through a switch, so the
 * order of items and the order of switch cases must match.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.ui.onlishop.OnlineShopActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceActivity;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.xui.BaseHolderRecyclerAdapter;
import elvidor.ma.xui.BaseRecyclerViewAdapter;
import elvidor.ma.xui.CommonViewHolder;

public class CommunityLifeFragment extends Fragment {
    RecyclerView recyclerView;
    private View rootView;
    public List<IntStringPair> items;

    /**
     * Factory that stores the given pager position in the fragment arguments under the key
     * "position", so the value survives the fragment being recreated.
     */
    public static CommunityLifeFragment newInstance(int position){
        CommunityLifeFragment fragment = new CommunityLifeFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // With five columns and six items, the grid lays out as one full row of five and a second
        // row holding only the last entry.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The list is rebuilt on every call to onCreateView, so returning to the page after its
        // view was destroyed starts from a fresh list of the same six items.
        items = new ArrayList<>();
        items.add(new IntStringPair(R.mipmap.shoppingmall_online, "在线商城"));
        items.add(new IntStringPair(R.mipmap.convenienttoo, "便民工具"));
        items.add(new IntStringPair(R.mipmap.rentalandsales_information, "租售信息"));
        items.add(new IntStringPair(R.mipmap.fleamarket_big, "跳蚤市场"));
        items.add(new IntStringPair(R.mipmap.forum, "业主论坛"));
        items.add(new IntStringPair(R.mipmap.friends_list_2, "特约服务"));

        // Each cell is inflated from home_icon_text, which must contain the icon and text ids that
        // convert fills in.
        BaseHolderRecyclerAdapter<IntStringPair> adapter=new BaseHolderRecyclerAdapter<IntStringPair>(getContext(), R.layout.home_icon_text) {
            @Override
            public void convert(CommonViewHolder holder,  final IntStringPair pair, int pos) {
                // pair.icon holds a drawable resource id and pair.name holds the label shown under
                // it.
                holder.loadImageRes(R.id.icon, pair.icon)
                      .setText(R.id.text, pair.name);
            }
        };

        adapter.setOnItemClickListener(  new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions are indexes into items. For example, tapping the fourth cell gives
                // position 3 and opens FleamarketActivity. A position outside 0 to 5 matches no
                // case and does nothing.
                switch (position){
                    case 0:
                        startActivity(new Intent(getActivity(), OnlineShopActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ConvenienttooActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), RentalinfoActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), FleamarketActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), OwnerBBSActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), EngagedServiceActivity.class));
                        break;
                }
            }
        });
        // The adapter is attached first and then given the data; notifyDataSetChanged makes the
        // grid draw all six items at once.
        recyclerView.setAdapter( adapter );
        adapter.setData( items );
        adapter.notifyDataSetChanged();

        return  rootView;
    }
}
